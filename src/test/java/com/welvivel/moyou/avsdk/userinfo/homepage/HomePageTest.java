/*
 * Tests the user home page from both sides: another user's page reached from the home list, and
 * one's own page opened directly. openAnchorPage adds an anchor with a profile, signs in a viewer
 * and taps the anchor's row, so the page loads as it does in the app. The more helper opens the
 * page's popup menu once its block entry can act. The tests cover the profile, photos and video,
 * tabs, follow, block and report, and the call button's diamond check and 20-second limit.
 */
package com.welvivel.moyou.avsdk.userinfo.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.find.littlevideo.LittleVideoPlayer;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.rong.imlib.model.UserInfo;

public class HomePageTest extends HomeTestBase {

    private JsonObject me;
    private JsonObject anchor;
    private String anchorUid;
    private HomePageActivity page;

    /** Signs in, opens the home and taps the anchor in the one-to-one list, as a user would. */
    private View openAnchorPage() {
        // The anchor's fields are set before the page opens so that the header, photos and details
        // tab show them; face_array holds two photo paths split by ';', and tag holds two tags.
        anchor = server.home.addAnchor("小雪", 1);
        anchorUid = anchor.get("uid").getAsString();
        anchor.addProperty("age", 23);
        anchor.addProperty("xingzuo", "天秤座");
        anchor.addProperty("face_array", "/face/a.png;/face/b.png");
        anchor.addProperty("job", "舞蹈老师");
        anchor.addProperty("tag", "阳光开朗;旅行控");
        anchor.addProperty("video_url", "http://img.liveapp.example/video/intro.mp4");
        me = server.addUser("阿杰", "13900000020");
        AULiveHomeActivity home = openHome(me.get("uid").getAsString());
        View list = home.findViewById(R.id.home_content);
        await(() -> texts(list).contains("小雪|"));
        nextTap();
        // The row is found by name and its layout_one is tapped, and the page is then launched
        // with the intent the home started.
        row((ListView) list.findViewById(R.id.pull_to_refresh_listview), "小雪").findViewById(R.id.layout_one).performClick();
        page = launch(HomePageActivity.class, shadowOf(home).getNextStartedActivity());
        View root = page.findViewById(android.R.id.content);
        // The ID line appears only once the profile has loaded.
        await(() -> texts(root).contains("ID:" + anchorUid));
        return root;
    }

