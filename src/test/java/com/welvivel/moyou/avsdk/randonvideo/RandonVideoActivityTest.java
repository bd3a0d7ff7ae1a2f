/*
 * Exercises the random video chat screen against the test server and a second user's app. It
 * covers matching in either order, the call clock, added time, skipping and closing, following and
 * reporting, gifts, the side panel's pages and sharing, and the update dialog. Most tests queue
 * the partner with peerWaits, open the screen through the home and tap start; the partner's call
 * engine then answers and the screen shows the partner's details. Assertions read the screen's
 * views, and they read what the partner's socket received, which is looked up by message type with
 * last.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.jack.utils.UrlHelper;
import com.ksyun.media.rtc.kit.RTCClient;
import com.ksyun.media.rtc.network.NetworkMonitor;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;
import com.welvivel.moyou.avsdk.userinfo.AttenListActivity;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.register.RegisterActivity;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;
import com.welvivel.moyou.userinfo.setting.SettingActivity;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;
import com.welvivel.moyou.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import moyou.server.HomeApi;
import moyou.server.MatchApi;
import moyou.server.StandInServer;
import update.DownloadService;

public class RandonVideoActivityTest extends RandonVideoTestBase {

    @Test
    public void startMatchesWithTheWaitingUser() throws Exception {
        peerWaits();
        openRandonVideo();
        matchWithPeer();

        // These labels come from the partner's account, which users() set to sex 2 and a city, so
        // they show how the screen renders those fields.
        assertEquals("小红", text(R.id.tv_nickname));
        assertEquals("女", text(R.id.tv_sex));
        assertEquals("杭州", text(R.id.tv_locate));
        assertTrue(toastShown("与小红匹配成功"));
        // The partner, who was waiting first, receives an accept that carries this user's uid;
        // this side then starts the call, which the partner's engine reports with status 200.
        JsonObject accept = peerApp.last("accept");
        assertEquals(uid(me), accept.getAsJsonObject("live_info").get("uid").getAsString());
        await(() -> peerApp.last("living") != null);
        assertEquals(Integer.parseInt(uid(peer)), peerApp.last("living").get("recv_uid").getAsInt());
        assertEquals(Integer.valueOf(200), peerCallStarts.get(0));
        idleFor(1000);
        // The call clock starts at 30 seconds, so after one idle second it reads 00:29.
        assertEquals("00:29", text(R.id.tv_timeLeft));
    }

    @Test
    public void aWaitingUserIsCalledByTheNextOne() throws Exception {
        // Nobody is waiting this time, so tapping start leaves this user waiting with the loading
        // view up.
        openRandonVideo();
        click(R.id.host_redbag_bt);
        await(() -> "正在为你寻找有缘人…".equals(text(R.id.msg_tv)));
        assertTrue(visible(R.id.randonvideo_loading_ly));

        peerOnline(); // the partner comes second: this user is called
        peerApp.send("{\"type\":\"match\",\"uid\":" + uid(peer) + "}");
        await(() -> peerApp.last("onetone") != null);
        assertEquals(uid(me), peerApp.last("onetone").getAsJsonObject("live_info").get("uid").getAsString());
        // The partner dials this user's uid joined with RTC_APP_NAME at RTC_DOMAIN, the same form
        // peerOnline registers with; once the partner's name shows, the call has reached this
        // side.
        peerPhone.startCall(uid(me) + MatchApi.RTC_APP_NAME, MatchApi.RTC_DOMAIN);
        await(() -> visible(R.id.nickname_ly));
        assertEquals("小红", text(R.id.tv_nickname));
        assertEquals(Integer.valueOf(200), peerCallStarts.get(0));
    }

    /** The screen's call client, registered by the first tap on start. */
    private RTCClient registeredRtc() {
        // The wait is on the helper's is_register flag, not a fixed time, because registration
        // completes after the tap rather than during it.
        openRandonVideo();
        click(R.id.host_redbag_bt);
        await(() -> screen.rtcHelper.is_register);
        return screen.streamerFragment.mStreamer.getRtcClient();
    }

    @Test
    public void aCallToAnEmptyDomainFails() {
        // An empty domain from /querydomain gives the call nowhere to go, so startCall is expected
        // to report RTC_ERROR_STARTED_FAILED through the error listener.
        server.route("/querydomain", r -> "{\"domain\":\"\"}");
        RTCClient rtc = registeredRtc();
        // The list is copy-on-write because the listener may add to it on the kit's threads while
        // the test reads it.
        List<Integer> errors = new CopyOnWriteArrayList<>();
        rtc.setRTCErrorListener((error, detail) -> errors.add(error));
        rtc.startCall(uid(peer));
        await(() -> errors.contains(RTCClient.RTC_ERROR_STARTED_FAILED));
    }

    @Test
    public void aSignInRefusedAfterANetworkChangeIsAskedAgainLater() {
        RTCClient rtc = registeredRtc();
        AtomicInteger asked = new AtomicInteger();
        // From here on, every sign-in request is counted and answered with no body.
        server.route("/auth", r -> {   // refused: 404
            asked.incrementAndGet();
            return null;
        });
        // the network changes, as the kit's network watcher reports it (the stand-in watches none)
        ReflectionHelpers.<NetworkMonitor.NetworkChangeListener>getField(rtc, "networkChangeListener")
                .onNetworkTypeChanged();
        await(() -> toastShown("鉴权失败"));
        // For half a second after the refusal there is no second request. Only after a further 2
        // seconds does the screen ask again, so the count goes from 1 to 2.
        settle(500);
        assertEquals(1, asked.get());
        idleFor(2000);
        await(() -> asked.get() == 2);
    }

    @Test
    public void addedTimeCountsOnBothSides() throws Exception {
        peerWaits();
        openRandonVideo();
        matchWithPeer();

        click(R.id.add_time);
        await(() -> peerApp.last("addtime") != null);
        JsonObject sent = peerApp.last("addtime");
        assertEquals(Integer.parseInt(uid(peer)), sent.get("uid").getAsInt());
        // Adding time sends an addtime message of 30 seconds aimed at the partner's uid and costs
        // diamonds, leaving 90 on this user's server record.
        assertEquals(30, sent.get("time").getAsInt());
        assertEquals(90, me.get("diamond").getAsInt());
        idleFor(1000);
        // 30 seconds plus the 30 added, less one idle second, reads 00:59.
        assertEquals("00:59", text(R.id.tv_timeLeft));

        // the partner adds time for this user
        peerApp.send("{\"type\":\"addtime\",\"uid\":" + uid(me) + ",\"time\":15}");
        await(() -> toastShown("加时:15秒"));
        idleFor(1000);
        // 00:59 plus the partner's 15 seconds is 74 seconds; one more idle second leaves 73, shown
        // as 01:13.
        assertEquals("01:13", text(R.id.tv_timeLeft));
    }

    @Test
    public void nextEndsTheCallAndMatchesAgain() throws Exception {
        peerWaits();
        openRandonVideo();
        matchWithPeer();

        click(R.id.video_next);
        // Within the call's first 10 seconds, next is refused with a toast and the partner's call
        // is not stopped.
        assertTrue(toastShown("10秒后才能切换噢"));
        assertTrue(peerCallStops.isEmpty());

        // Ten one-second idles carry the call past that 10-second lock.
        for (int i = 0; i < 10; i++) {
            idleFor(1000);
        }
        click(R.id.video_next);
        // The second next hangs up once, shows the loading view again and puts this user back
        // among the server's waiting users.
        await(() -> visible(R.id.randonvideo_loading_ly) && server.socket.isWaiting(uid(me)));
        assertFalse(visible(R.id.nickname_ly));
        assertEquals(1, peerCallStops.size());
        // There are two match requests in all: the first start and the rematch after next.
        assertEquals(2, server.socket.count(uid(me), "match"));
    }

    @Test
    public void closeEndsTheCallWithOver() throws Exception {
        peerWaits();
        openRandonVideo();
        matchWithPeer();

        click(R.id.close);
        await(() -> peerApp.last("over") != null);
        assertEquals(1, peerCallStops.size());
        idleFor(200);
        // Close sends over to the partner, stops the call and returns to the start view, and the
        // server no longer pairs this user with anyone.
        assertTrue(visible(R.id.start_match_ly));
        assertFalse(visible(R.id.time_left_ly));
        assertEquals(null, server.socket.partnerOf(uid(me)));
    }

    @Test
    public void followAndReportThePartner() throws Exception {
        peerWaits();
        openRandonVideo();
        matchWithPeer();

        click(R.id.attent);
        // The follow is checked in three places: the app's static atten_uids set, the server's
        // follow list and the resource the icon was created from.
        await(() -> MainActivity.atten_uids.contains(uid(peer)));
        assertTrue(server.follows.get(uid(me)).contains(uid(peer)));
        assertEquals(R.drawable.randonvideo_has_attent,
                shadowOf(((ImageView) screen.findViewById(R.id.attent)).getDrawable()).getCreatedFromResId());
        // A second tap undoes the follow both in the app and on the server.
        click(R.id.attent);
        await(() -> !MainActivity.atten_uids.contains(uid(peer)));
        assertFalse(server.follows.get(uid(me)).contains(uid(peer)));

        click(R.id.report_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's left button confirms the report, which the server stores as
        // reporter>reported.
        dialog.findViewById(R.id.custom_dialog_left).performClick();
        await(() -> toastShown("官方将对该用户进行审查"));
        assertEquals(uid(me) + ">" + uid(peer), server.match.reports.get(0));
    }

    @Test
    public void aGiftFromThePartnerAddsTime() throws Exception {
        peerWaits();
        openRandonVideo();
        matchWithPeer();

        peerApp.send("{\"type\":\"gift\",\"gift_type\":1,\"gift_id\":2,\"gift_name\":\"啤酒\",\"uid\":\"" + uid(peer)
                + "\",\"recv_uid\":" + uid(me) + ",\"nickname\":\"小红\",\"price\":5,\"recv_diamond\":5,"
                + "\"chat_time\":20,\"gift_nums\":1}");
        // The gift's recv_diamond of 5 shows in the gold count, and its chat_time of 20 extends
        // the call.
        await(() -> "5".equals(text(R.id.txt_gold_count)));
        idleFor(1000);
        // 30 seconds plus the gift's 20, less one idle second, reads 00:49.
        assertEquals("00:49", text(R.id.tv_timeLeft));

        // A luxury gift sent in a short video's player, closed since: the partner's play here, one after the other.
        loadGiftCatalogue();
        VideoSquareEntity video = new Gson().fromJson(server.home.addVideo(uid(peer), "跳舞", 0), VideoSquareEntity.class);
        ActivityController<LittlePlayerActivity> player = Robolectric.buildActivity(LittlePlayerActivity.class,
                new Intent().putExtra(LittlePlayerActivity.video_entity_key, video)).setup();
        player.get().findViewById(R.id.img_gift).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The idle lets the panel fill before the entry is found by its label.
        idleFor(100);
        ((View) find(panel, "奶油").getParent()).performClick();
        panel.findViewById(R.id.gift_send_bt).performClick();
        await(() -> LuxuryGiftUtil.is_showing_luxury_gift);
        // The player is destroyed only after its luxury gift is showing, so the two gifts below
        // reach this screen with the static flag as the player left it.
        player.pause().stop().destroy();
        for (int id : new int[]{8, 12}) {
            peerApp.send("{\"type\":\"gift\",\"gift_type\":3,\"gift_id\":" + id + ",\"uid\":\"" + uid(peer)
                    + "\",\"recv_uid\":" + uid(me) + ",\"nickname\":\"小红\",\"recv_diamond\":5}");
        }
        // The first gift's view must appear. After 15 idle seconds the second gift's view is
        // present too, so the second one played after the first instead of being lost.
        await(() -> screen.findViewById(R.id.ring_root) != null);
        idleFor(15000);
        assertNotNull(screen.findViewById(R.id.necklace_root));
    }

    @Test
    public void theSidePanelLeadsToTheUsersPages() {
        // The grade is set on the server record before the screen opens so that the side panel
        // shows it.
        me.addProperty("grade", "7");
        openRandonVideo();

        click(R.id.iv_myface);
        assertTrue(visible(R.id.serachLayout));
        assertEquals("阿明", text(R.id.id_name));
        assertEquals("ID:" + uid(me), text(R.id.id_value));
        assertEquals("7", text(R.id.grade_tv));
        // Each row gives the entry to tap, the activity it must start and, for web pages, the
        // path; the expected URL is SERVER_URL, then the path, then this user's uid.
        Object[][] rows = {
                {R.id.shouyi_layout, UpLoadFileWebViewActivity.class, "profile/earnings?uid="},
                {R.id.dengji_layout, UpLoadFileWebViewActivity.class, "profile/mygrade?uid="},
                {R.id.shimingrenzheng_layout, UpLoadFileWebViewActivity.class, "other/certify?uid="},
                {R.id.zhanghu_layout, BuyDiamondActivity.class, null},
                {R.id.guanzhu_layout, AttenListActivity.class, null},
                {R.id.shezhi_layout, SettingActivity.class, null}};
        for (Object[] row : rows) {
            nextTap();
            click((Integer) row[0]);
            Intent page = awaitStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), page.getComponent().getClassName());
            if (row[2] != null) {
                assertEquals(UrlHelper.SERVER_URL + row[2] + uid(me), page.getStringExtra("input_url"));
            }
        }
        click(R.id.imageLayout);
        Intent profile = awaitStartedActivity();
        assertEquals(RegisterActivity.class.getName(), profile.getComponent().getClassName());
        // The avatar opens the registration screen in edit mode, which the INFO_MODIFY_KEY extra
        // marks.
        assertTrue(profile.getBooleanExtra("INFO_MODIFY_KEY", false));
    }

    @Test
    public void shareFromTheSidePanel() {
        openRandonVideo();

        click(R.id.iv_myface);
        assertTrue(visible(R.id.serachLayout));
        screen.findViewById(R.id.share_bt).performClick();
        View panel = null;
        // The share panel lives in its own window, so every root view is searched and the one
        // holding the WeChat entry is kept.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            panel = window.findViewById(R.id.shareWeiXinLayout) != null ? window : panel;
        }
        panel.findViewById(R.id.shareWeiXinLayout).performClick();
        Intent wechat = awaitStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // The shared text is read back from the named preferences under shared_0. It must begin
        // with the invite line and end with this user's share link for the weixin platform.
        String shared = screen.getSharedPreferences("wx_standin", 0).getString("shared_0", "");
        assertTrue(shared, shared.startsWith("阿明邀请你来陌友\n"));
        assertTrue(shared, shared.endsWith(HomeApi.WEB_ROOT + "/share/" + uid(me) + "?pf=weixin"));
    }

    @Test
    public void aNewVersionIsDownloadedAndInstalled() throws Exception {
        // A server version of 2 makes the screen offer an update as it opens, with the server's
        // message shown in the dialog.
        server.newVersion = 2;
        server.newVersionMessage = "修复了一些问题";
        openRandonVideo();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
        // The left button accepts the update and starts DownloadService with the package address
        // as updateUrl.
        dialog.findViewById(R.id.custom_dialog_left).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StandInServer.IMG_ROOT + "/update/moyou.apk", download.getStringExtra("updateUrl"));

        // The service is run by hand with start id 1. It saves the download as moyou_update.apk in
        // the app's downloads folder and then starts the installer with the package-archive type.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent install = awaitStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "moyou_update.apk");
        // The saved file must hold exactly the bytes expected for version 2.
        assertEquals("moyou 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aForcedUpdateDeclinedClosesTheScreen() {
        server.newVersion = 2;
        // An update type of 1 makes the update forced, so declining with the right button finishes
        // the screen and starts no download.
        server.newVersionUpType = 1;
        openRandonVideo();

        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
