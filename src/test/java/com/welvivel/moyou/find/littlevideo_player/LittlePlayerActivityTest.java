/*
 * Covers the player screen opened from the square. It checks the counters filled from the video
 * record, and playback through the control panel: pause, time display and seek. It checks the exit
 * question on back. It also checks that like, follow, report and WeChat share each change the test
 * server's state. Each test seeds records on the server, opens the player through the base class,
 * and compares view texts and server fields.
 */
package com.welvivel.moyou.find.littlevideo_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.wxapi.WXEntryActivity;

import moyou.server.HomeApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LittlePlayerActivityTest extends PlayerTestBase {

    @Test
    public void aSquareVideoPlaysWithItsCountersAndThePanelControlsIt() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        // The uploader's received diamonds feed the gold counter, which reads 30.
        owner.addProperty("recv_diamond", 30);
        JsonObject fan = server.addUser("粉丝", "13900000005");
        JsonObject video = server.home.addVideo(uid(owner), "海边日落", 0);
        // One like from a fan and one comment give the like and comment counts of 1; nothing has
        // been shared, so that count is 0.
        server.home.zans.put(video.get("id").getAsString(), new java.util.HashSet<>(java.util.Arrays.asList(uid(fan))));
        server.video.comment(video.get("id").getAsString(), fan, "好美");
        JsonObject me = server.addUser("观众", "13900000002");

        LittlePlayerActivity player = openPlayer(me, "海边日落");
        assertEquals("主播|", text(player, R.id.creater_nickname));
        // Opening the player counts a play: the screen shows 1 and the server's play_total became
        // 1.
        assertEquals("播放:1|", text(player, R.id.play_count_tv));
        assertEquals("海边日落|", text(player, R.id.title_tv));
        assertEquals("30|", text(player, R.id.txt_gold_count));
        assertEquals("1|", text(player, R.id.like_tv));
        assertEquals("1|", text(player, R.id.comment_tv));
        assertEquals("0|", text(player, R.id.share_tv));
        assertEquals(1, video.get("play_total").getAsInt());

        // It plays: the cover goes once the picture shows, and the panel counts the time.
        await(player.ksyMediaPlayer::isPlaying);
        assertEquals(View.GONE, player.findViewById(R.id.loading_bg).getVisibility());
        // (the panel shows the time of its last once-a-second refresh)
        idleFor(3000);
        String played = text(player, R.id.player_time);
        // Because the refresh lags by up to a second, three seconds of play reads 00:02 or 00:03
        // of the clip's 00:15.
        assertTrue(played, played.matches("00:0[23]/00:15\\|"));

        // Paused, the time stands (from the refresh after the pause on); started again, it goes on.
        player.findViewById(R.id.player_start).performClick();
        // The same button toggles, so tapping it while playing pauses.
        assertFalse(player.ksyMediaPlayer.isPlaying());
        idleFor(1000);
        String paused = text(player, R.id.player_time);
        assertTrue(paused, paused.matches("00:0[23]/00:15\\|"));
        idleFor(2000);
        // Two more seconds of idle while paused leave the time text exactly as it was.
        assertEquals(paused, text(player, R.id.player_time));
        player.findViewById(R.id.player_start).performClick();
        assertTrue(player.ksyMediaPlayer.isPlaying());

        // Dragging the bar seeks.
        SeekBar bar = (SeekBar) player.findViewById(R.id.player_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called in start, change, stop order, as a real drag would call it.
        drag.onStartTrackingTouch(bar);
        // Progress 10000 lands at ten seconds, so a second later the panel reads 00:10 or 00:11.
        drag.onProgressChanged(bar, 10000, true);
        drag.onStopTrackingTouch(bar);
        idleFor(1000);
        String sought = text(player, R.id.player_time);
        assertTrue(sought, sought.matches("00:1[01]/00:15\\|"));

        // Back asks first; going on watching keeps it, ending closes it.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press opens the exit question instead of finishing.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("确认退出吗？|", text(exit.findViewById(R.id.message), R.id.message));
        exit.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(player.isFinishing());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void likeThenUnlikeChangesTheCountInTheStandIn() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        JsonObject video = server.home.addVideo(uid(owner), "小猫", 0);
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "小猫");
        String id = video.get("id").getAsString();

        player.findViewById(R.id.like_iv).performClick();
        // The like is sent through the heart icon; the server's like set for the video then holds
        // the viewer's uid.
        await(() -> "1|".equals(text(player, R.id.like_tv)));
        assertTrue(server.home.zans.get(id).contains(uid(me)));

        // A second tap, this time on the count, takes the like back, and the uid leaves the
        // server's set.
        player.findViewById(R.id.like_tv).performClick();
        await(() -> "0|".equals(text(player, R.id.like_tv)));
        assertFalse(server.home.zans.get(id).contains(uid(me)));
    }

    @Test
    public void followReportAndShareReachTheStandIn() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        JsonObject video = server.home.addVideo(uid(owner), "街舞", 0);
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "街舞");

        player.findViewById(R.id.bt_attend).performClick();
        // The follow button hides once the server accepts; the uploader's uid is then in both the
        // server's follow list and the app's shared atten_uids.
        await(() -> player.findViewById(R.id.bt_attend).getVisibility() == View.GONE);
        assertTrue(server.follows.get(uid(me)).contains(uid(owner)));
        assertTrue(MainActivity.atten_uids.contains(uid(owner)));

        // The report names the video; the server's answer is shown.
        player.findViewById(R.id.report_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_nottrue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bigbox_submit).performClick();
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored report is reporter uid, reported uid, reason text, 2, then the video id, in
        // that order.
        assertEquals(uid(me) + "," + uid(owner) + ",不实信息,2," + video.get("id").getAsString(),
                String.join(",", server.profile.reports.get(0)));

        // Shared to a WeChat chat: the server counts it and gives the page; WeChat's answer is shown.
        player.findViewById(R.id.shere_iv).performClick();
        popup().findViewById(R.id.shareWeiXinLayout).performClick();
        Intent wechat = awaitStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // The server has counted the share before WeChat answers.
        assertEquals(1, video.get("share_total").getAsInt());
        // The share handed to WeChat is kept under "shared_0": the title, then a line with the
        // uploader's name and the page URL, which carries the sharer's uid and sharefrom=weixin.
        String shared = player.getSharedPreferences("wx_standin", 0).getString("shared_0", "");
        assertTrue(shared, shared.startsWith("街舞\n主播的小视频 " + HomeApi.WEB_ROOT + "/shortvideo/"
                + video.get("id").getAsString() + "?shareuid=" + uid(me) + "&sharefrom=weixin\n"));
        // Launching WXEntryActivity with the intent plays WeChat's reply, which must raise the
        // success toast.
        launch(WXEntryActivity.class, wechat);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
