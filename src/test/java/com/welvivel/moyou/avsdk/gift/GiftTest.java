/*
 * Exercises the gift features against the server: listing and sending from the panel, refusal when
 * diamonds are short, luxury gifts playing one after another, the combo counter view, and red bags
 * opened by the receiver or at random. Each test first resets the static state the gift code keeps
 * (the luxury util, the red bag flag, the animation repeat flag and the catalogue's loaded flag),
 * since static fields outlive a single test. Setup signs in the sender and builds a
 * GiftHostActivity whose receiver is the second user. Helpers open the panel the way the room
 * screens do, click gifts by their visible name and read balances back from the server's user
 * records.
 */
package com.welvivel.moyou.avsdk.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.AppTestBase;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;
import com.welvivel.moyou.avsdk.gift.entity.GiftAllEntity;
import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;
import com.welvivel.moyou.avsdk.gift.luxurygift.MyAnimationDrawable;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoContinueGiftView;
import com.welvivel.moyou.entity.LoginUserEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

import popwindow.PopupWindowUtil;

public class GiftTest extends AppTestBase {

    private JsonObject sender;
    private JsonObject receiver;
    private GiftHostActivity host;

    @Before
    public void setUpUsers() {
        LuxuryGiftUtil.cleanLuxuryGiftUtil();
        RedPacketesUtil.is_show_redbag = false;
        MyAnimationDrawable.isRepeat = false;
        GiftAllEntity.getInstance().isLoaded = false;
        sender = server.addUser("送礼人", "13800000001");
        receiver = server.addUser("主播", "13800000002");
        signInAs(sender);
        host = Robolectric.buildActivity(GiftHostActivity.class).setup().get();
        // Set before any panel opens, so a send credits this user.
        host.receiverUid = uid(receiver);
    }

    /** The panel, opened the way the host screens open it. */
    private View openPanel() {
        PopupWindowUtil popup = new PopupWindowUtil(host.findViewById(R.id.fullscreen_layout));
        popup.setContentView(R.layout.room_gift_pager);
        popup.setOutsideTouchable(true);
        popup.showBottom();
        View root = popup.findId(R.id.root_view);
        // The GiftPagerUtil is not kept; the test reaches it only through the views it fills.
        new GiftPagerUtil(host, root, popup);
        // Lets the pages lay out before items are searched by name.
        idleFor(100);
        return root;
    }

    private void send(View panel, String giftName) {
        View item = find(panel, giftName);
        assertNotNull(giftName, item);
        ((View) item.getParent()).performClick();
        panel.findViewById(R.id.gift_send_bt).performClick();
    }

    private int diamondsOf(JsonObject user) {
        JsonObject now = server.users.get(uid(user));
        // A user record without a diamond field counts as 0.
        return now.has("diamond") ? now.get("diamond").getAsInt() : 0;
    }

    /** Lets the clock run on in steps, with real time between them for answers from other threads. */
    private void runUntil(BooleanSupplier done, long maxMillis) {
        // Advances the clock 100 ms per step until done or until maxMillis of clock time has
        // passed. At t = 0, 1000, 2000 … it also settles 10 ms of real time so replies from other
        // threads can land; with 20000 that is at most 200 steps and 20 settles.
        for (long t = 0; t < maxMillis && !done.getAsBoolean(); t += 100) {
            idleFor(100);
            if (t % 1000 == 0) {
                settle(10);
            }
        }
        // Checked once more after the loop, so a condition met on the last step still passes.
        assertTrue("not done in " + maxMillis + " ms", done.getAsBoolean());
    }

    private static SendGiftEntity luxury(int id) {
        SendGiftEntity gift = new SendGiftEntity();
        gift.gift_id = id;
        gift.gift_type = 3;
        gift.nickname = "送礼人";
        return gift;
    }

    @Test
    public void panelListsTheCatalogueAndSendingMovesDiamonds() {
        loadGiftCatalogue();
        View panel = openPanel();

        assertEquals(2, ((LinearLayout) panel.findViewById(R.id.gift_indicator)).getChildCount());
        assertNotNull(find(panel, "玫瑰"));
        assertNotNull(find(panel, "66钻石"));
        // The sender's balance before any send is 100.
        assertEquals("钻石: 100", ((TextView) panel.findViewById(R.id.gift_diamond_tv)).getText().toString());

        send(panel, "啤酒");
        await(() -> host.sent.size() == 1);

        GiftEntity sent = host.sent.get(0);
        // The beer gift has id 2, type 1 and price 5, and the receiver is credited the full price:
        // the sender ends with 100 − 5 = 95 and the receiver with 5.
        assertEquals(2, sent.getId());
        assertEquals("啤酒", sent.getName());
        assertEquals(1, sent.getType());
        assertEquals(5, sent.getPrice());
        assertEquals(5, sent.recv_diamond);
        assertTrue(sent.time > 0);
        assertEquals(95, diamondsOf(sender));
        assertEquals(5, server.users.get(host.receiverUid).get("recv_diamond").getAsInt());
        assertEquals("钻石: 95", ((TextView) panel.findViewById(R.id.gift_diamond_tv)).getText().toString());
    }

