package com.vilyever.socketclient;

import android.os.Handler;
import android.os.Looper;

import com.vilyever.socketclient.helper.SocketClientAddress;
import com.vilyever.socketclient.helper.SocketClientDelegate;
import com.vilyever.socketclient.helper.SocketClientSendingDelegate;
import com.vilyever.socketclient.helper.SocketHeartBeatHelper;
import com.vilyever.socketclient.helper.SocketPacket;
import com.vilyever.socketclient.helper.SocketPacketHelper;
import com.vilyever.socketclient.helper.SocketResponsePacket;
import com.vilyever.socketclient.util.CharsetUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) TCP client. It connects for real to the
 * address, sends each text as its length bytes (from the packet helper's send convertor) and its bytes in
 * the charset, sends the heartbeat data at the heartbeat interval while nothing else goes out, and reads
 * packets as length bytes then body. Delegates are called on the main thread; a lost connection (an
 * error, the server closing it, or silence beyond the receive time limit) reports onDisconnected.
 */
public class SocketClient {

    private final SocketClientAddress address = new SocketClientAddress();
    private final SocketHeartBeatHelper heartBeatHelper = new SocketHeartBeatHelper();
    private final SocketPacketHelper socketPacketHelper = new SocketPacketHelper();
    private final List<SocketClientDelegate> delegates = new CopyOnWriteArrayList<SocketClientDelegate>();
    private final List<SocketClientSendingDelegate> sendingDelegates = new CopyOnWriteArrayList<SocketClientSendingDelegate>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String charsetName = "UTF-8";
    private volatile Connection connection;

    public SocketClientAddress getAddress() {
        return address;
    }

    public SocketHeartBeatHelper getHeartBeatHelper() {
        return heartBeatHelper;
    }

    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public void registerSocketClientDelegate(SocketClientDelegate delegate) {
        delegates.add(delegate);
    }

    public void registerSocketClientSendingDelegate(SocketClientSendingDelegate delegate) {
        sendingDelegates.add(delegate);
    }

    /** Connects unless a connection is open or being opened. */
    public synchronized void connect() {
        if (connection != null) {
            return;
        }
        connection = new Connection();
        new Thread(connection, "SocketClient").start();
    }

    /** Queues the text on the open connection; null when there is none. */
    public SocketPacket sendString(String message) {
        Connection current = connection;
        if (current == null || current.socket == null) {
            return null;
        }
        SocketPacket packet = new SocketPacket(message, CharsetUtil.stringToData(message, charsetName));
        current.queue.add(packet);
        return packet;
    }

    private void onMain(Runnable runnable) {
        main.post(runnable);
    }

    private class Connection implements Runnable {

        final LinkedBlockingQueue<SocketPacket> queue = new LinkedBlockingQueue<SocketPacket>();
        volatile Socket socket;
        private boolean closed;

        @Override
        public void run() {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(address.getRemoteIP(), address.getRemotePortIntegerValue()),
                        address.getConnectionTimeout());
                s.setSoTimeout((int) socketPacketHelper.getReceiveTimeoutMillis());
            } catch (IOException | RuntimeException e) {
                close(s);
                return;
            }
            socket = s;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    write();
                }
            }, "SocketClient-send").start();
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (SocketClientDelegate delegate : delegates) {
                        delegate.onConnected(SocketClient.this);
                    }
                }
            });
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] lengthData = new byte[socketPacketHelper.getReceivePacketLengthDataLength()];
                    in.readFully(lengthData);
                    int length = socketPacketHelper.getReceivePacketDataLengthConvertor()
                            .obtainReceivePacketDataLength(socketPacketHelper, lengthData);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    final SocketResponsePacket packet = new SocketResponsePacket(new String(body, charsetName),
                            Arrays.equals(body, heartBeatHelper.getDefaultReceiveData()));
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketClientDelegate delegate : delegates) {
                                delegate.onResponse(SocketClient.this, packet);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                close(s);
            }
        }

        private void write() {
            try {
                OutputStream out = socket.getOutputStream();
                while (!closed) {
                    long wait = heartBeatHelper.isSendHeartBeatEnabled() ? heartBeatHelper.getHeartBeatInterval() : 1000;
                    final SocketPacket packet = queue.poll(wait, TimeUnit.MILLISECONDS);
                    if (packet == null) {
                        if (heartBeatHelper.isSendHeartBeatEnabled()) {
                            out.write(frame(heartBeatHelper.getDefaultSendData()));
                            out.flush();
                        }
                        continue;
                    }
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketClientSendingDelegate delegate : sendingDelegates) {
                                delegate.onSendPacketBegin(SocketClient.this, packet);
                            }
                        }
                    });
                    out.write(frame(packet.getData()));
                    out.flush();
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            for (SocketClientSendingDelegate delegate : sendingDelegates) {
                                delegate.onSendingPacketInProgress(SocketClient.this, packet, 1f, packet.getData().length);
                                delegate.onSendPacketEnd(SocketClient.this, packet);
                            }
                        }
                    });
                }
            } catch (IOException | InterruptedException e) {
                close(socket);
            }
        }

        private byte[] frame(byte[] body) {
            byte[] length = socketPacketHelper.getSendPacketLengthDataConvertor()
                    .obtainSendPacketLengthDataForPacketLength(socketPacketHelper, body.length);
            byte[] out = Arrays.copyOf(length, length.length + body.length);
            System.arraycopy(body, 0, out, length.length, body.length);
            return out;
        }

        /** Ends this connection once; the delegates hear of it and a later connect() opens a new one. */
        private void close(Socket s) {
            synchronized (SocketClient.this) {
                if (closed) {
                    return;
                }
                closed = true;
                if (connection == this) {
                    connection = null;
                }
            }
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
            for (final SocketPacket packet : queue) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketClientSendingDelegate delegate : sendingDelegates) {
                            delegate.onSendPacketCancel(SocketClient.this, packet);
                        }
                    }
                });
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (SocketClientDelegate delegate : delegates) {
                        delegate.onDisconnected(SocketClient.this);
                    }
                }
            });
        }
    }
}
