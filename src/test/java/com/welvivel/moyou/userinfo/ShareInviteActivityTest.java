/*
 * Checks the invite screen against the server's invite records. The code shown is derived from the
 * uid, and the totals and the reward list come from the invites added. The test then covers
 * copying, the reward page and the bottom share panel. The second test holds the server's answer
 * until the screen has stopped, using a latch. It reads the screen's private timer field to show
 * the reward list only starts scrolling while the screen is running.
 */
package com.welvivel.moyou.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import moyou.server.StandInServer;

public class ShareInviteActivityTest extends HomeTestBase {

    @Test
    public void showsTheInviteCodeAndCopiesIt() {
        JsonObject me = signedInUser("邀请人");
        String uid = me.get("uid").getAsString();
        server.home.invite(uid, server.addUser("新朋友", "13900000007").get("uid").getAsString());
        server.home.invite(uid, server.addUser("老同学", "13900000008").get("uid").getAsString());

        ActivityController<ShareInviteActivity> controller = Robolectric.buildActivity(ShareInviteActivity.class).setup();
        ShareInviteActivity screen = controller.get();
        TextView code = (TextView) screen.findViewById(R.id.shareinvite_invitecode);
        // The invite code is 600000 plus the uid, so uid 12 gives 600012.
        String expectedCode = String.valueOf(600000 + Integer.parseInt(uid));
        await(() -> expectedCode.equals(code.getText().toString()));
        // Two accepted invites at 5 each make the total of 10 shown.
        assertEquals("累计邀请:2人", ((TextView) screen.findViewById(R.id.shareinvite_count)).getText().toString());
        assertEquals("累计奖励:10元", ((TextView) screen.findViewById(R.id.shareinvite_reward)).getText().toString());
        ListView rewards = (ListView) screen.findViewById(R.id.shareinvite_reward_list);
        await(() -> rewards.getAdapter() != null);
        // The reward list holds one line per invited user, the first invite first.
        assertEquals("新朋友 接受了邀请, 奖励5元", rewards.getAdapter().getItem(0));

        nextTap();
        screen.findViewById(R.id.shareinvite_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives exactly the code shown.
        assertEquals(expectedCode, clipboard.getText().toString());
        assertEquals("邀请码已复制到剪贴板!", ShadowToast.getTextOfLatestToast());

        nextTap();
        screen.findViewById(R.id.shareinvite_getreward).performClick();
        Intent reward = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpLoadFileWebViewActivity.class.getName(), reward.getComponent().getClassName());
        // The reward page's address carries the user's uid.
        assertEquals("http://web.liveapp.example/share/reward?uid=" + uid, reward.getStringExtra("input_url"));
        // Sharing offers the five places to share to in a panel along the bottom.
        nextTap();
        screen.findViewById(R.id.shareinvite_share).performClick();
        View panel = null;
        // Searches every root window for the one holding the WeChat share view. The last match is
        // kept.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            panel = window.findViewById(R.id.shareWeiXinLayout) != null ? window : panel;
        }
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) panel.getLayoutParams()).gravity);
        assertTrue(panel.findViewById(R.id.shareQQLayout).hasOnClickListeners());
        controller.pause().stop().destroy(); // stops the reward list's scrolling timer
    }

    @Test
    public void aListAnsweredAfterTheScreenStoppedScrollsOnlyOnceTheScreenIsBack() {
        signedInUser("邀请人");
        CountDownLatch stopped = new CountDownLatch(1);
        // The answer blocks on the latch, for at most 10 seconds, so it reaches the app only after
        // the screen has stopped.
        server.route("/share/invite", r -> {
            stopped.await(10, TimeUnit.SECONDS);
            JsonObject o = StandInServer.ok("");
            o.addProperty("code", 600001);
            o.add("list", new Gson().toJsonTree(Collections.singletonList("新朋友 接受了邀请, 奖励5元")));
            return o;
        });
        ActivityController<ShareInviteActivity> controller = Robolectric.buildActivity(ShareInviteActivity.class).setup();
        TextView code = (TextView) controller.get().findViewById(R.id.shareinvite_invitecode);
        // The screen is paused and stopped before the latch is released.
        controller.pause().stop();
        stopped.countDown();
        await(() -> "600001".equals(code.getText().toString()));
        // The answer still fills in the code, but no timer is created while the screen is stopped.
        assertNull(ReflectionHelpers.getField(controller.get(), "timer"));

        // Restarting and resuming the screen starts the timer for the list already received.
        controller.restart().resume();
        assertNotNull(ReflectionHelpers.getField(controller.get(), "timer"));
        controller.pause().stop().destroy();
    }
}
