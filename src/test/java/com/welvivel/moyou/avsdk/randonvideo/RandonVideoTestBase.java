/*
 * Shared setup for the random video tests. Before each test it grants the camera and microphone,
 * clears static state and adds two users on the server: this one, and a partner with a set sex and
 * city. Tests call peerOnline or peerWaits to bring up the partner's socket app and call engine,
 * openRandonVideo to reach the screen, and matchWithPeer to tap start; the view helpers read that
 * screen. After each test the screen is torn down, and the socket singleton and its flags are
 * cleared.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.Utils;
import com.ksyun.media.rtc.kit.RtcWrapper;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.msg.SocketPeer;
import com.welvivel.moyou.msg.socket.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import moyou.server.MatchApi;

/**
 * The random video screen opened from the home as a user would, and a partner: another user's app on the
 * message socket (SocketPeer) with its call engine registered at the RTC service, answering calls.
 */
public abstract class RandonVideoTestBase extends HomeTestBase {

    protected JsonObject me;
    protected JsonObject peer;
    protected SocketPeer peerApp;
    protected RtcWrapper peerPhone;
    /**
     * These hold the statuses from the partner's engine in arrival order; they are copy-on-write
     * because the engine's callbacks may add while the test reads.
     */
    protected final List<Integer> peerCallStarts = new CopyOnWriteArrayList<>();
    protected final List<Integer> peerCallStops = new CopyOnWriteArrayList<>();
    protected ActivityController<RandonVideoActivity> controller;
    protected RandonVideoActivity screen;

    @Before
    public void users() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // BtnClickUtils keeps its last time in a static field, so setting it to -1000 before each
        // test stops a value left by an earlier test from carrying over.
        Field last = BtnClickUtils.class.getDeclaredField("lastCleanTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
        // Utils keeps the socket state in static flags; clearing them makes openRandonVideo wait
        // for this test's own login rather than a stale one.
        resetSocketFlags();
        me = server.addUser("阿明", "13900000001");
        peer = server.addUser("小红", "13900000002");
        peer.addProperty("sex", 2);
        peer.addProperty("city", "杭州");
    }

    /** The home's random video tab, and the screen it opens once the camera is ready. */
    protected RandonVideoActivity openRandonVideo() {
        AULiveHomeActivity home = openHome(uid(me));
        home.findViewById(R.id.tab_random).performClick();
        Intent intent = awaitStartedActivity();
        // The screen is built from the intent the home sent, as it would be launched on a device.
        controller = Robolectric.buildActivity(RandonVideoActivity.class, intent).setup();
        screen = controller.get();
        // Robolectric leaves the window's visibility at GONE where a device shows it; the views are told
        // it shows, so that the call's clock (a Chronometer, which runs only in a shown window) runs.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        await(() -> visible(R.id.start_match_ly) && Utils.isSocketLogin);
        return screen;
    }

    /** The partner's app logs in and waits for a match. */
    protected void peerWaits() throws Exception {
        peerOnline();
        peerApp.send("{\"type\":\"match\",\"uid\":" + uid(peer) + "}");
        // The server answers a lone match with wait, so the partner is queued before this user
        // taps start.
        await(() -> peerApp.last("wait") != null);
    }

    /** The partner's app logs in, its call engine registered at the RTC service. */
    protected void peerOnline() throws Exception {
        peerApp = new SocketPeer(server.socket.port());
        peerApp.login(peer);
        // The login reply is awaited before the call engine is created and registered.
        await(() -> peerApp.last("login") != null);
        peerPhone = new RtcWrapper();
        peerPhone.registerEventListener(new RtcWrapper.RTCEngineEventListener() {
            public void onRegister(int status) {
            }

            public void onUnregister(int status) {
            }

            public void onCallStart(int status) {
                peerCallStarts.add(status);
            }

            public void onCallStop(int status) {
                peerCallStops.add(status);
            }

            // Every incoming call is answered at once, so a test needs no step on the partner's
            // side to connect.
            public void onIncomingCall(String msg) {
                peerPhone.answerCall();
            }

            public void onServiceError() {
            }

            public void onDataChannelConnectChange(int status) {
            }

            public void onAuthFailed() {
            }
        });
        // The partner registers as its uid followed by RTC_APP_NAME at RTC_DOMAIN, the same form
        // used to call this user in the tests.
        peerPhone.register(uid(peer) + MatchApi.RTC_APP_NAME, MatchApi.RTC_DOMAIN, "peer-token");
    }

    /** Taps start; the partner waiting, the call is up once the partner's name shows. */
    protected void matchWithPeer() {
        click(R.id.host_redbag_bt);
        await(() -> visible(R.id.nickname_ly));
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
    }

    protected boolean visible(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether a toast showed the text (a plain toast, or the screen's own my_toast). */
    protected static boolean toastShown(String text) {
        // The shadow's own check covers plain text toasts; the screen's my_toast uses a custom
        // view, so its toast_text is checked next.
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView view = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_text);
            // contentEquals compares against the view's CharSequence directly, and a toast without
            // that text view is skipped.
            if (view != null && text.contentEquals(view.getText())) {
                return true;
            }
        }
        return false;
    }

    private static void resetSocketFlags() {
        Utils.isSocketConnected = false;
        Utils.isSocketLogin = false;
        Utils.isAgainLogin = false;
        Utils.isExitLogin = false;
    }

    /** The socket and its flags outlive a screen, as in one process; each test starts from none. */
    @After
    public void closeScreen() throws Exception {
        if (controller != null) {
            try {
                // If tearing down throws, the screen is at least taken off EventBus so that it
                // receives no events meant for later tests.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                EventBus.getDefault().unregister(screen);
            }
        }
        // SocketManager keeps a static instance, so shutting it down and nulling it makes the next
        // test open a fresh connection.
        Field instance = SocketManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        SocketManager manager = (SocketManager) instance.get(null);
        if (manager != null) {
            manager.shutdown();
            instance.set(null, null);
        }
        resetSocketFlags();
        if (peerApp != null) {
            peerApp.close();
        }
        if (peerPhone != null) {
            peerPhone.release();
        }
    }
}