    @Test
    public void panelRefusesWhatTheUserCannotAfford() {
        loadGiftCatalogue();
        View panel = openPanel();

        // With nothing selected the send only toasts. It is checked at once, without waiting on
        // the server.
        panel.findViewById(R.id.gift_send_bt).performClick();
        assertEquals("请先选择礼物", ShadowToast.getTextOfLatestToast());

        send(panel, "戒指");
        // The refusal is awaited because it follows a round trip; afterwards nothing is recorded
        // as sent, and both the server balance and the label stay at 100.
        await(() -> "钻石不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.sent.isEmpty());
        assertEquals(100, diamondsOf(sender));
        assertEquals("钻石: 100", ((TextView) panel.findViewById(R.id.gift_diamond_tv)).getText().toString());
    }

    @Test
    public void twoLuxuryGiftsSentAtOncePlayOneAfterTheOther() {
        // The first gift starts at once and sets the showing flag, so the second goes to the
        // host's queue.
        host.showLuxuryGiftNotify(luxury(8));
        host.showLuxuryGiftNotify(luxury(12));
        assertEquals(Arrays.asList(8), host.started);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ring_root).getVisibility());
        assertEquals(1, host.luxuryQueue.size());

        // luxuryDone reaches 2 only after the queued gift, started by the first one's finish
        // callback, has also finished.
        runUntil(() -> host.luxuryDone == 2, 20000);
        assertEquals(Arrays.asList(8, 12), host.started);
        // The ring (about 5.4 s) ended before the necklace began.
        assertTrue(host.startedAt.get(1) - host.startedAt.get(0) > 5000);
        // Once the second gift finishes, the showing flag is clear and both gift views are hidden
        // again.
        assertFalse(LuxuryGiftUtil.is_showing_luxury_gift);
        assertEquals(View.INVISIBLE, host.findViewById(R.id.ring_root).getVisibility());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.necklace_root).getVisibility());
    }

    @Test
    public void everyLuxuryGiftPlaysAndHandsOn() {
        SendGiftEntity painted = luxury(1000);
        // The painted gift carries a JSON list of points, each with an id and x, y between 0 and
        // 1; one id repeats.
        painted.paint = "[{\"id\":2,\"x\":0.2,\"y\":0.3},{\"id\":4,\"x\":0.5,\"y\":0.5},{\"id\":2,\"x\":0.8,\"y\":0.3}]";
        // All twelve are offered at once. Only the first starts, and each finish starts the next,
        // so started must list them in the order offered.
        SendGiftEntity[] gifts = {luxury(1), luxury(3), luxury(5), luxury(6), luxury(7), luxury(8), luxury(10),
                luxury(11), luxury(12), painted, luxury(1001), luxury(77)};
        for (SendGiftEntity gift : gifts) {
            host.showLuxuryGiftNotify(gift);
        }
        runUntil(() -> host.luxuryDone == gifts.length, 120000);
        assertEquals(Arrays.asList(1, 3, 5, 6, 7, 8, 10, 11, 12, 1000, 1001, 77), host.started);
        assertFalse(LuxuryGiftUtil.is_showing_luxury_gift);
        // After the last animation the repeat flag is cleared again.
        assertFalse(MyAnimationDrawable.isRepeat);
    }

    @Test
    public void comboViewCountsTheSendersRepeatsThenFreesItsSlot() {
        RandonVideoContinueGiftView slot = new RandonVideoContinueGiftView(host);
        ((ViewGroup) host.findViewById(R.id.fullscreen_layout)).addView(slot);
        LinkedList<SendGiftEntity> combo = new LinkedList<>();
        // Two entries for the same gift from one sender with counts 1 and 2; the view shows the
        // latest count, x2.
        for (int n = 1; n <= 2; n++) {
            SendGiftEntity gift = new SendGiftEntity();
            gift.gift_id = 2;
            gift.gift_name = "啤酒";
            gift.nickname = "送礼人";
            gift.gift_nums = n;
            combo.add(gift);
        }
        slot.setmGiftID(1);
        slot.setSendGiftEntity(combo, host);
        slot.showGiftView();
        assertTrue(slot.doingGiftShow);
        idleFor(1000);
        TextView num = slot.findViewById(R.id.continue_gift_num);
        assertEquals("x2", num.getText().toString());
        assertNotNull(find(slot, "送出 啤酒"));

        SendGiftEntity third = new SendGiftEntity();
        third.gift_id = 2;
        third.gift_nums = 3;
        // Adding to the same list the view was given raises the count to x3 while the show keeps
        // running.
        combo.add(third);
        idleFor(1000);
        assertEquals("x3", num.getText().toString());
        assertTrue(slot.doingGiftShow);

        // Some seconds after the last count the show ends, the slot is free, and the host hears
        // hasAnyCacheGift once.
        idleFor(4000);
        assertFalse(slot.doingGiftShow);
        assertEquals(1, host.cacheDone);
    }

    @Test
    public void redBagSentInThePanelIsOpenedByItsReceiverOnce() {
        loadGiftCatalogue();
        send(openPanel(), "红包");
        await(() -> host.sent.size() == 1);
        // The red bag send gets a packet id, and its price leaves the sender at 80, so 20 went
        // into the bag.
        int packetid = host.sent.get(0).getPacketid();
        assertTrue(packetid > 0);
        assertEquals(80, diamondsOf(sender));

        // The sender cannot open it.
        assertEquals("这个红包不是给你的", openRedBag(packetid));
        // Each bag shown and closed calls hasAnyRedBagGift once, so three openings end at 3.
        assertEquals(1, host.redBagDone);

        signInAs(receiver);
        assertEquals("抢到20钻石", openRedBag(packetid));
        assertEquals(120, diamondsOf(receiver));
        // The signed-in user's cached info is updated as well as the server record: 100 + 20 =
        // 120.
        assertEquals(120, AULiveApplication.getUserInfo().diamond);
        assertEquals("红包已经领过了", openRedBag(packetid));
        assertEquals(3, host.redBagDone);
    }

    /** Shows the red bag, opens it and closes it; answers what it said. */
    private String openRedBag(int packetid) {
        // The bag is always shown as coming from the sender, whoever is signed in; the server's
        // answer decides who may open it.
        RedPacketesUtil.getInstance(host, uid(sender), "送礼人", null,
                host.findViewById(R.id.fullscreen_layout)).grabRedBagPopUpWindows(packetid);
        return openShownRedBag();
    }

    private String openShownRedBag() {
        // The flag is set while a bag is up and cleared by its close button, and both checks hold
        // that pairing.
        assertTrue(RedPacketesUtil.is_show_redbag);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.findViewById(R.id.redbag_open).performClick();
        TextView result = content.findViewById(R.id.redbag_result);
        // The result text is filled when the server answers, so the test waits for it.
        await(() -> result.getText().length() > 0);
        String said = result.getText().toString();
        content.findViewById(R.id.redbag_close).performClick();
        assertFalse(RedPacketesUtil.is_show_redbag);
        return said;
    }

    @Test
    public void randomRedBagIsGivenOnce() {
        // The grant is set on both the server record and the cached user; opening the bag must
        // clear the cached one to 0.
        server.users.get(uid(sender)).addProperty("cangetredpacket", 1);
        AULiveApplication.getUserInfo().cangetredpacket = 1;
        LoginUserEntity me = AULiveApplication.getUserInfo();

        RedPacketesUtil.getInstance(host, me.getUid(), me.getNickname(), me.getFace(),
                host.findViewById(R.id.fullscreen_layout)).openRandonRedBag();
        String said = openShownRedBag();
        // The amount is random, so it is read back from the server: what was added to 100 must
        // match the toast text.
        int got = diamondsOf(sender) - 100;
        assertTrue(got > 0);
        assertEquals("抢到" + got + "钻石", said);
        assertEquals(0, me.cangetredpacket);

        RedPacketesUtil.getInstance(host, me.getUid(), me.getNickname(), me.getFace(),
                host.findViewById(R.id.fullscreen_layout)).openRandonRedBag();
        // A second try finds nothing and leaves the balance unchanged.
        assertEquals("没有可领的红包", openShownRedBag());
        assertEquals(100 + got, diamondsOf(sender));
    }
}
