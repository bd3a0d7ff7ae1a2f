/*
 * Checks the app's message socket against the test server's socket end. That end records the
 * frames each uid sent, can push frames to a uid, whole or in pieces, and can drop a connection.
 * Most tests open the random video screen through RandonVideoTestBase, then assert on the recorded
 * frames, on the Utils connection flags and on toasts or dialogs. A SocketPeer plays a second
 * device logging in as the same user. Network loss is played by replacing Robolectric's
 * ConnectivityManager state and broadcasting CONNECTIVITY_ACTION.
 */
package com.welvivel.moyou.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jack.utils.Utils;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoTestBase;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.msg.socket.SocketConnectReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;

/**
 * The message socket as the random video screen runs it: the login, the frames both ways, the
 * heartbeat, a second login elsewhere, and losing the network.
 */
public class SocketTest extends RandonVideoTestBase {

    @Test
    public void theScreenLogsInOnTheSocketAndForPushes() {
        openRandonVideo();

        // The first frame the server got from this user must be the login.
        JsonObject login = server.socket.received(uid(me)).get(0);
        assertEquals("login", login.get("type").getAsString());
        assertEquals("阿明", login.get("nickname").getAsString());
        // The login carries the socket port as a string under sport.
        assertEquals(String.valueOf(server.socket.port()), login.get("sport").getAsString());
        assertTrue(Utils.isSocketConnected);
        // The push token reaches the user's server record some time after the login, so the test
        // waits for it.
        await(() -> me.has("push_token"));
        assertTrue(me.get("push_token").getAsString().startsWith("xg"));
    }

    @Test
    public void framesAreSizedInBytesAndOddFramesAreDropped() throws Exception {
        openRandonVideo();

        // 3 bytes a character: 130 of them and "!" make a body of 420 bytes, whose length's low byte is
        // above 127
        StringBuilder notice = new StringBuilder("!");
        for (int i = 0; i < 130; i++) {
            notice.append('陌');
        }
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("type", "broadcast");
        broadcast.addProperty("msg", notice.toString());
        // The message is "!" at 1 byte plus 130 characters at 3 bytes each, which is 391 bytes.
        // The JSON wrapper of type and msg adds 29 bytes, for 420 in all. 420 is 0x1A4, whose low
        // byte is 0xA4, or 164.
        assertEquals(420, broadcast.toString().getBytes(StandardCharsets.UTF_8).length);
        // The frame arrives split, so the app has to assemble it by its byte length before showing
        // the toast.
        server.socket.pushInPieces(uid(me), broadcast.toString());
        await(() -> toastShown(notice.toString()));

        // types the app has no use for, the server's errors and text that is not JSON change nothing
        server.socket.push(uid(me), "{\"type\":\"radar\"}");
        server.socket.push(uid(me), "{\"type\":\"nosuchtype\",\"uid\":1}");
        server.socket.push(uid(me), "{\"type\":\"error\",\"msg\":\"坏了\"}");
        server.socket.push(uid(me), "not json");
        server.socket.push(uid(me), "{\"type\":\"broadcast\",\"msg\":\"还在\"}");
        // The last broadcast is pushed after the odd frames. Once its toast shows, every earlier
        // frame has been handled.
        await(() -> toastShown("还在"));
        // A single login shows none of the odd frames made the app reconnect.
        assertEquals(1, server.socket.count(uid(me), "login"));
    }

    @Test
    public void answeredHeartbeatsKeepTheConnection() {
        me.addProperty("heart", 1);
        openRandonVideo();

        // Over 5.5 seconds, at least four heartbeats must arrive while the login stays the only
        // one. So answered heartbeats never trigger a reconnect.
        settle(5500);
        assertTrue(server.socket.count(uid(me), "heart") >= 4);
        // The frame right after the login carries the user's uid.
        assertEquals(uid(me), server.socket.received(uid(me)).get(1).get("uid").getAsString());
        assertEquals(1, server.socket.count(uid(me), "login"));
    }

    @Test
    public void aSocketTheServerClosedLogsInAgainWhenStartedAgain() {
        openHome(uid(me));
        // The socket is driven directly with the application context, with no screen to answer its
        // broadcasts.
        DealSocketMsg socket = new DealSocketMsg();
        socket.setNotifyContext(RuntimeEnvironment.getApplication());
        socket.startSocket();
        await(() -> server.socket.count(uid(me), "login") == 1);

        // The app sees the end of the stream and asks for a reconnect, which no screen answers here.
        server.socket.drop(uid(me));
        // When the server closes the stream, the app broadcasts INTERRUP_CONNECT instead of
        // reconnecting by itself.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> SocketConnectReceiver.INTERRUP_CONNECT.equals(i.getAction())));
        // A screen that starts the socket (as the random video does when it opens) logs in again at once.
        socket.startSocket();
        await(() -> server.socket.count(uid(me), "login") == 2);
    }

    @Test
    public void aLoginElsewhereShowsTheKickout() throws Exception {
        openRandonVideo();

        SocketPeer elsewhere = new SocketPeer(server.socket.port());
        // A second connection logs in with the same user record, which makes the server end the
        // app's session.
        elsewhere.login(me);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的帐号已在其他设备登录",
                ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
        // The left button closes the random video screen.
        dialog.findViewById(R.id.custom_dialog_left).performClick();
        assertTrue(screen.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // The PendingIntent of the next scheduled alarm is what relaunches the app at
        // MainActivity.
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        elsewhere.close();
    }

    @Test
    public void theSocketComesBackWithTheNetwork() {
        openRandonVideo();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Losing the network shows a toast and clears isSocketConnected.
        network(connectivity, false);
        await(() -> toastShown("网络断了"));
        assertTrue(!Utils.isSocketConnected);

        network(connectivity, true);
        // When the network returns, exactly one new login is expected, and isSocketLogin must be
        // set again.
        await(() -> server.socket.count(uid(me), "login") == 2 && Utils.isSocketLogin);
        // After a further second the count is still 2, so the return of the network does not make
        // the app log in twice.
        settle(1000);
        assertEquals(2, server.socket.count(uid(me), "login"));
    }

    private void network(ConnectivityManager connectivity, boolean up) {
        // Wi-Fi is the only network that changes. Mobile is always reported disconnected, and the
        // active network is null while down.
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, up, state);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(up ? wifi : null);
        // Receivers only react to the broadcast, so the connectivity state must be set before it
        // is sent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
