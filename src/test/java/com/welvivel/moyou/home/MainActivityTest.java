/*
 * Tests the launcher screen. The cases cover how its sync with the server decides where a user
 * goes next (home, guide, login, phone binding or registration), the start page picture and its
 * skip button, a refused or failed sync, and a pause during the splash. Each test seeds the
 * server, launches MainActivity and idles 150 ms for its timed start. It then reads the started
 * intent, the latest toast or the preferences the sync wrote.
 */
package com.welvivel.moyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.AppTestBase;
import com.welvivel.moyou.R;
import com.welvivel.moyou.login.BindPhoneActivity;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.register.RegisterActivity;
import com.welvivel.moyou.welcome.GuideVideoActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import moyou.server.StandInServer;

public class MainActivityTest extends AppTestBase {

    @Test
    public void signedInUserSyncsAndReachesHome() {
        JsonObject me = server.addUser("小明", "13800000001");
        String uid = me.get("uid").getAsString();
        // Two followed uids, which the sync stores in MainActivity.atten_uids in this order.
        server.follow(uid, "20001");
        server.follow(uid, "20002");
        signIn(uid);

        launch(MainActivity.class, null);
        idleFor(150);
        Intent home = awaitStartedActivity();

        assertEquals(AULiveHomeActivity.class.getName(), home.getComponent().getClassName());
        // The home intent carries all three extras.
        assertTrue(home.hasExtra(MainActivity.UPDATE_APK_KEY));
        assertTrue(home.hasExtra(MainActivity.UPDATE_PATCH_KEY));
        assertTrue(home.hasExtra(MainActivity.START_PAGE_KEY));
        assertEquals(uid, AULiveApplication.getUserInfo().getUid());
        assertEquals(Arrays.asList("20001", "20002"), MainActivity.atten_uids);
        // The sync stores the gift list and its version in preferences; the bad-word version is
        // written later, so it is awaited.
        assertTrue(prefs().getString("GIFT_MALL_LOCALE_DATA_KEY", "").contains("\"玫瑰\""));
        assertEquals("1", prefs().getString("GIF_MALL_VERSION_KEY", ""));
        await(() -> prefs().getInt("BADWORD_VERSION", -1) == 1);
    }

    @Test
    public void firstLaunchShowsTheGuideOnce() {
        // With no session and no earlier run, the launcher starts the guide.
        launch(MainActivity.class, null);
        idleFor(150);
        Intent guide = awaitStartedActivity();
        assertEquals(GuideVideoActivity.class.getName(), guide.getComponent().getClassName());

        GuideVideoActivity shown = launch(GuideVideoActivity.class, guide);
        // Finishing the guide starts the launcher again.
        shown.finish();
        Intent next = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The next start goes past the guide to the sync; with no session that is the login screen.
        launch(MainActivity.class, next);
        idleFor(150);
        assertEquals(LoginActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncSendsEachUserToTheScreenTheyStillNeed() {
        // A user with an empty phone is sent to phone binding, with the extra that tells that
        // screen it was started from the launcher.
        JsonObject noPhone = server.addUser("无手机", "");
        signIn(noPhone.get("uid").getAsString());
        launch(MainActivity.class, null);
        idleFor(150);
        Intent bind = awaitStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra(MainActivity.start_from_mainactivity_key, false));

        JsonObject unregistered = server.addUser("新人", "13800000002");
        // With step set to 2, the same sync sends the user to registration.
        unregistered.addProperty("step", 2);
        signIn(unregistered.get("uid").getAsString());
        launch(MainActivity.class, null);
        idleFor(150);
        assertEquals(RegisterActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startPageShowsItsPictureAndCanBeSkipped() {
        // With a start page picture set, the launcher shows the picture with a skip button before
        // moving on.
        server.startPagePic = "http://img.liveapp.example/start/1.png";
        signIn(server.addUser("小红", "13800000003").get("uid").getAsString());
        MainActivity main = launch(MainActivity.class, null);
        idleFor(150);
        View skip = main.findViewById(R.id.m_ignore_adv_bt);
        await(() -> skip.getVisibility() == View.VISIBLE);

        skip.performClick();
        Intent home = awaitStartedActivity();
        assertEquals(AULiveHomeActivity.class.getName(), home.getComponent().getClassName());
        // Skipping drops the start page from the home intent and finishes the launcher.
        assertNull(home.getSerializableExtra(MainActivity.START_PAGE_KEY));
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedSyncShowsTheServersMessageAndEndsTheSession() {
        JsonObject banned = server.addUser("封号", "13800000004");
        // The banned field makes the server refuse the sync with this message.
        banned.addProperty("banned", "账号已被封禁");
        signIn(banned.get("uid").getAsString());
        MainActivity main = launch(MainActivity.class, null);
        idleFor(150);
        await(() -> "账号已被封禁".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal the launcher stays open, and the stored session cookie for the host is
        // emptied.
        assertFalse(main.isFinishing());
        assertEquals("", main.getSharedPreferences("cookies", 0).getString("phone.liveapp.example", ""));
    }

    @Test
    public void failedSyncAsksTheDomainSwitchOverHttpsAndShowsGetInfoFail() {
        // Every sync request is answered by a handler that returns null, so the sync gets no
        // usable answer.
        server.route("/index/sync", r -> null);
        // Moves past the first-launch guide so the launcher goes straight to the sync.
        pastGuide();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(150);
        // The sync fails, then the domain switch (https, refused by the stand-in's https proxy) fails too.
        String failText = AULiveApplication.mContext.getString(R.string.get_info_fail);
        await(() -> failText.equals(ShadowToast.getTextOfLatestToast()));
        // The licence service was asked exactly once.
        assertEquals(Arrays.asList("203.0.113.10:443"), server.licence.asked);
        // The next resume tries the sync once more and gives up at once.
        ShadowToast.reset();
        controller.pause().resume();
        idleFor(150);
        await(() -> failText.equals(ShadowToast.getTextOfLatestToast()));
        // Still one request, so the second attempt does not ask for a domain switch again.
        assertEquals(1, server.licence.asked.size());
        // Neither failure starts another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPauseDuringTheSplashSyncsAndOpensTheHomeOnce() {
        AtomicInteger syncs = new AtomicInteger(); // each sync answered asks for the followed uids
        // Counts the followed-uids calls, so the count equals the number of syncs answered.
        server.route("/friend/uids", r -> {
            JsonObject none = StandInServer.ok("");
            none.addProperty("uids", String.valueOf(syncs.incrementAndGet()));
            return none;
        });
        signIn(server.addUser("小刚", "13800000005").get("uid").getAsString());
        // The pause and resume come right after setup, while the splash is still showing.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        idleFor(150);
        assertEquals(AULiveHomeActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        // Another second gives a second sync time to run; none starts another home, and the uid
        // call is counted once.
        settle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, syncs.get());
    }
}
