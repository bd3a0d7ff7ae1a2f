package com.welvivel.moyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.UrlHelper;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import moyou.server.StandInServer;

/**
 * Runs the app under Robolectric with the server stand-in on 127.0.0.1 as the JVM's http proxy, so every
 * host the code names reaches the stand-in and nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // These properties are JVM-wide and are read whenever an HttpURLConnection connects, so
        // the port of each test's new server applies from here on.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1"); // the licence service (https) refuses
        System.setProperty("https.proxyPort", String.valueOf(server.licence.port()));
        // Earlier tests may have changed the root addresses; resetting them and rebuilding the
        // derived URLs starts every test from the defaults.
        MainActivity.rootUrlEntity = MainActivity.getDefaultRootUrlEntity();
        UrlHelper.upDateUrlToNew();
        // Each test is a new install: the IM client keeps no messages or send listener of an earlier one.
        ((List<?>) ReflectionHelpers.getField(RongIMClient.getInstance(), "messages")).clear();
        RongIM.getInstance().setSendMessageListener(null);
    }

    @After
    public void stopServer() {
        // A new server is started for every test, so each one is stopped here.
        server.stop();
    }

    /** Runs the main looper (and the requests' answers) until the condition holds, for at most 10 s. */
    protected void await(BooleanSupplier condition) {
        // Wall-clock deadline, since the answers come from the server's threads and not from the
        // looper's paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task due now on the main looper, including callbacks posted by finished
            // requests.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that first holds on the last pass still
            // succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the server and request threads real time to answer between
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given real time, so that requests under way get their answers. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // For example settle(500) makes about 25 passes of idle and sleep before returning.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** Lets the main looper's clock run on by the given time. */
    protected void idleFor(long millis) {
        // Advances the looper's own clock and runs the delayed tasks that fall due; no real time
        // passes, unlike settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the app to start a screen and answers its intent. */
    protected Intent awaitStartedActivity() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call gives a different
        // one; the array carries the value out of the lambda.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A user of the stand-in with a session cookie in the app, past the first-run guide. */
    protected String signIn(String uid) {
        String cookie = server.openSession(uid);
        // Stored under the server's phone host in the "cookies" preferences; commit writes at
        // once, so the app reads it on its next request.
        AULiveApplication.mContext.getSharedPreferences("cookies", 0).edit()
                .putString(StandInServer.PHONE_HOST, cookie).commit();
        pastGuide();
        return cookie;
    }

    /** The user signed in, known to the app as the sync leaves them. */
    protected void signInAs(JsonObject user) {
        signIn(uid(user));
        // The session is planted first, then the app is told who the user is.
        AULiveApplication.setUserInfo(new Gson().fromJson(user, LoginUserEntity.class));
    }

    /** The gift catalogue as the start loads it: MainActivity's update saves the gift list answer whole. */
    protected void loadGiftCatalogue() {
        AULiveApplication.gift_version = "1";
        // The activity is only constructed, with no lifecycle run, just so updateGift can be
        // called.
        Robolectric.buildActivity(MainActivity.class).get().updateGift();
        // The saved answer holds this text only once the gift request has come back and been
        // stored.
        await(() -> prefs().getString("GIFT_MALL_LOCALE_DATA_KEY", "").contains("红包"));
    }

    /** The first-run guide was seen before. */
    protected static void pastGuide() {
        AULiveApplication.mContext.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirst", false).commit();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static SharedPreferenceTool prefs() {
        return SharedPreferenceTool.getInstance();
    }

    protected static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    /** The first view under the given one that shows exactly the text, or null. */
    protected static View find(View view, String text) {
        // Exact match on the whole text; the search is depth-first in child order and includes
        // hidden views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
