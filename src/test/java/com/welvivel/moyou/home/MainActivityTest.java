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

public class MainActivityTest extends AppTestBase {

    @Test
    public void signedInUserSyncsAndReachesHome() {
        JsonObject me = server.addUser("小明", "13800000001");
        String uid = me.get("uid").getAsString();
        server.follow(uid, "20001");
        server.follow(uid, "20002");
        signIn(uid);

        launch(MainActivity.class, null);
        idleFor(150);
        Intent home = awaitStartedActivity();

        assertEquals(AULiveHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasExtra(MainActivity.UPDATE_APK_KEY));
        assertTrue(home.hasExtra(MainActivity.UPDATE_PATCH_KEY));
        assertTrue(home.hasExtra(MainActivity.START_PAGE_KEY));
        assertEquals(uid, AULiveApplication.getUserInfo().getUid());
        assertEquals(Arrays.asList("20001", "20002"), MainActivity.atten_uids);
        assertTrue(prefs().getString("GIFT_MALL_LOCALE_DATA_KEY", "").contains("\"玫瑰\""));
        assertEquals("1", prefs().getString("GIF_MALL_VERSION_KEY", ""));
        await(() -> prefs().getInt("BADWORD_VERSION", -1) == 1);
    }

    @Test
    public void firstLaunchShowsTheGuideOnce() {
        launch(MainActivity.class, null);
        idleFor(150);
        Intent guide = awaitStartedActivity();
        assertEquals(GuideVideoActivity.class.getName(), guide.getComponent().getClassName());

        GuideVideoActivity shown = launch(GuideVideoActivity.class, guide);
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
        JsonObject noPhone = server.addUser("无手机", "");
        signIn(noPhone.get("uid").getAsString());
        launch(MainActivity.class, null);
        idleFor(150);
        Intent bind = awaitStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra(MainActivity.start_from_mainactivity_key, false));

        JsonObject unregistered = server.addUser("新人", "13800000002");
        unregistered.addProperty("step", 2);
        signIn(unregistered.get("uid").getAsString());
        launch(MainActivity.class, null);
        idleFor(150);
        assertEquals(RegisterActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startPageShowsItsPictureAndCanBeSkipped() {
        server.startPagePic = "http://img.liveapp.example/start/1.png";
        signIn(server.addUser("小红", "13800000003").get("uid").getAsString());
        MainActivity main = launch(MainActivity.class, null);
        idleFor(150);
        View skip = main.findViewById(R.id.m_ignore_adv_bt);
        await(() -> skip.getVisibility() == View.VISIBLE);

        skip.performClick();
        Intent home = awaitStartedActivity();
        assertEquals(AULiveHomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getSerializableExtra(MainActivity.START_PAGE_KEY));
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedSyncShowsTheServersMessageAndEndsTheSession() {
        JsonObject banned = server.addUser("封号", "13800000004");
        banned.addProperty("banned", "账号已被封禁");
        signIn(banned.get("uid").getAsString());
        MainActivity main = launch(MainActivity.class, null);
        idleFor(150);
        await(() -> "账号已被封禁".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        assertEquals("", main.getSharedPreferences("cookies", 0).getString("phone.liveapp.example", ""));
    }

    @Test
    public void serverDownShowsGetInfoFailWithoutLeavingTheMachine() {
        server.stop();
        pastGuide();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(150);
        // The sync fails, then the domain switch fails too; the next sync (on the next resume) gives up.
        settle(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        idleFor(150);
        String failText = AULiveApplication.mContext.getString(R.string.get_info_fail);
        await(() -> failText.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
