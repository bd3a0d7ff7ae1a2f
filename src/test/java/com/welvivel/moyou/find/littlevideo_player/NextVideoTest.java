/*
 * Checks swiping in the player from a free video onto a paid one. The paid video asks before
 * charging. Accepting moves the diamonds from viewer to uploader and plays it, and a video already
 * paid for plays without asking again.
 */
package com.welvivel.moyou.find.littlevideo_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NextVideoTest extends PlayerTestBase {

    @Test
    public void swipingPlaysTheNextVideoAPaidOneAsksFirstAndChargesOnce() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        String paidId = server.home.addVideo(uid(owner), "付费的", 30).get("id").getAsString();
        server.home.addVideo(uid(owner), "免费的", 0);
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "免费的");
        await(player.ksyMediaPlayer::isPlaying);

        swipe(player, true);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("播放此视频将扣钻:30个", ((TextView) ask.findViewById(R.id.custom_dialog_message)).getText().toString());
        ask.findViewById(R.id.custom_dialog_left).performClick();
        await(() -> "付费的|".equals(text(player, R.id.title_tv)));
        // The class-wide video_id now names the paid video.
        assertEquals(paidId, LittlePlayerActivity.video_id);
        // The viewer's 100 diamonds less the 30-diamond price leaves 70, and the uploader receives
        // those 30.
        assertEquals(70, me.get("diamond").getAsInt());
        assertEquals(30, owner.get("recv_diamond").getAsInt());
        long paidAt = player.ksyMediaPlayer.getCurrentPosition();
        idleFor(1000);
        // The playback position moving over a second shows the paid video really plays.
        assertTrue(player.ksyMediaPlayer.getCurrentPosition() > paidAt);

        // Back to the free one and on again: paid once, it plays at once.
        swipe(player, false);
        await(() -> "免费的|".equals(text(player, R.id.title_tv)));
        // After the reset, a null latest dialog below proves no new charge question was shown.
        ShadowDialog.reset();
        swipe(player, true);
        await(() -> "付费的|".equals(text(player, R.id.title_tv)));
        assertNull(ShadowDialog.getLatestDialog());
        // Still 70: the second visit charged nothing.
        assertEquals(70, me.get("diamond").getAsInt());
    }
}
