/*
 * Tests the home screen reached after the launcher's sync. The cases cover the order of the
 * one-to-one users list and its click to a profile page, the tab switches and the IM connection.
 * They also cover the anchor's availability switch kept in step with the server, and the titles of
 * the one-to-one adapter's rows when row views are reused. Each test seeds the server with
 * anchors, users and videos, opens the home through openHome and reads what it shows through
 * texts.
 */
package com.welvivel.moyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.AVEntity;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoActivity;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.find.onetoone.OneToOne2ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

public class AULiveHomeActivityTest extends HomeTestBase {

    @Test
    public void homeOpensOnTheOneToOneUsersAndSwitchesTabs() {
        // Anchors in states 2, 1 and 0; the list is expected to show state 1 first, then 2, then
        // 0.
        server.home.addAnchor("忙碌", 2);
        JsonObject waiting = server.home.addAnchor("等待", 1);
        server.home.addAnchor("离开", 0);
        JsonObject me = server.addUser("我自己", "13900000001");
        server.home.addVideo(waiting.get("uid").getAsString(), "海边日落", 0);

        AULiveHomeActivity home = openHome(me.get("uid").getAsString());
        // The application keeps a static reference to the home once the home is created.
        assertSame(home, AULiveApplication.mAuLiveHomeActivity);
        View root = home.findViewById(R.id.home_content);
        // Those taking calls first, then those in a call, then those away.
        await(() -> texts(root).contains("等待|"));
        String shown = texts(root);
        // Passing shown as the message prints the whole text when the order check fails.
        assertTrue(shown, shown.indexOf("等待") < shown.indexOf("忙碌") && shown.indexOf("忙碌") < shown.indexOf("离开"));

        ListView users = (ListView) root.findViewById(R.id.pull_to_refresh_listview);
        nextTap();
        // The intent started by the click carries the user's uid and their state as the string
        // "1".
        row(users, "等待").findViewById(R.id.layout_one).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(waiting.get("uid").getAsString(), page.getStringExtra(HomePageActivity.HOMEPAGE_UID));
        assertEquals("1", page.getStringExtra(HomePageActivity.USER_STATE));

        home.findViewById(R.id.tab_square).performClick();
        await(() -> texts(root).contains("海边日落|"));
        home.findViewById(R.id.tab_me).performClick();
        // The me tab shows the user's ID line and the entry to their own videos.
        await(() -> texts(root).contains("ID:" + me.get("uid").getAsString()));
        assertTrue(texts(root).contains("我的小视频"));

        // The random video tab opens its screen each time; the tab shown before stays checked.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.tab_random).performClick();
            assertEquals(RandonVideoActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
            assertTrue(((RadioButton) home.findViewById(R.id.tab_me)).isChecked());
        }

        // The IM client was connected with the token the server gave the user.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        // The token kept in the app's user info is the one the server issued for this user.
        assertEquals(me.get("im_token").getAsString(), AULiveApplication.getUserInfo().getIm_token());
    }

    @Test
    public void anchorsSwitchSendsTheirStatusAndARefusalPutsItBack() {
        // The anchor starts in state 0, so the switch is expected unchecked.
        JsonObject anchor = server.home.addAnchor("主播", 0);
        AULiveHomeActivity home = openHome(anchor.get("uid").getAsString());
        Switch status = (Switch) home.findViewById(R.id.user_status);
        // The switch's state is only read once the switch is visible.
        await(() -> status.getVisibility() == View.VISIBLE);
        assertFalse(status.isChecked());

        // setChecked fires the switch's change listener, which sends the new status; the server's
        // record then has is_live 1.
        status.setChecked(true);
        await(() -> "已开启一对一接听".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, anchor.get("is_live").getAsInt());

        // The server no longer counts the user an anchor: it refuses and the switch goes back.
        anchor.addProperty("onetone", 0);
        // Unchecking now meets a refusal: the toast shows the server's message, the switch is
        // checked again and is_live stays 1.
        status.setChecked(false);
        await(() -> "您还不是主播".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(status.isChecked());
        assertEquals(1, anchor.get("is_live").getAsInt());

        // The home listens to the switch again.
        anchor.addProperty("onetone", 1);
        // If the home stopped listening after setting the switch back, this change would never
        // reach the server.
        status.setChecked(false);
        await(() -> anchor.get("is_live").getAsInt() == 0);
    }

    @Test
    public void aRowOfUsersReusedForAnUntitledPairShowsNoTitle() {
        // Four entities make two rows of two; only the third has a title.
        ArrayList<AVEntity> users = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            users.add(new AVEntity());
        }
        users.get(2).setHas_title("新主播");
        OneToOne2ListAdapter adapter = new OneToOne2ListAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setEntities(users);
        // Position 1 covers entities 2 and 3, so its row shows the title.
        View row = adapter.getView(1, null, null);
        assertEquals("新主播|", texts(row.findViewById(R.id.title_layout)));
        // Reusing that row view as convertView for position 0, whose pair has no title, must hide
        // the title layout instead of keeping the old text.
        assertEquals(View.GONE, adapter.getView(0, row, null).findViewById(R.id.title_layout).getVisibility());
    }
}
