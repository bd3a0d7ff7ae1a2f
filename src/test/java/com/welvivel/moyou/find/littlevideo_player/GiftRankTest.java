/*
 * Checks gift sending from the player and the contribution rank built from the gifts on the test
 * server. sentEarlier plants a gift given today, so the rank already has one sender before the
 * viewer sends a rose through the gift panel. The tests then read the rank panel's day tab and
 * gift tab, and check that back closes the panel but leaves the player open. A second test opens
 * the rank while it is still empty and checks that it fills in when the screen resumes.
 */
package com.welvivel.moyou.find.littlevideo_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

public class GiftRankTest extends PlayerTestBase {

    /** A gift someone sent the user today, as the gift service keeps it. */
    private void sentEarlier(JsonObject from, JsonObject to, int giftId, int price) {
        JsonObject g = new JsonObject();
        g.addProperty("from", uid(from));
        g.addProperty("to", uid(to));
        g.addProperty("gift_id", giftId);
        g.addProperty("price", price);
        // The day is today's ISO date, so the record counts toward today's rank, which the tests
        // read.
        g.addProperty("day", LocalDate.now().toString());
        server.gifts.sent.add(g);
    }

    @Test
    public void aGiftSentGoesToTheUploaderAndTheRankListsSendersByAmount() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        server.home.addVideo(uid(owner), "跳舞", 0);
        JsonObject rich = server.addUser("土豪", "13900000007");
        sentEarlier(rich, owner, 3, 520);
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "跳舞");
        // The gift catalogue is cached in preferences after it is fetched; waiting for a known
        // gift name there means the panel has items when it opens.
        await(() -> prefs().getString("GIFT_MALL_LOCALE_DATA_KEY", "").contains("啤酒"));

        player.findViewById(R.id.img_gift).performClick();
        View panel = popup();
        idleFor(100);
        ((View) find(panel, "玫瑰").getParent()).performClick();
        panel.findViewById(R.id.gift_send_bt).performClick();
        await(() -> "1|".equals(text(player, R.id.txt_gold_count)));
        // A new user starts with 100 diamonds (70 remain after a 30-diamond video in
        // NextVideoTest), so the one-diamond rose leaves 99, and the uploader's received count
        // goes from 0 to 1.
        assertEquals(99, me.get("diamond").getAsInt());
        assertEquals(1, owner.get("recv_diamond").getAsInt());
        idleFor(400);
        assertTrue(texts(player.findViewById(R.id.continue_gift1)).contains("观众|送出 玫瑰|"));
        Message told = RongIMClient.getInstance().getSentMessages().get(0);
        assertEquals(uid(owner), told.getTargetId());
        assertEquals("送你一个玫瑰,增加1玩票", ((RichContentMessage) told.getContent()).getContent());

        player.findViewById(R.id.gold_count_layout).performClick();
        await(() -> player.findViewById(R.id.rank_day_container) != null);
        View rank = player.findViewById(R.id.rank_day_container);
        await(() -> texts(rank).contains("观众|"));
        // Today's total is 520 + 1 = 521, and senders are ranked by amount: the planted 520 comes
        // before the new 1, followed by the load-more footer.
        assertEquals("今日玩票|521|1|土豪|贡献520玩票|2|观众|贡献1玩票|点击加载更多|", texts(rank));

        player.findViewById(R.id.rank_tab_gift).performClick();
        View gifts = player.findViewById(R.id.rank_gift_list);
        await(() -> texts(gifts).contains("观众"));
        // Each gift row reads name, price and sender; the rose sent just now is listed above the
        // planted gift.
        assertEquals("玫瑰|钻石1|观众|摩天轮|钻石520|土豪|", texts(gifts));

        // Back closes the panel, not the player.
        ShadowDialog.reset();
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(100);
        assertNull(player.findViewById(R.id.rank_day_container));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(player.isFinishing());
    }

    @Test
    public void anEmptyRankShowsTheSendersThatCameWhenTheScreenIsBack() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        server.home.addVideo(uid(owner), "唱歌", 0);
        openSquare(server.addUser("观众", "13900000002"), "唱歌");
        nextTap();
        row(square, "唱歌").findViewById(R.id.layout_one).performClick();
        ActivityController<LittlePlayerActivity> screen =
                Robolectric.buildActivity(LittlePlayerActivity.class, awaitStartedActivity()).setup();
        LittlePlayerActivity player = screen.get();
        await(() -> text(player, R.id.play_count_tv).startsWith("播放:"));
        player.findViewById(R.id.gold_count_layout).performClick();
        await(() -> player.findViewById(R.id.rank_day_container) != null);
        View rank = player.findViewById(R.id.rank_day_container);
        await(() -> rank.findViewById(R.id.ll_fav_nocontent).getVisibility() == View.VISIBLE);

        // This sender is planted only after the rank has shown as empty, so the screen has not yet
        // loaded it.
        sentEarlier(server.addUser("土豪", "13900000007"), owner, 3, 520);
        // A pause and resume of the player is all that happens between the planting and the wait,
        // so the resume must reload the rank.
        screen.pause().resume();
        await(() -> texts(rank).contains("土豪|"));
        assertEquals(View.GONE, rank.findViewById(R.id.ll_fav_nocontent).getVisibility());
    }
}
