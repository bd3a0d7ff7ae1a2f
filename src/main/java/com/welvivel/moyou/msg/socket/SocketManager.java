/*
 * Single app-wide front for the socket connection. It owns one SocketService, hands it host, port
 * and the login text, and funnels outgoing messages through one background thread. startSocket
 * must run before sendMsg can deliver anything, and sending also needs Utils.isSocketLogin and
 * Utils.isSocketConnected to be true.
 */
package com.welvivel.moyou.msg.socket;

import android.content.Context;

import com.jack.utils.Trace;
import com.welvivel.moyou.tool.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketManager {
    private SocketService mSocketWorker;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static SocketManager instance;

    private SocketManager(Context context) {
        if (null == this.mSocketWorker) {
            this.mSocketWorker = new SocketService(context);
        }
    }

    /**
     * Only the first call's context is kept; later calls return the existing manager and ignore
     * their context.
     */
    public static SocketManager getInstance(Context context) {

        if (null == instance) {
            instance = new SocketManager(context);
        }
        return instance;
    }

    public synchronized void startSocket(OnMsgReceiveListener onMsgReceiveListener,
            String host, int port, String validate) {
        Trace.d("开始连接   startSocket");

        // A null host or a port of 0 skips the connect and only logs, so the service keeps
        // whatever configuration it had before.
        if (null != host && port != 0) {
            Trace.d("startSocket validate:" + validate);
            this.mSocketWorker.config(onMsgReceiveListener, host, port, validate);
            this.mSocketWorker.connect();
        } else {
            Trace.d("startSocket host 为空");
        }
    }

    /**
     * Each call sends on the one sender thread, in the order of the calls, so the caller never
     * blocks on socket I/O. The message is dropped, not queued, unless both the login flag and
     * the connected flag are set.
     */
    public synchronized void sendMsg(final String msg) {
        // 在发送线程中按顺序发送消息
        sender.execute(new Runnable() {

            @Override
            public void run() {

                if (null != msg && null != mSocketWorker && Utils.isSocketLogin
                        && Utils.isSocketConnected) {
                    Trace.d("send msg:" + msg);
                    mSocketWorker.send(msg);
                } else {
                    // Clearing the login flag here means that, after a lost connection, every
                    // later send is dropped, even once connected again, until something sets the
                    // flag back to true.
                    if (null == mSocketWorker || !Utils.isSocketConnected) {
                        Trace.d("mSockeetworker is null");
                        Utils.isSocketLogin = false;
                    }
                    Trace.d("isSocketLogin is：" + Utils.isSocketLogin
                            + " isSocketConnected:" + Utils.isSocketConnected);
                }

            }
        });
    }

    public synchronized void shutdown() {
        this.mSocketWorker.shutdown();
    }
}
