package com.welvivel.moyou.find.littlevideo_player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.home.HomeTestBase;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens the player as a user does: the home's square, a tap on a video, the player it starts.
 */
public abstract class PlayerTestBase extends HomeTestBase {

    protected AULiveHomeActivity home;
    protected ListView square;

    protected static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    /** The square as the user sees it, once it shows the title. */
    protected void openSquare(JsonObject me, String title) {
        home = openHome(uid(me));
        home.findViewById(R.id.tab_square).performClick();
        View content = home.findViewById(R.id.home_content);
        await(() -> texts(content).contains(title));
        square = (ListView) home.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_square).getView()
                .findViewById(R.id.pull_to_refresh_listview);
    }

    /** Taps the video in the square and opens the player it starts, once it shows the video's counters. */
    protected LittlePlayerActivity openPlayer(JsonObject me, String title) {
        openSquare(me, title);
        nextTap();
        View cell = row(square, title);
        View one = cell.findViewById(R.id.layout_one);
        (texts(one).contains(title) ? one : cell.findViewById(R.id.layout_two)).performClick();
        Intent intent = awaitStartedActivity();
        LittlePlayerActivity player = launch(LittlePlayerActivity.class, intent);
        View counters = player.findViewById(R.id.play_count_tv);
        await(() -> texts(counters).startsWith("播放:"));
        return player;
    }

    /** The popup opened last. */
    protected static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    protected static String text(View root, int id) {
        return texts(root.findViewById(id));
    }

    protected static String text(Activity screen, int id) {
        return texts(screen.findViewById(id));
    }
}
