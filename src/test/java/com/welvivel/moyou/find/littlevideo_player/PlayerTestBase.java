/*
 * Drives the app through its real screens to reach the little-video player. openSquare signs in
 * through the launcher, switches the home to the square tab and keeps its list. playFromSquare
 * taps a cell and launches the activity that tap started, and openPlayer runs both and then waits
 * for the player's counters. swipe and doubleTap send built touch sequences to the player's touch
 * view, while popup and text read what the app shows. The home and square fields are set by
 * openSquare, so playFromSquare needs openSquare to have run first in the same test.
 */
package com.welvivel.moyou.find.littlevideo_player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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

    /**
     * Set by openSquare so later steps in a test can reach the home activity; null until then.
     */
    protected AULiveHomeActivity home;
    /**
     * The square fragment's list, found through the tag the home gives the tab fragment ("tab"
     * plus the tab's view id); playFromSquare searches its rows.
     */
    protected ListView square;

    /** The square as the user sees it, once it shows the title. */
    protected void openSquare(JsonObject me, String title) {
        home = openHome(uid(me));
        home.findViewById(R.id.tab_square).performClick();
        View content = home.findViewById(R.id.home_content);
        // Rows can only be searched once the square's first page has loaded, so this waits for the
        // title to show.
        await(() -> texts(content).contains(title));
        square = (ListView) home.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_square).getView()
                .findViewById(R.id.pull_to_refresh_listview);
    }

    /** Taps the video in the square and opens the player it starts, once it shows the video's counters. */
    protected LittlePlayerActivity openPlayer(JsonObject me, String title) {
        openSquare(me, title);
        LittlePlayerActivity player = playFromSquare(title);
        View counters = player.findViewById(R.id.play_count_tv);
        // Returning before the counters text begins with this prefix would give the caller a
        // player whose video details are not yet shown.
        await(() -> texts(counters).startsWith("播放:"));
        return player;
    }

    /** Taps the video in the open square and opens the player it starts. */
    protected LittlePlayerActivity playFromSquare(String title) {
        // Lets the click guard's window pass; without it, a tap soon after an earlier one could be
        // ignored and no activity would start.
        nextTap();
        View cell = row(square, title);
        // Each row holds two cells: the left one is clicked when its texts contain the title,
        // otherwise the right one.
        View one = cell.findViewById(R.id.layout_one);
        (texts(one).contains(title) ? one : cell.findViewById(R.id.layout_two)).performClick();
        // The click only records a started intent; launch builds the player from that intent so
        // the caller gets a running activity.
        return launch(LittlePlayerActivity.class, awaitStartedActivity());
    }

    /** A finger's swipe over the video, up (to the next) or down (back). */
    protected void swipe(LittlePlayerActivity player, boolean up) {
        View screen = player.findViewById(R.id.touch_delegate_view1);
        // Up moves the finger from y=400 to y=60 and down does the reverse; x stays at 100
        // throughout.
        int from = up ? 400 : 60;
        int to = up ? 60 : 400;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Ten moves 10 ms apart on a straight line; for an up swipe, move 5 lands at 400 + (60 -
        // 400) * 5 / 10 = 230.
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    from + (to - from) * i / 10, 0));
        }
        // The release comes at t+110, 10 ms after the last move, at the target y.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, to, 0));
        idleFor(1000);
    }

    /** Two quick taps on the video. */
    protected void doubleTap(LittlePlayerActivity player) {
        View screen = player.findViewById(R.id.touch_delegate_view1);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart at the same point (100, 200), each press lasting 30 ms.
        for (long at : new long[]{t, t + 100}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 200, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 100, 200, 0));
        }
        idleFor(500);
    }

    /** The popup opened last. */
    protected static View popup() {
        // Robolectric records the popups the application shows and keeps the newest, so callers
        // read it right after the action that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /**
     * Texts under the view with this id inside root, joined by "|" as texts does.
     */
    protected static String text(View root, int id) {
        return texts(root.findViewById(id));
    }

    /**
     * The same lookup, starting from the activity's own view tree.
     */
    protected static String text(Activity screen, int id) {
        return texts(screen.findViewById(id));
    }
}
