/*
 * Checks the "me" tab of the home screen. It builds follow relations on the server, opens the tab
 * and compares the counts, then taps every menu entry and header view and reads which activity
 * each started. The second test ends the server session to force the login screen. It then sends a
 * refresh an empty answer and recreates the fragment's view to show neither loses what is
 * displayed. opened and classOf turn the home's next started intent into a class.
 */
package com.welvivel.moyou.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.userinfo.AttenListActivity;
import com.welvivel.moyou.avsdk.userinfo.FansListActivity;
import com.welvivel.moyou.avsdk.userinfo.VisitorsListActivity;
import com.welvivel.moyou.avsdk.userinfo.homepage.MyHomePageActivity;
import com.welvivel.moyou.find.entity.FindItemEntity;
import com.welvivel.moyou.find.myvideo.MyVideoListActivity;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;
import com.welvivel.moyou.userinfo.setting.SettingActivity;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;

import org.junit.Test;

import moyou.server.StandInServer;

public class MoYouUserInfoFragmentTest extends HomeTestBase {

    private AULiveHomeActivity home;

    /**
     * Removes and returns the class of the next activity the home started, or null if none was
     * started.
     */
    private Class<?> opened() {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    /**
     * An intent naming a class that cannot be loaded fails the test.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void meShowsTheCountsAndEachEntryOpensItsScreen() {
        JsonObject me = server.addUser("小美", "13900000004");
        String uid = me.get("uid").getAsString();
        JsonObject a = server.addUser("甲", "13900000005");
        JsonObject b = server.addUser("乙", "13900000006");
        // The user follows A, and A and B both follow the user. So following shows 1 and fans
        // shows 2.
        server.follow(uid, a.get("uid").getAsString());
        server.follow(a.get("uid").getAsString(), uid);
        server.follow(b.get("uid").getAsString(), uid);

        home = openHome(uid);
        home.findViewById(R.id.tab_me).performClick();
        View root = home.findViewById(R.id.home_content);
        await(() -> texts(root).contains("ID:" + uid));
        assertEquals("1", ((TextView) root.findViewById(R.id.userinfo_attencount)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.userinfo_fanscount)).getText().toString());
        assertTrue(texts(root).contains("我的钻石|100|"));

        ListView menu = (ListView) root.findViewById(R.id.userinfo_listview);
        String[] names = {"我的小视频", "我的钻石", "最近访客", "成为主播", "分享赚钱", "帮助中心", "设置"};
        Class<?>[] screens = {MyVideoListActivity.class, BuyDiamondActivity.class, VisitorsListActivity.class,
                BecomeAnchorActivity.class, ShareInviteActivity.class, UpLoadFileWebViewActivity.class, SettingActivity.class};
        // Each entry is found by its name rather than its position. Null items in the adapter are
        // skipped.
        for (int i = 0; i < names.length; i++) {
            for (int p = 0; p < menu.getAdapter().getCount(); p++) {
                Object item = menu.getAdapter().getItem(p);
                if (item != null && names[i].equals(((FindItemEntity) item).getName())) {
                    nextTap();
                    menu.performItemClick(null, p, p);
                }
            }
            Intent next = shadowOf(home).getNextStartedActivity();
            // The entry's name is the assertion message, so a failure names the entry that opened
            // the wrong screen.
            assertEquals(names[i], screens[i], classOf(next));
            // Index 5 is the help entry, which also passes a page title and address to the web
            // screen.
            if (i == 5) {
                assertEquals("帮助中心", next.getStringExtra("actity_name"));
                assertEquals("http://web.liveapp.example/help", next.getStringExtra("input_url"));
            }
        }

        int[] header = {R.id.userinfo_modify, R.id.userinfo_atten, R.id.userinfo_fans};
        Class<?>[] pages = {MyHomePageActivity.class, AttenListActivity.class, FansListActivity.class};
        for (int i = 0; i < header.length; i++) {
            nextTap();
            root.findViewById(header[i]).performClick();
            assertEquals(pages[i], opened());
        }
    }

    @Test
    public void aLostSessionOpensTheLoginAndAnAnswerWithoutTheUserOrANewViewBreaksNothing() {
        home = openHome(uid(server.addUser("小美", "13900000004")));
        // With its sessions cleared, the server no longer accepts the signed-in user, and opening
        // the tab leads to the login screen.
        server.sessions.clear();
        home.findViewById(R.id.tab_me).performClick();
        await(() -> LoginActivity.class.equals(opened()));

        // From here the centre request is answered with success but no user data.
        server.route("/home/mycenter", r -> StandInServer.ok(""));
        Fragment me = home.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_me);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) me.getView().findViewById(R.id.userinfo_swipeLayout);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) me).onRefresh();
        await(() -> !swipe.isRefreshing());
        // After the empty answer the nickname shown before is kept, and the refresh spinner is
        // stopped.
        assertEquals("小美", ((TextView) me.getView().findViewById(R.id.userinfo_nickname)).getText().toString());

        // Its view is made again, as when the page comes back from the back stack.
        home.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(me).commitNow();
        assertEquals("我的", ((TextView) me.getView().findViewById(R.id.title)).getText().toString());
    }
}