    private PopupWindow more() {
        nextTap();
        page.findViewById(R.id.more_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The block entry answers taps once the server said whether the user is blocked.
        await(() -> popup.getContentView().findViewById(R.id.more_lahei).hasOnClickListeners());
        return popup;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anotherUsersPageShowsTheProfileTabsAndFollowsBothWays() {
        View root = openAnchorPage();
        String shown = texts(root);
        // The header runs age, star sign, the per-minute call price and the signature together as
        // consecutive texts.
        assertTrue(shown, shown.contains("小雪|") && shown.contains("23|天秤座|视频聊天20钻石/分钟|小雪的签名|"));
        // The looping adapter's real count, not its page count, matches the two paths in
        // face_array.
        assertEquals(2, ((LoopPagerAdapter) ((RollPagerView) root.findViewById(R.id.homepage_photos)).getViewPager()
                .getAdapter()).getRealCount());
        assertTrue(root.findViewById(R.id.homepage_sendonetone).isEnabled());
        // Opening the page records exactly one visit from the viewer on the anchor.
        assertEquals(Collections.singleton(me.get("uid").getAsString()), server.home.visits.get(anchorUid));

        // The first photo carries the user's video: a tap plays it.
        ViewPager photos = ((RollPagerView) root.findViewById(R.id.homepage_photos)).getViewPager();
        View first = null;
        for (int i = 0; i < photos.getChildCount(); i++) {
            // Only a page with its play mark visible carries the video, and the loop keeps the
            // last such child.
            if (photos.getChildAt(i).findViewById(R.id.iv_canplay).getVisibility() == View.VISIBLE) {
                first = photos.getChildAt(i);
            }
        }
        nextTap();
        first.performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(LittleVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(anchor.get("video_url").getAsString(), play.getStringExtra("EXTRA_play_url_KEY"));
        // The player takes those extras: it plays the page's video, with its owner.
        LittleVideoPlayer player = launch(LittleVideoPlayer.class, play);
        await(() -> player.ksyMediaPlayer.isPlaying()
                && "小雪".equals(((TextView) player.findViewById(R.id.creater_nickname)).getText().toString()));

        // The second tab turns the pager to the user's details.
        ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
        LinearLayout tabs = (LinearLayout) ((LinearLayout) root.findViewById(R.id.toolbar_tab)).getChildAt(0); // its strip
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The settle lets the details page fill before its texts are read.
        settle(100);
        assertTrue(texts(pager).contains("职业|舞蹈老师|个性特征|阳光开朗|旅行控|"));
        pager.setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected());

        Button follow = (Button) root.findViewById(R.id.txt_followinlahei);
        follow.performClick();
        // The button text changes at once, before the request finishes; the app's atten_uids and
        // the server's record catch up after it.
        assertEquals("已关注", follow.getText().toString());
        await(() -> MainActivity.atten_uids.contains(anchorUid));
        assertTrue(server.follows.get(me.get("uid").getAsString()).contains(anchorUid));
        assertEquals("成功关注", toast());

        follow.performClick();
        // A second tap unfollows, and the button, the app set and the server record all revert.
        assertEquals("关注", follow.getText().toString());
        await(() -> !MainActivity.atten_uids.contains(anchorUid));
        assertFalse(server.follows.get(me.get("uid").getAsString()).contains(anchorUid));
        assertEquals("取消关注", toast());
    }

    @Test
    public void onesOwnPageRefusesFollowingAndChatting() {
        me = signedInUser("自己");
        String uid = me.get("uid").getAsString();
        page = launch(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra(HomePageActivity.HOMEPAGE_UID, uid).putExtra(HomePageActivity.USER_STATE, "0"));
        View root = page.findViewById(android.R.id.content);
        await(() -> texts(root).contains("ID:" + uid));
        assertEquals(View.GONE, root.findViewById(R.id.homepage_sendonetone).getVisibility());
        // Both buttons are GONE on one's own page, yet clicking them directly still shows the
        // refusal toasts.
        assertEquals(View.GONE, root.findViewById(R.id.txt_followinlahei).getVisibility());

        root.findViewById(R.id.txt_followinlahei).performClick();
        assertEquals("不能关注自己", toast());
        root.findViewById(R.id.txt_chat).performClick();
        assertEquals("不能跟自己聊天", toast());
        settle(200);
        // No follow list exists for this user and no screen was started, so neither refusal
        // reached the server or navigation.
        assertEquals(null, server.follows.get(uid));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void blockThenUnblockAndReportOnlyOnce() {
        openAnchorPage();
        String myUid = me.get("uid").getAsString();
        PopupWindow popup = more();
        TextView lahei = (TextView) popup.getContentView().findViewById(R.id.more_lahei);
        // The entry's label follows the server's state: 拉黑 when the anchor is not blocked, and 解除
        // after blocking.
        assertEquals("拉黑", lahei.getText().toString());
        lahei.performClick();
        // Choosing an entry dismisses the popup before the request completes.
        assertFalse(popup.isShowing());
        await(() -> "成功拉黑".equals(toast()));
        assertTrue(server.profile.blocks.get(myUid).contains(anchorUid));

        popup = more();
        lahei = (TextView) popup.getContentView().findViewById(R.id.more_lahei);
        assertEquals("解除", lahei.getText().toString());
        lahei.performClick();
        await(() -> "解除拉黑".equals(toast()));
        assertFalse(server.profile.blocks.get(myUid).contains(anchorUid));

        more().getContentView().findViewById(R.id.more_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_nottrue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bigbox_submit).performClick();
        await(() -> "成功举报".equals(toast()));
        assertEquals(1, server.profile.reports.size());
        // The server stores the report as reporter, reported, the chosen reason's text and 1,
        // joined with commas here.
        assertEquals(myUid + "," + anchorUid + ",不实信息,1", String.join(",", server.profile.reports.get(0)));

        more().getContentView().findViewById(R.id.more_report).performClick();
        // A second report is refused in the app with a toast and never reaches the server, so the
        // count stays at 1.
        assertEquals("已经举报过了哦", toast());
        settle(200);
        assertEquals(1, server.profile.reports.size());
    }

    @Test
    public void callButtonAsksTheServerThenOpensTheCallWithTheUser() {
        View root = openAnchorPage();
        View call = root.findViewById(R.id.homepage_sendonetone);
        // Too few diamonds for a minute: the server refuses and the user is sent to buy some.
        me.addProperty("diamond", 5);
        nextTap();
        call.performClick();
        Intent buy = awaitStartedActivity();
        assertEquals(BuyDiamondActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("钻石不足, 请先充值", toast());

        // The same user again within 20 s is refused without asking the server.
        nextTap();
        call.performClick();
        assertEquals("您请求的时间太频繁, 请稍候再试...", toast());

        // Idling 20 seconds clears the per-user limit, and with 100 diamonds the server allows the
        // call.
        idleFor(20000);
        me.addProperty("diamond", 100);
        call.performClick();
        Intent intent = awaitStartedActivity();
        assertEquals(MoYouOneToOneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(anchorUid, intent.getStringExtra("GET_UID_KEY"));
        // The call intent carries the anchor's uid, the per-minute price as a string and the
        // viewer as not the creator, and the invite extra holds the anchor's UserInfo.
        assertEquals("20", intent.getStringExtra("VIDEO_DIAMOND_KEY"));
        assertFalse(intent.getBooleanExtra("IS_CREATER_KEY", true));
        UserInfo peer = intent.getParcelableExtra("EXTRA_IN_INVITE_UID");
        assertEquals("小雪", peer.getName());
    }
}
