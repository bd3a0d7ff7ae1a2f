/*
 * Checks the follows, fans and visitors list screens against the server's follow and visit
 * records, then checks that a visitor's row opens that user's home page. The shown helper launches
 * a list screen, waits until either the empty message shows or rows appear, and returns the
 * screen's texts.
 */
package com.welvivel.moyou.avsdk.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.home.HomeTestBase;

import org.junit.Test;

public class UserListActivityTest extends HomeTestBase {

    private String shown(Class<? extends Activity> type) {
        Activity screen = launch(type, null);
        View root = screen.findViewById(android.R.id.content);
        settle(300);
        // The wait ends on whichever comes first, the empty message or a first row, so the same
        // helper serves empty and filled lists.
        await(() -> root.findViewById(R.id.msgInfoTv).getVisibility() == View.VISIBLE
                || ((ListView) root.findViewById(R.id.user_listview)).getChildCount() > 0);
        return texts(root);
    }

    @Test
    public void followsFansAndVisitorsListTheirUsers() {
        JsonObject me = signedInUser("中心");
        String uid = me.get("uid").getAsString();
        JsonObject idol = server.addUser("偶像", "13900000010");
        JsonObject fan = server.addUser("粉丝甲", "13900000011");
        server.follow(uid, idol.get("uid").getAsString());
        server.follow(fan.get("uid").getAsString(), uid);

        // Each expected string joins every shown text with a trailing |: the back label, the
        // title, then each user or the empty message.
        assertEquals("返回|关注|偶像|", shown(AttenListActivity.class));
        assertEquals("返回|粉丝|粉丝甲|", shown(FansListActivity.class));
        // There are no visits yet, so the visitors list shows its empty message.
        assertEquals("返回|最近访客|这里还没有内容|", shown(VisitorsListActivity.class));

        server.home.visit(uid, fan.get("uid").getAsString());
        VisitorsListActivity visitors = launch(VisitorsListActivity.class, null);
        ListView list = (ListView) visitors.findViewById(R.id.user_listview);
        await(() -> list.getChildCount() == 1);
        // Clicking the first row must open HomePageActivity with the visitor's uid in
        // HOMEPAGE_UID.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(visitors).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(fan.get("uid").getAsString(), page.getStringExtra(HomePageActivity.HOMEPAGE_UID));
    }
}
