/*
 * Shared setup and view helpers for the home tests. Before each test, the click guard's static
 * last-tap time is reset by reflection. signedInUser and openHome put a user in place and walk the
 * launcher through to the home. texts flattens a view tree into one "|"-joined string for tests to
 * search, and row finds a list row by its text.
 */
package com.welvivel.moyou.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jack.utils.BtnClickUtils;
import com.google.gson.JsonObject;
import com.welvivel.moyou.AppTestBase;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Helpers for the home's tests: a signed-in user as the sync leaves them, the texts a screen shows.
 */
public abstract class HomeTestBase extends AppTestBase {

    /** The double-tap guard remembers the last tap of an earlier test, on another clock. */
    @Before
    public void forgetLastTap() throws Exception {
        // lastClickTime is static and outlives each test; setting it to -1000 puts the last tap
        // long before the test clock's present, so an earlier test's tap does not hold back the
        // first tap here.
        Field last = BtnClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    /** A new user with a session, known to the app as the sync would leave them. */
    protected JsonObject signedInUser(String nickname) {
        JsonObject me = server.addUser(nickname, "13900000000");
        signInAs(me);
        return me;
    }

    /** Opens the home as the app does: the launcher syncs the session, then starts the home. */
    protected AULiveHomeActivity openHome(String uid) {
        // The session is set before the launcher runs, so its sync finds a signed-in user.
        signIn(uid);
        launch(MainActivity.class, null);
        // 150 ms lets the launcher's timed start run before the started intent is looked for.
        idleFor(150);
        Intent home = awaitStartedActivity();
        return launch(AULiveHomeActivity.class, home);
    }

    /** Every text shown under the view, in order, separated by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden or gone views and everything under them are skipped, so the result lists only
        // what a user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, which keeps separators from doubling.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        // Children are walked depth first in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row of the list that shows the text. */
    protected static View row(ListView list, String text) {
        // Only the row views the list currently holds are searched; the first whose text contains
        // the query is returned, and none fails with the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Lets the double-tap guard's clock pass, so the next tap counts. */
    protected void nextTap() {
        // Advances the test clock by a second before the next tap.
        idleFor(1000);
    }
}
