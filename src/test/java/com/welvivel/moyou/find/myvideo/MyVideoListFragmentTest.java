/*
 * Tests the screen that lists the signed-in user's own little videos against the test server. The
 * cases cover the first page and paging through the footer, the record button, deleting by long
 * press, a lost session and a failed next page. Each test seeds the server's video list, launches
 * MyVideoListActivity and waits for a known title in the fragment container's texts. It then works
 * the list by clicking cells, the footer or the dialog buttons.
 */
package com.welvivel.moyou.find.myvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.editevideo.RecordActivity;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.pull.widget.PullToRefreshView;
import com.welvivel.moyou.userinfo.BecomeAnchorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyVideoListFragmentTest extends HomeTestBase {

    @Test
    public void listsOwnVideosPageByPageAndRecordsNewOnes() {
        JsonObject me = signedInUser("拍客");
        String uid = me.get("uid").getAsString();
        // A video owned by another user, so the test can check that the list holds only the
        // signed-in user's own videos.
        server.home.addVideo(server.addUser("别人", "13900000009").get("uid").getAsString(), "别人的视频", 0);
        // Twenty-two own videos, more than the first page shows.
        for (int i = 1; i <= 22; i++) {
            server.home.addVideo(uid, "第" + i + "个", 0);
        }
        // Its row is then expected to show the iv_check marker.
        server.home.videos.get(0).addProperty("status", -1); // the newest waits for review

        MyVideoListActivity screen = launch(MyVideoListActivity.class, null);
        View root = screen.findViewById(R.id.fragment_container);
        // The trailing "|" matches the whole shown text, so a longer title that starts with these
        // characters does not end the wait.
        await(() -> texts(root).contains("第22个|"));
        assertTrue(texts(root).startsWith("返回|我的小视频|"));
        ListView list = (ListView) root.findViewById(R.id.pull_to_refresh_listview);
        assertEquals(View.VISIBLE, row(list, "第22个").findViewById(R.id.iv_check).getVisibility());
        // Counts data rows only, since the adapter's count also includes header and footer views;
        // 10 rows hold up to 20 videos at two per row.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The footer loads the next page; a page that comes back empty turns it off.
        View footer = list.findViewById(R.id.pull_footer_text);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // The second page adds one row, for 11 in all.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 11);
        footer.performClick();
        // The next request brings back nothing, and the footer is hidden.
        await(() -> footer.getVisibility() == View.GONE);
        // The empty page neither drops nor duplicates a row.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(texts(root).contains("别人的视频"));

        // Without passing the click guard's window, the record button's click could be ignored.
        nextTap();
        root.findViewById(R.id.topRightImg).performClick();
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // Opening the recorder from this screen leaves the static review flag off.
        assertFalse(BecomeAnchorActivity.IS_REVIEW);
    }

    @Test
    public void aLongPressOnAVideoDeletesThatVideoOnceConfirmed() {
        JsonObject me = signedInUser("拍客");
        for (int i = 1; i <= 4; i++) {
            server.home.addVideo(me.get("uid").getAsString(), "第" + i + "个", 0);
        }
        MyVideoListActivity screen = launch(MyVideoListActivity.class, null);
        View root = screen.findViewById(R.id.fragment_container);
        await(() -> texts(root).contains("第4个|"));
        ListView list = (ListView) root.findViewById(R.id.pull_to_refresh_listview);

        // The second row's right-hand video: declined, nothing goes; confirmed, that one goes.
        row(list, "第1个").findViewById(R.id.layout_two).performLongClick();
        // The right button declines: after settling, the server still holds all four videos.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_right).performClick();
        settle(300);
        assertEquals(4, server.home.videos.size());
        row(list, "第1个").findViewById(R.id.layout_two).performLongClick();
        // The left button confirms, and the video goes from both the list and the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left).performClick();
        await(() -> !texts(root).contains("第1个"));
        assertEquals(3, server.home.videos.size());
        assertTrue(texts(root).contains("第2个|"));

        // A tap still opens the player.
        nextTap();
        // A plain click on a cell still starts the player after a deletion.
        row(list, "第2个").findViewById(R.id.layout_one).performClick();
        assertEquals(LittlePlayerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLostSessionOpensTheLoginOnceAndShowsTheServersWords() {
        signedInUser("掉线");
        // Drops every session the server holds while the app still counts the user as signed in.
        server.sessions.clear();
        MyVideoListActivity screen = launch(MyVideoListActivity.class, null);
        View root = screen.findViewById(R.id.fragment_container);
        await(() -> texts(root).contains("请先登录"));
        // The screen shows the server's words and starts the login screen.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Pulled down again: the answer is the same, the login is not opened twice.
        ((PullToRefreshView) root.findViewById(R.id.pull_to_refresh_listview)).initRefresh(0);
        settle(500);
        // The same answer again starts no second login screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNextPageLostOnTheNetworkKeepsThePagesShown() {
        JsonObject me = signedInUser("拍客");
        for (int i = 1; i <= 22; i++) {
            server.home.addVideo(uid(me), "第" + i + "个", 0);
        }
        MyVideoListActivity screen = launch(MyVideoListActivity.class, null);
        View root = screen.findViewById(R.id.fragment_container);
        await(() -> texts(root).contains("第22个|"));
        ListView list = (ListView) root.findViewById(R.id.pull_to_refresh_listview);
        // Points the HTTP proxy at port 1 so the next request fails to connect; it is set back to
        // the server's port once the failure text shows, so later requests in this test succeed.
        System.setProperty("http.proxyPort", "1");
        list.findViewById(R.id.pull_footer_text).performClick();
        String failText = screen.getString(R.string.get_info_fail);
        await(() -> texts(root).contains(failText));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        // A video deleted now takes only itself off the list.
        row(list, "第22个").findViewById(R.id.layout_two).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left).performClick();
        await(() -> !texts(root).contains("第21个"));
        assertTrue(texts(root).contains("第22个|"));
    }
}
