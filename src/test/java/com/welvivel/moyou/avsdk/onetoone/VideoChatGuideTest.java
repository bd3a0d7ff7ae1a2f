/*
 * Drives the first launch from the main screen into the guide video screen and back. The main
 * screen starts the guide, which previews the camera while a video whose address the server
 * supplies plays over it. The test pauses and resumes the screen to check that the player follows
 * the lifecycle. It then waits out the video's length and closes the guide, which returns to the
 * main screen and records in shared preferences that the first launch is over.
 */
package com.welvivel.moyou.avsdk.onetoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.welvivel.moyou.AppTestBase;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.welcome.GuideVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class VideoChatGuideTest extends AppTestBase {

    @Test
    public void theFirstLaunchPlaysTheLeadVideoBesideTheCameraAndClosingGoesOn() {
        launch(MainActivity.class, null);
        // The idle lets the main screen's posted work run before the activity it started is read.
        idleFor(150);
        Intent intent = awaitStartedActivity();
        assertEquals(GuideVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The guide is built from the very intent the main screen sent, so any extras it carries
        // reach the screen as they would on a device.
        ActivityController<GuideVideoActivity> controller = Robolectric.buildActivity(GuideVideoActivity.class, intent).setup();
        GuideVideoActivity guide = controller.get();
        assertEquals("钻石", ((TextView) guide.findViewById(R.id.txt_gold_count_tip)).getText().toString());
        assertEquals("546", ((TextView) guide.findViewById(R.id.txt_gold_count)).getText().toString());
        KSYStreamer camera = ReflectionHelpers.getField(guide, "mStreamer");
        assertTrue(camera.isPreviewing());

        // The lead video's address comes from the server; the player fetches it and plays, and the pulse goes.
        KSYMediaPlayer player = ReflectionHelpers.getField(guide, "ksyMediaPlayer");
        await(player::isPlaying);
        assertEquals(1, server.oneToOne.leadVideoFetches.get());
        assertTrue(guide.findViewById(R.id.guide_root_views).getVisibility() != View.VISIBLE);
        controller.pause(); // sent to the background, the video holds; back, it plays on
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        // Idling for the server's video length in milliseconds (for example, 8 seconds gives 8000
        // ms) lets the player reach its end, after which the screen has cleared its player field.
        idleFor(server.oneToOne.leadVideoSeconds * 1000L);
        assertNull(ReflectionHelpers.getField(guide, "ksyMediaPlayer")); // played once, then let go

        guide.findViewById(R.id.close).performClick();
        assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        // The flag reads true when it is absent, so reading false shows that closing the guide
        // wrote it.
        assertFalse(guide.getSharedPreferences("first_pref", 0).getBoolean("isFirst", true));
    }
}
