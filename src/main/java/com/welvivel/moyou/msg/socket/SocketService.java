/*
 * Runs the socket connection. A listener thread opens the socket, sends the login text, starts the
 * heartbeat, then reads frames and passes each one to SocketMsgFilter. Every frame in both
 * directions is a two-byte big-endian body length followed by that many body bytes. config must
 * run before connect, because the thread reads the host, port, login text and filter that config
 * sets. Most failures start a timer that broadcasts INTERRUP_CONNECT every minute until a
 * successful connect cancels it; after each failed pass the listener thread waits mHeartDelay and
 * reconnects.
 */
package com.welvivel.moyou.msg.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jack.utils.Trace;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.tool.Utils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务 Manager只是提供了对象的引用
 *
 */
public class SocketService {
    private Context mContext;
    private String host;
    private String mLoginString;
    private int port;

    /**
     * Two header bytes hold at most 65535, so a body must be shorter than this; send drops a
     * longer one without writing it.
     */
    private static final int MAX_PACKET_BODY_LENGTH = 65536;

    private int mSocketConnectionTimeout = 60000;
    /**
     * Milliseconds between heartbeats, also used as the wait between reconnect attempts;
     * startHeartThread sets it from the user's heart setting.
     */
    public int mHeartDelay = 60000;

    private Socket socket;
    private SocketAddress socketAddress;
    public boolean mDisablePushSound;
    public boolean mPushInterval;

    public boolean isSocketRunning = false;
    /**
     * Set by shutdown, and by the read loop when it finds the socket closed; either way the
     * listener thread leaves its loops. conn clears it.
     */
    private boolean isSocketInterrupt = false;
    /**
     * Stops the heartbeat loop. shutdownheart sets it, and startHeartThread clears it before
     * starting a new thread.
     */
    private boolean isHeartInterrupt = false;

    /**
     * The listener thread waits on lockobj between connect attempts.
     */
    Object lockobj = new Object();
    Object heartlockobj = new Object();

    Thread socketThread;
    Thread heartThread;

    /**
     * Counts heartbeats sent since the last answer or restart; the handler's what 100 resets it to
     * 0.
     */
    private int heartCount = 0;

    private static final int START_RECONNECT = 101;
    private static final int STOP_TIMER_TASK = 102;

    private SocketMsgFilter mSocketMsgFilter;

    /**
     * True while no reconnect task is scheduled, so startReconnectTask schedules at most one at a
     * time.
     */
    private boolean isCancelTimer = true;

    private int connectCount = 0;
    private int connectTime = 60 * 1000;

    private Timer reconnectTime = new Timer();
    private TimerTask reconnectSchedule = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this service.
     * Heartbeat resets, reconnect broadcasts and timer cancels all run on that thread, as do the
     * listener callbacks that SocketMsgFilter posts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // What 100 comes from SocketMsgFilter when the server sends a heartbeat, and from
                // startHeartThread when a heartbeat thread starts.
                case 100:
                    Trace.d("heart send succ");
                    heartCount = 0;
                    break;
                case START_RECONNECT: {
                    Trace.d("START_RECONNECT 开始重连 issocketConnected:"
                            + Utils.isSocketConnected);
                    // Each timer tick tells the SocketConnectReceiver listener that the connection
                    // is down and counts the attempt; connectCount returns to 0 on a successful
                    // connect.
                    mContext.sendBroadcast(new Intent(
                            SocketConnectReceiver.INTERRUP_CONNECT));
                    connectCount += 1;
                    break;
                }

