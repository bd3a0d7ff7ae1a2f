/*
 * Relays the two socket status broadcasts to one SocketListener. SocketService sends them on
 * connect success and on each reconnect tick.
 */
package com.welvivel.moyou.msg.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SocketConnectReceiver extends BroadcastReceiver {

    public SocketListener listener;
    public static final String INTERRUP_CONNECT = "com.welvivel.aoao.socket.shutdown";
    public static final String SUCC_CONNECT = "com.welvivel.aoao.socket.connect";

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. A listener must be set before a matching broadcast arrives.
        if (intent.getAction().equals(INTERRUP_CONNECT)) {
            listener.onSocketInterruptConnected();
        } else if (intent.getAction().equals(SUCC_CONNECT)) {
            listener.onSocketConnected();
        }
    }

}
