/*
 * Covers one-to-one video calls from both sides. The caller starts a call from an anchor's page;
 * the anchor is invited through the IM client. Signals (invite, reject, hangup, noresponse) travel
 * as text messages marked by their extra field. The licence service is held in setup and answered
 * only after the call's camera opens. It always refuses, so no call ever connects, and the tests
 * check waiting screens, signals, closing, sound, the 60 s timeout and gifts around that refusal.
 * signInAs also connects the IM client, since every signal goes through it, and sent(extra) reads
 * the signals back from the client's sent messages.
 */
package com.welvivel.moyou.avsdk.onetoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.home.HomeTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public class OneToOneCallTest extends HomeTestBase {

    private JsonObject anchor;
    private JsonObject caller;

    @Before
    public void setUpUsers() {
        anchor = server.home.addAnchor("小雨", 1);
        caller = server.addUser("小明", "13900000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Held so the refusal arrives only when a test calls answer(), after the camera has
        // opened.
        server.licence.hold();
        // The device plays any sound the app gives it (the ring is 1.2 s long).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
    }

    /** The user is signed in and their IM client connected, as the home leaves them. */
    @Override
    protected void signInAs(JsonObject user) {
        super.signInAs(user);
        // Without this connection no invite could be delivered and no signal sent.
        AULiveHomeActivity.connect("im-" + uid(user), RuntimeEnvironment.getApplication());
    }

    /** On the anchor's page the user taps the call button: the server says the anchor is ready, the call opens. */
    private MoYouOneToOneActivity call(JsonObject who) {
        HomePageActivity page = launch(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                        .putExtra(HomePageActivity.HOMEPAGE_UID, uid(who)).putExtra(HomePageActivity.USER_STATE, "1"));
        View root = page.findViewById(android.R.id.content);
        await(() -> texts(root).contains("ID:" + uid(who)));
        nextTap();
        root.findViewById(R.id.homepage_sendonetone).performClick();
        // Built from the intent the page started and kept in callScreen, so a test can drive its
        // lifecycle later.
        callScreen = Robolectric.buildActivity(MoYouOneToOneActivity.class, awaitStartedActivity()).setup();
        return callScreen.get();
    }

    private ActivityController<MoYouOneToOneActivity> callScreen;

    /** The call's camera opens, and then the licence service's refusal arrives (it is held till then). */
    private void cameraOpensThenTheLicenceAnswers(MoYouOneToOneActivity call) {
        View loading = call.findViewById(R.id.loading_bg);
        await(() -> loading.getVisibility() == View.GONE);
        server.licence.answer();
        // Returns only once register_stat has become -1, so the caller acts after the refusal has
        // been handled.
        await(() -> call.streamerFragment.register_stat == -1);
    }

    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            // Only toasts with a custom view are read, through their toast_text label; plain text
            // toasts are skipped.
            if (view != null) {
                texts.add(((TextView) view.findViewById(R.id.toast_text)).getText().toString());
            }
        }
        return texts;
    }

    /** The signals the IM client sent. */
    private List<Message> sent(String extra) {
        List<Message> found = new ArrayList<>();
        for (Message m : RongIMClient.getInstance().getSentMessages()) {
            // A signal is a TextMessage whose extra matches; plain chat messages and rich gift
            // messages are not counted.
            if (m.getContent() instanceof TextMessage && extra.equals(((TextMessage) m.getContent()).getExtra())) {
                found.add(m);
            }
        }
        return found;
    }

    @Test
    public void callerWaitsForTheAnchorTheLicenceIsRefusedAndHangingUpTellsTheAnchor() {
        signInAs(caller);
        MoYouOneToOneActivity call = call(anchor);
        View waiting = call.findViewById(R.id.call_root_views);
        assertEquals(View.VISIBLE, waiting.getVisibility());
        assertEquals("小雨", ((TextView) waiting.findViewById(R.id.tv_solo_name)).getText().toString());
        assertEquals("正在等待对方接听...", ((TextView) waiting.findViewById(R.id.tv_solo_loading)).getText().toString());
        ImageView face = (ImageView) waiting.findViewById(R.id.riv_face);
        await(() -> face.getDrawable() != null);

        // The RTC module asks the licence service, which refuses: the code's failure shows, no invite goes.
        cameraOpensThenTheLicenceAnswers(call);
        // Refused, the invite is never sent.
        await(() -> toasts().contains("一对一邀请失败:注册失败"));
        assertTrue(server.licence.asked.contains("auth.api.example:443"));
        assertTrue(sent("1v1:invite").isEmpty());

        call.findViewById(R.id.cancel_call).performClick();
        // Lets the hangup reach the IM client before it is read back.
        settle(200);
        List<Message> hangup = sent("1v1:hangup");
        assertEquals(1, hangup.size());
        assertEquals(uid(anchor), hangup.get(0).getTargetId());
        // The signal carries the caller's user info, so the receiving side can tell who hung up.
        assertEquals(uid(caller), hangup.get(0).getContent().getUserInfo().getUserId());
        assertTrue(call.isFinishing());
    }

    /** The caller's invite reaches this user (the anchor) through the IM cloud. */
    private ActivityController<MoYouOneToOneActivity> invited() {
        TextMessage invite = TextMessage.obtain("视频邀请");
        // The invite carries the caller's name and face, which the ringing screen shows.
        invite.setUserInfo(new UserInfo(uid(caller), "小明", Uri.parse(caller.get("face").getAsString())));
        invite.setExtra("1v1:invite");
        RongIMClient.getInstance().deliver(Conversation.ConversationType.PRIVATE, uid(caller), invite);
        // Delivering the invite starts the call screen; the started intent is taken here and
        // built, since nothing else runs it.
        Intent incoming = awaitStartedActivity();
        assertEquals(MoYouOneToOneActivity.class.getName(), incoming.getComponent().getClassName());
        return Robolectric.buildActivity(MoYouOneToOneActivity.class, incoming).setup();
    }

    private static void deliver(JsonObject from, String text, String extra) {
        TextMessage message = TextMessage.obtain(text);
        message.setExtra(extra);
        RongIMClient.getInstance().deliver(Conversation.ConversationType.PRIVATE, uid(from), message);
    }

    @Test
    public void anInviteOpensTheAnchorSideRingingAndRejectingTellsTheCaller() {
        // The price is a string in the record and the received total a number; the screen adds
        // them, 30 + 35 = 65.
        anchor.addProperty("video_diamond", "30");
        anchor.addProperty("recv_diamond", 35);
        signInAs(anchor);
        ActivityController<MoYouOneToOneActivity> controller = invited();
        MoYouOneToOneActivity call = controller.get();
        View ringing = call.findViewById(R.id.call_root_views);
        assertEquals("小明", ((TextView) ringing.findViewById(R.id.tv_solo_name)).getText().toString());
        assertEquals("请求邀您视频聊天", ((TextView) ringing.findViewById(R.id.tv_solo_loading)).getText().toString());
        assertEquals("玩票收入", ((TextView) call.findViewById(R.id.txt_gold_count_tip)).getText().toString());
        TextView income = (TextView) call.findViewById(R.id.txt_gold_count);
        await(() -> "65".equals(income.getText().toString())); // this call's price on top of what was received
        cameraOpensThenTheLicenceAnswers(call);

        ringing.findViewById(R.id.ll_leave_msg).performClick();
        Intent chat = shadowOf(call).getNextStartedActivity();
        // Leaving a message opens the private chat with the caller, under the same extra key the
        // chat test reads.
        assertEquals(uid(caller), chat.getStringExtra("STAR_PRIVATE_CHAT_BY_CODE_UID_KEY"));

        // Answering with the licence refused starts no call: the ringing screen stays.
        ringing.findViewById(R.id.anser_call).performClick();
        assertEquals(View.VISIBLE, ringing.getVisibility());
        assertFalse(call.isFinishing());

        ringing.findViewById(R.id.cancel_call).performClick();
        settle(200);
        List<Message> reject = sent("1v1:reject");
        assertEquals(1, reject.size());
        assertEquals(uid(caller), reject.get(0).getTargetId());
        assertTrue(call.isFinishing());
        // Closed, the anchor's side tells the server the call is over.
        controller.pause().stop().destroy();
        await(() -> !server.oneToOne.closed.isEmpty());
        // The server records each closed call as an anchor and caller pair; the first pair must be
        // this call.
        assertEquals(uid(anchor) + ":" + uid(caller),
                server.oneToOne.closed.get(0)[0] + ":" + server.oneToOne.closed.get(0)[1]);
    }

    @Test
    public void thePeersSignalsCloseTheOpenCall() {
        signInAs(caller);
        MoYouOneToOneActivity call = call(anchor);
        cameraOpensThenTheLicenceAnswers(call);
        deliver(anchor, "你好", null); // a chat message: no signal
        settle(100);
        assertFalse(call.isFinishing());
        deliver(anchor, "邀请被拒绝", "1v1:reject");
        await(call::isFinishing);
        // The reject signal's text is shown as a toast.
        assertTrue(toasts().contains("邀请被拒绝"));

        // The anchor's side closes when the caller gave up waiting.
        signInAs(anchor);
        MoYouOneToOneActivity ringing = invited().get();
        cameraOpensThenTheLicenceAnswers(ringing);
        deliver(caller, "邀请未响应", "1v1:noresponse");
        await(ringing::isFinishing);
        // The anchor only receives noresponse and sends none back.
        assertTrue(sent("1v1:noresponse").isEmpty());
    }

    @Test
    public void closingTheCallAsksFirst() {
        signInAs(caller);
        MoYouOneToOneActivity call = call(anchor);
        cameraOpensThenTheLicenceAnswers(call);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back asks before closing. The right button keeps the call with no signal; the left one
        // below closes it and sends a hangup to the anchor.
        call.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否关闭", ((TextView) ask.findViewById(R.id.custom_dialog_title)).getText().toString());
        assertEquals("是否关闭一对一", ((TextView) ask.findViewById(R.id.custom_dialog_message)).getText().toString());
        ask.findViewById(R.id.custom_dialog_right).performClick();
        assertFalse(call.isFinishing());
        assertTrue(sent("1v1:hangup").isEmpty());

        call.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left).performClick();
        assertTrue(call.isFinishing());
        assertEquals(uid(anchor), sent("1v1:hangup").get(0).getTargetId());
    }

    @Test
    public void theClosedCallGivesTheSoundBackAndNoLongerHearsThePhone() {
        signInAs(caller);
        MoYouOneToOneActivity call = call(anchor);
        cameraOpensThenTheLicenceAnswers(call);
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        call.findViewById(R.id.no_sound).performClick();
        // Muting acts on the music stream.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        callScreen.pause().stop().destroy();
        // Destroying the screen unmutes the stream.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        shadowOf((TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        settle(100);
        assertTrue(sent("1v1:hangup").isEmpty());
    }

    /** Runs the call's waiting timer's task now, as when 60 s pass without an answer. */
    private static void sixtySecondsPass(MoYouOneToOneActivity call) throws Exception {
        // Reads java.util.Timer's private queue field and then that queue's private task array.
        // The array's head is at index 1, so [1] is the earliest scheduled task. This depends on
        // the JDK's internal field names and needs reflective access to them.
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(call.waiting_Timer);
        Field tasks = queue.getClass().getDeclaredField("queue");
        tasks.setAccessible(true);
        ((TimerTask[]) tasks.get(queue))[1].run(); // the queue's head is at 1
    }

    @Test
    public void noAnswerIn60SecondsTellsTheAnchorAndCloses() throws Exception {
        signInAs(caller);
        MoYouOneToOneActivity call = call(anchor);
        cameraOpensThenTheLicenceAnswers(call);
        // The refusal has been toasted and the call is still waiting, so only the timeout can
        // close it.
        await(() -> toasts().contains("一对一邀请失败:注册失败"));
        assertFalse(call.isFinishing());
        sixtySecondsPass(call);
        await(call::isFinishing);
        List<Message> noResponse = sent("1v1:noresponse");
        assertEquals(1, noResponse.size());
        assertEquals(uid(anchor), noResponse.get(0).getTargetId());
        assertTrue(toasts().contains("邀请未响应"));
    }

    @Test
    public void aGiftSentFromTheCallGoesToTheAnchorAndShows() {
        signInAs(caller);
        loadGiftCatalogue();
        MoYouOneToOneActivity call = call(anchor);
        cameraOpensThenTheLicenceAnswers(call);

        call.findViewById(R.id.img_gift).performClick();
        idleFor(100); // the panel lays out its pages
        View panel = call.giftpager_popupWindow.findId(R.id.root_view);
        ((View) find(panel, "啤酒").getParent()).performClick();
        panel.findViewById(R.id.gift_send_bt).performClick();
        TextView spent = (TextView) call.findViewById(R.id.txt_gold_count);
        await(() -> "25".equals(spent.getText().toString())); // the call's 20 and the gift's 5
        // The anchor is credited the gift's 5 on the server.
        assertEquals(5, server.users.get(uid(anchor)).get("recv_diamond").getAsInt());
        List<Message> all = RongIMClient.getInstance().getSentMessages();
        Message gift = all.get(all.size() - 1);
        // The gift goes to the anchor as a rich message rather than a text signal, with the gift's
        // JSON in its extra.
        assertTrue(gift.getContent() instanceof RichContentMessage);
        assertEquals(uid(anchor), gift.getTargetId());
        assertTrue(((RichContentMessage) gift.getContent()).getExtra().contains("\"gift_name\":\"啤酒\""));
    }
}
