/*
 * Covers rules at the edges of the player. A double tap only ever likes. A refused or declined
 * charge closes the player without moving diamonds, while cancelling the question leaves it
 * paused. A video deleted from the server before it opens shows the server's message, and like and
 * comment then send nothing.
 */
package com.welvivel.moyou.find.littlevideo_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerRulesTest extends PlayerTestBase {

    @Test
    public void aDoubleTapLikesButNeverTakesTheLikeBack() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        String id = server.home.addVideo(uid(owner), "夜景", 0).get("id").getAsString();
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "夜景");

        doubleTap(player);
        await(() -> "1|".equals(text(player, R.id.like_tv)));
        assertTrue(server.home.zans.get(id).contains(uid(me)));
        doubleTap(player);
        // A second double tap followed by a 300 ms settle still leaves the count at 1 and the
        // server still holding the like.
        settle(300);
        assertEquals("1|", text(player, R.id.like_tv));
        assertTrue(server.home.zans.get(id).contains(uid(me)));
    }

    @Test
    public void aRefusedOrDeclinedPaymentEndsThePlaybackAndBackingOutPausesIt() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        server.home.addVideo(uid(owner), "贵的", 50);
        server.home.addVideo(uid(owner), "免费", 0);
        JsonObject me = server.addUser("穷观众", "13900000002");
        // Ten diamonds is less than the 50-diamond price, so the charge must fail.
        me.addProperty("diamond", 10);
        LittlePlayerActivity player = openPlayer(me, "免费");

        // Too few diamonds: the server refuses, the player closes, nothing is taken.
        swipe(player, true);
        // The left button accepts; the server refuses the charge, the player finishes, and the
        // balance stays at 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left).performClick();
        await(player::isFinishing);
        assertEquals("钻石不足, 请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(10, me.get("diamond").getAsInt());

        // Backing out of the question leaves the player paused; its 取消 ends the playback.
        LittlePlayerActivity again = playFromSquare("免费");
        await(again.ksyMediaPlayer::isPlaying);
        swipe(again, true);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The player pauses while the charge question is shown.
        assertFalse(again.ksyMediaPlayer.isPlaying());
        // Cancelling the question neither finishes the player nor starts playback again.
        ask.cancel();
        settle(300);
        assertFalse(again.isFinishing());
        assertFalse(again.ksyMediaPlayer.isPlaying());
        // Swiping back to the free video starts playback again.
        swipe(again, false);
        await(again.ksyMediaPlayer::isPlaying);
        swipe(again, true);
        // The right button declines, which ends the playback.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_right).performClick();
        await(again::isFinishing);
        assertEquals(10, me.get("diamond").getAsInt());
    }

    @Test
    public void aVideoGoneFromTheServerShowsItsWordAndTheActionsStayIdle() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        server.home.addVideo(uid(owner), "已删除", 0);
        JsonObject me = server.addUser("观众", "13900000002");
        openSquare(me, "已删除");
        // The videos are cleared after the square has loaded, so the square still lists the video
        // but the server no longer has it.
        server.home.videos.clear();

        LittlePlayerActivity player = playFromSquare("已删除");
        await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        player.findViewById(R.id.like_iv).performClick();
        player.findViewById(R.id.comment_iv).performClick();
        settle(300);
        assertTrue(server.home.zans.isEmpty());
        // The play count stays empty, because the video's details never loaded.
        assertEquals("", text(player, R.id.play_count_tv));
    }
}