                case STOP_TIMER_TASK:
                    clearTask();
                    break;
            }
        }
    };

    public SocketService(Context context) {
        this.mContext = context;
    }

    /**
     * 配置回调 host port
     *
     * @param onMsgReceiveListener
     * @param host
     * @param port
     * @param loginString
     */
    public void config(OnMsgReceiveListener onMsgReceiveListener, String host,
            int port, String loginString) {
        this.host = host;
        this.port = port;
        mLoginString = loginString;

        // A new filter is made on each config and bound to this service's handler, so parsed
        // messages reach the listener on the handler's thread.
        mSocketMsgFilter = new SocketMsgFilter(handler, onMsgReceiveListener);
    }

    /**
     * 套接字连接
     */
    public synchronized void connect() {
        conn();
    }

    private synchronized void conn() {

        // The thread is created only when none exists; shutdown nulls it so that the next connect
        // builds a fresh one.
        if (null == socketThread) {

            socketThread = new Thread(new SocketListenerThread());
        }

        isSocketInterrupt = false;

        // If the thread is alive and its socket is closed (or gone after close()), it is in
        // lockobj.wait. notifyAll ends that wait so it reconnects at once.
        if (!socketThread.isAlive()) {
            socketThread.start();
        } else {
            // 套接字已关闭时唤醒等待中的连接线程
            if (socket == null || socket.isClosed()) {
                synchronized (lockobj) {
                    lockobj.notifyAll();
                }
            }

        }
    }

    /**
     * 启动心跳线程
     */
    private synchronized void startHeartThread() {

        // The user's heart setting is in seconds, so 30 gives 30000 ms. Any exception, such as
        // missing user info, falls back to 60000 ms. A setting of 0 gives 0, and lockobj.wait(0)
        // then waits until conn notifies.
        try {
            int heart_time = AULiveApplication.getUserInfo().heart;
            mHeartDelay = heart_time * 1000;
            Trace.d("startHeartThread()设置心跳:" + heart_time + "秒");
        } catch (Exception e) {
            mHeartDelay = 60 * 1000;
        }

        // Only one heartbeat thread runs; if one is still alive, only the delay changes. The empty
        // message resets heartCount before the first beat.
        if (heartThread == null) {
            handler.sendEmptyMessage(100);
            isHeartInterrupt = false;

            heartThread = new Thread(new HeartThread());
            heartThread.start();

        }

    }

    /**
     * 套接字关闭
     */
    private synchronized void close() {

        try {
            // An unconnected socket is not closed, but the field is still cleared and the
            // heartbeat still stopped.
            if (socket != null && socket.isConnected()) {
                socket.close();
            }
            if (socketAddress != null) {
                socketAddress = null;
            }
            socket = null;
            shutdownheart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void shutdownheart() {

        if (heartThread != null) {
            // The flag ends the loop even when the interrupt lands outside the sleep; the
            // interrupt cuts a sleep short.
            isHeartInterrupt = true;
            heartThread.interrupt();
            heartThread = null;
        }
    }

    /**
     * 套接字链接释放中断
     */
    public synchronized void shutdown() {
        Trace.d("shutdown");
        if (socketThread != null) {
            // The flag is set and the thread interrupted before close, so a read that fails when
            // close shuts the socket finds the thread interrupted and does not start a reconnect.
            // The wait that follows then throws at once and ends the thread.
            isSocketInterrupt = true;
            socketThread.interrupt();
        }
        close();
        socketThread = null;
    }

    /**
     * 套接字连接套接字异常处理
     *
     * @param e
     * @param errorMsg
     */
    private void socketExceptionHanlder(Exception e, String errorMsg) {

        // A null exception or null message is only logged. Each phrase test uses indexOf > 0, so a
        // phrase matches only past the first character. A message built here, such as "socket is
        // null", begins with its phrase, so it falls to the last branch, which logs the errorMsg
        // code.
        if (null != e && null != e.getMessage()) {
            // Only an unreachable network skips the reconnect timer; every other exception with a
            // message starts it.
            if (e.getMessage().indexOf("Network is unreachable") > 0) {
                Trace.d("网络异常");
            } else {
                if (e.getMessage().indexOf("Connection timed out") > 0) {
                    Trace.d("链接超时");
                } else if (e.getMessage().indexOf("Connection refused") > 0) {
                    Trace.d("链接拒绝");
                } else if (e.getMessage().indexOf("socket is null") > 0) {
                    Trace.d("socket 为空");
                } else if (e.getMessage().indexOf("socket send msg execption") > 0) {
                    Trace.d("socket 发送消息异常");
                } else if (e.getMessage().indexOf("Socket closed") > 0) {
                    Trace.d("Socket closed");
                } else if (e.getMessage().indexOf("Socket is closed") > 0) {
                    Trace.d("Socket is closed");
                } else if (e.getMessage().indexOf("Broken pipe") > 0) {
                    Trace.d("Broken pipe");
                } else {
                    if (null != e && null != e.getMessage()) {
                        Trace.e("socketExceptionHanlder:" + errorMsg + ": "
                                + e.getMessage());
                    } else {
                        Trace.e("socketException is null  Hanlder:" + errorMsg);
                    }
                    // The codes name the call site: 1 is socket options, 2 is connect, 3 is a send
                    // with no socket, 4 is a write failure and 5 is the end of the read loop.
                    // Codes 6 and 7 log as other.
                    if ("1".equals(errorMsg)) {

                        Trace.d("exception is 1");
                    } else if ("2".equals(errorMsg)) {
                        Trace.d("exception is 2");
                    } else if ("3".equals(errorMsg)) {
                        Trace.d("exception is 3");
                    } else if ("4".equals(errorMsg)) {
                        Trace.d("exception is 4");
                    } else if ("5".equals(errorMsg)) {
                        Trace.d("exception is 5");
                    } else {
                        Trace.d("exception is other");
                    }

                }
                startReconnectTask();
            }
        } else {
            Trace.d("exception is null errormsg:" + errorMsg);
        }
    }

    /**
     * Frames data as a two-byte length followed by its UTF-8 bytes and writes the frame. Returns 1
     * once written and -1 otherwise: for null or blank data, no socket, a body of 65536 bytes or
     * more, a closed socket or a write error. Every socket failure except an oversized body goes
     * to socketExceptionHanlder. Because the method is synchronized, writes from the heartbeat
     * thread and the sender thread never interleave within a frame.
     */
    public synchronized int send(String data) {

        int returnOk = -1;
        if (null != data && data.trim().length() > 0) {

            if (null == socket) {
                socketExceptionHanlder(new Exception("socket is null"), "3");

            } else {
                try {

                    byte[] body = data.getBytes("UTF-8");

                    int len = body.length;
                    // protocol header
                    if (len < MAX_PACKET_BODY_LENGTH) {
                        byte head[] = new byte[2];
                        // Example: a 300-byte body gives head[0] = 1 and head[1] = 44, since 1 *
                        // 256 + 44 = 300.
                        head[0] = (byte) (len >> 8);
                        head[1] = (byte) (len & 255);
                        byte[] packet = new byte[head.length + body.length];

                        packet[0] = head[0];
                        packet[1] = head[1];

                        for (int i = 0; i < body.length; i++) {
                            packet[i + head.length] = body[i];
                        }

                        try {
                            if (socket.isClosed()) {

                                Trace.d("socket is closed");
                                socketExceptionHanlder(new Exception("Socket is closed"), "6");
                            } else {
                                OutputStream outStream = socket.getOutputStream();

                                outStream.write(packet, 0, (body.length + head.length));
                                outStream.flush();
                                returnOk = 1;
                            }
                        } catch (IOException e) {

                            socketExceptionHanlder(e, "4");
                        }
                    }
                } catch (UnsupportedEncodingException e) {

                }
            }

        }
        return returnOk;
    }

    /**
     * Writes data as raw bytes in the platform default charset with no length header. Returns 1
     * when written and -1 on an IOException.
     */
    public synchronized int sendConnect(final String data) {
        int returnOk = -1;

        try {

            OutputStream outStream = socket.getOutputStream();

            byte[] bytes = data.getBytes();
            outStream.write(bytes, 0, bytes.length);

            outStream.flush();
            returnOk = 1;
        } catch (IOException e) {
            socketExceptionHanlder(e, "sendConnect data error");
            Trace.d("sendConnect data error");
        }

        return returnOk;

    }

    private synchronized void startReconnectTask() {
        // Without this gate, each failure would add another repeating task; clearTask reopens it.
        if (isCancelTimer) {
            isCancelTimer = false;
            // clearTask cancels and nulls the Timer, and a cancelled Timer takes no new tasks, so
            // a new one is made here.
            if (reconnectTime == null) {
                reconnectTime = new Timer();
            }
            // 重新连接服务器
            Trace.d("打开定时器 startReconnectTask");
            reconnectSchedule = new TimerTask() {

                @Override
                public void run() {
                    // The timer thread only posts, so the broadcast and the attempt count run on
                    // the handler's thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(START_RECONNECT);
                        }
                    });
                }
            };

            // A delay of 0 fires the first broadcast at once, then one every connectTime ms until
            // STOP_TIMER_TASK cancels the timer.
            reconnectTime.schedule(reconnectSchedule, 0, connectTime);
        }

    }

    /**
     * 取消任务
     */
    private synchronized void clearTask() {

        // Reopening the gate lets the next failure schedule a fresh timer.
        isCancelTimer = true;
        if (reconnectTime != null) {
            Trace.d("取消定时器");

            reconnectTime.cancel();

            reconnectTime = null;
        }
    }

    //socket 线程 自定义重连
    public class SocketListenerThread extends Thread {

        private DataInputStream inStream;
        @Override
        public synchronized void run() {
            Trace.d("isSocketInterrupt:" + isSocketInterrupt);
            // Each pass builds a new socket, connects, reads until a failure, then waits
            // mHeartDelay before the next pass.
            while (!isSocketInterrupt) {

                socketAddress = new InetSocketAddress(host, port);
                socket = new Socket();

                try {
                    if (null != socket) {
                        socket.setKeepAlive(true);
                    } else {
                        socketExceptionHanlder(new Exception("socket is null"), "1");
                    }
                    if (null != socket) {
                        socket.setReceiveBufferSize(2097216);
                    } else {
                        socketExceptionHanlder(new Exception("socket is null"), "1");
                    }
                    if (null != socket) {
                        socket.setSendBufferSize(262152);
                    } else {
                        socketExceptionHanlder(new Exception("socket is null"), "1");
                    }
                } catch (NullPointerException e) {
                    socketExceptionHanlder(e, "1");
                } catch (SocketException e) {
                    socketExceptionHanlder(e, "1");
                }
                Trace.d("socket is new succ");
                try {

                    // Blocks for up to mSocketConnectionTimeout ms. A failure here jumps to the
                    // outer catch with code 2, skipping the login and the heartbeat.
                    socket.connect(socketAddress, mSocketConnectionTimeout);

                    Trace.d("socket is connect");

                    // The login text is the first frame sent on every new connection.
                    send(mLoginString);
                    Trace.d("mLoginString:" + mLoginString);
                    startHeartThread();

                    connectCount = 0;
                    mContext.sendBroadcast(new Intent(SocketConnectReceiver.SUCC_CONNECT));
                    // A successful connect resets the attempt count, tells the listener and stops
                    // the reconnect timer.
                    handler.sendEmptyMessage(STOP_TIMER_TASK);
                    byte[] head = new byte[2];

                    try {

                        while(!isSocketInterrupt) {

                            if (socket.isClosed()) {
                                isSocketInterrupt = true;
                                socketExceptionHanlder(new Exception("Socket is closed"), "7");
                            }

                            // DataInputStream keeps no buffer of its own, so a new wrapper for
                            // each frame loses no bytes between frames.
                            inStream = new DataInputStream(socket.getInputStream());
                            // Only a full 2-byte header starts a frame. readFully waits for every
                            // byte of a frame split over segments, and throws EOFException once
                            // the server has closed the connection.
                            inStream.readFully(head, 0, 2);
                            int num = head.length;

                            if (num >= 2) {

                                int len = 0;
                                // net use big-endian,so high-byteing head first.
                                len += head[0];
                                // Java bytes are signed, so 256 is added to a negative byte to
                                // bring it into 0 to 255. Example: header 0x01, 0xC8 gives len =
                                // 1, shifted to 256, plus -56 gives 200, plus 256 gives 456.
                                if (head[0] < 0) {
                                    len += 256;
                                }

                                len <<= 8;
                                len += head[1];
                                if (head[1] < 0) {
                                    len += 256;
                                }

                                byte[] data = new byte[len];
                                // Blocks until all len bytes arrive; a length of 0 gives an empty
                                // string.
                                inStream.readFully(data, 0, len);

                                String content = new String(data, "UTF-8");

                                // Parsing runs on this reading thread, so a slow parse delays the
                                // next frame.
                                mSocketMsgFilter.filterMsg(content);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A read ended by shutdown() (which interrupts this thread) is no lost connection.
                        // Else the socket is closed, so that the next pass opens a new one; the end of
                        // the stream (EOFException, with no message) is the server closing it.
                        if (!Thread.currentThread().isInterrupted()) {
                            close();
                            socketExceptionHanlder(e instanceof EOFException ? new SocketException("Socket closed") : e, "5");
                        }
                    }

                } catch (Exception e) {
                    socketExceptionHanlder(e, "2");

                }
                // 等待后重连
                try {
                    synchronized (lockobj) {
                        lockobj.wait(mHeartDelay);
                    }
                } catch (InterruptedException e) {
                    // An interrupt from shutdown ends the thread; the flag is restored for any
                    // later check.
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 心跳处理
     */
    public class HeartThread extends Thread {
        @Override
        public synchronized void run() {
            while (!isHeartInterrupt) {
                // When Utils.isAgainLogin is true, the heartbeat ends at the next loop check
                // without closing the socket.
                if (Utils.isAgainLogin) {

                    break;
                } else {
                    try {
                        Thread.sleep(mHeartDelay);

                        Trace.d("send heart");

                        try {
                            // If reading the user id throws, a beat without uid is sent instead.
                            String uid = AULiveApplication.getUserInfo().getUid();
                            send("{\"type\":\"heart\",\"uid\":\"" + uid + "\"}");
                        } catch (Exception e) {
                            send("{\"type\":\"heart\"}");
                        }
                        heartCount++;
                        // The fourth beat in a row with no answer (count 4) closes the socket,
                        // which also stops this thread. The listener thread then sees its read
                        // fail, starts the reconnect timer and reconnects after its wait.
                        if (heartCount > 3) {
                            Trace.d("heat time out close heartCount:"
                                    + heartCount);
                            close();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from shutdownheart during the sleep ends the thread.
                        break;
                    }
                }
            }
        }
    }
}
