package com.welvivel.moyou.find.littlevideo_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LittlePlayerActivityTest extends PlayerTestBase {

    @Test
    public void aSquareVideoPlaysWithItsCountersAndThePanelControlsIt() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        owner.addProperty("recv_diamond", 30);
        JsonObject fan = server.addUser("粉丝", "13900000005");
        JsonObject video = server.home.addVideo(uid(owner), "海边日落", 0);
        server.home.zans.put(video.get("id").getAsString(), new java.util.HashSet<>(java.util.Arrays.asList(uid(fan))));
        server.video.comment(video.get("id").getAsString(), fan, "好美");
        JsonObject me = server.addUser("观众", "13900000002");

        LittlePlayerActivity player = openPlayer(me, "海边日落");
        assertEquals("主播|", text(player, R.id.creater_nickname));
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
        idleFor(3000);
        assertEquals("00:03/00:15|", text(player, R.id.player_time));

        // Paused, the time stands; started again, it goes on.
        player.findViewById(R.id.player_start).performClick();
        assertFalse(player.ksyMediaPlayer.isPlaying());
        idleFor(2000);
        assertEquals("00:03/00:15|", text(player, R.id.player_time));
        player.findViewById(R.id.player_start).performClick();
        assertTrue(player.ksyMediaPlayer.isPlaying());

        // Dragging the bar seeks.
        SeekBar bar = (SeekBar) player.findViewById(R.id.player_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 10000, true);
        drag.onStopTrackingTouch(bar);
        idleFor(1000);
        assertEquals("00:11/00:15|", text(player, R.id.player_time));

        // Back asks first; going on watching keeps it, ending closes it.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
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
        await(() -> "1|".equals(text(player, R.id.like_tv)));
        assertTrue(server.home.zans.get(id).contains(uid(me)));

        player.findViewById(R.id.like_tv).performClick();
        await(() -> "0|".equals(text(player, R.id.like_tv)));
        assertFalse(server.home.zans.get(id).contains(uid(me)));
    }
}
