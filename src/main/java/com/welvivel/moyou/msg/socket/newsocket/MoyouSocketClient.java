/*
 * Builds one socket client lazily on first use and points it at the server IP and port stored in
 * the logged-in user's profile. On every connect it sends that profile, tagged with the login
 * message type, as a JSON login packet. Incoming packets are only logged here. Two pieces of
 * shared state steer it: AULiveApplication.getUserInfo(), which must be non-null when the client
 * is first built, and the static Utils.isExitLogin flag, which suppresses both the login packet
 * and the reconnect.
 */
package com.welvivel.moyou.msg.socket.newsocket;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.jack.utils.JsonParser;
import com.jack.utils.Trace;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.msg.socket.EnumMsgType;
import com.welvivel.moyou.tool.Utils;
import com.vilyever.socketclient.SocketClient;
import com.vilyever.socketclient.helper.SocketClientDelegate;
import com.vilyever.socketclient.helper.SocketClientSendingDelegate;
import com.vilyever.socketclient.helper.SocketPacket;
import com.vilyever.socketclient.helper.SocketPacketHelper;
import com.vilyever.socketclient.helper.SocketResponsePacket;
import com.vilyever.socketclient.util.CharsetUtil;

/**
 * Wraps one SocketClient that uses UTF-8, a heartbeat, 2-byte big-endian length framing and a
 * reconnect 3 s after every disconnect while the user has not logged out.
 */
public class MoyouSocketClient {
    /**
     * Alias of this. Connect goes through it, which is the same as calling the getter directly.
     */
    final MoyouSocketClient self = this;

    /**
     * Null until the first getLocalSocketClient call, then kept and reused for the life of this
     * instance.
     */
    private SocketClient localSocketClient;

    /**
     * The first call builds and configures the client, so it also reads the user's server address.
     * Later calls reuse the same client and its delegates.
     */
    public void connect(){
        self.getLocalSocketClient().connect();
    }


    /**
     * Configures the client only on first call: address, UTF-8, heartbeat, send-side and
     * receive-side length framing, then the connection and sending delegates. Delegates are
     * registered inside the null check, so each is added once per instance.
     */
    public SocketClient getLocalSocketClient() {
        if (localSocketClient == null) {
            localSocketClient = new SocketClient();
            __i__setupAddress(localSocketClient);
            __i__setupEncoding(localSocketClient);
            __i__setupConstantHeartBeat(localSocketClient);
            __i__setupReadByLengthForSender(localSocketClient);
            __i__setupReadByLengthForReceiver(localSocketClient);

            localSocketClient.registerSocketClientDelegate(new SocketClientDelegate() {
                @Override
                public void onConnected(SocketClient client) {
                    Trace.d("onConnected  SocketClient: onConnected");
                    // User info is read again at each connect rather than captured at build time,
                    // so a reconnect sends whatever profile is current. No login is sent when it
                    // is null or the user has logged out.
                    LoginUserEntity entity = AULiveApplication.getUserInfo();
                    if (entity != null && !Utils.isExitLogin){
                        // Setting the type before serializing puts the login type into the JSON.
                        // It changes the shared user object itself.
                        entity.setType(EnumMsgType.login+"");
                        String loginValidate = JsonParser.serializeToJson(entity);
                        Trace.d("loginValidate:"+loginValidate);
                        localSocketClient.sendString(loginValidate);
                    }else {
                        Trace.d("entity is null isExitLogin:"+Utils.isExitLogin);
                    }

                }

                @Override
                public void onDisconnected(final SocketClient client) {
                    Trace.d("onDisconnected  SocketClient: onDisconnected");
                    // Sleeps 3 s off the main thread and then reconnects, and this repeats on
                    // every disconnect until the user logs out.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // An interrupt only prints the stack trace, and the code still
                                // goes on to the reconnect check.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Trace.d("onDisconnected  SocketClient: client.connect()");
                            // The flag is read after the sleep, so a logout during the 3 s wait
                            // stops this reconnect.
                            if (!Utils.isExitLogin) {
                                client.connect();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                        }
                    }.execute();
                }

                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                    Trace.d("onResponseSocketClient: onResponse:  \u3010" + responsePacket.getMessage() +
                            "\u3011" + "  isHeartBeat: " + String.valueOf(responsePacket.isHeartBeat()));

                    // Heartbeat and other responses are only logged. Nothing is passed on from
                    // this delegate.
                    if (responsePacket.isHeartBeat()) {
                    }
                }
            });

            localSocketClient.registerSocketClientSendingDelegate(new SocketClientSendingDelegate() {
                @Override
                public void onSendPacketBegin(SocketClient client, SocketPacket sendingPacket) {
                    Trace.d("onSend  SocketClient: onSendPacketBegin: " + sendingPacket.hashCode()
                    + " getMessage:"+sendingPacket.getMessage());
                }

                @Override
                public void onSendingPacketInProgress(SocketClient client, SocketPacket sendingPacket, float progress, int sendedLength) {
                }

                @Override
                public void onSendPacketCancel(SocketClient client, SocketPacket sendingPacket) {
                    Trace.d("onSend  SocketClient: onSendPacketCancel: " + sendingPacket.hashCode());
                }

                @Override
                public void onSendPacketEnd(SocketClient client, SocketPacket sendingPacket) {
                }
            });
        }
        return localSocketClient;
    }

    /**
     * IP and port come from the stored user profile, and the profile is dereferenced without a
     * null check. The user info must therefore exist before the client is first built. Connect
     * attempts time out after 15 s.
     */
    private void __i__setupAddress(SocketClient socketClient) {
        /**
         * socketClient.getAddress() 用于设置连接地址与超时
         */
        LoginUserEntity entity = AULiveApplication.getUserInfo();
        entity.setType(EnumMsgType.login+"");
        String loginValidate = JsonParser.serializeToJson(entity);
        Trace.d("loginValidate:"+loginValidate);
        socketClient.getAddress().setRemoteIP(entity.getSip());
        socketClient.getAddress().setRemotePort(entity.getSport());
        socketClient.getAddress().setConnectionTimeout(15 * 1000);

    }

    /**
     * Strings are encoded and decoded with this charset in both directions, so the server must use
     * UTF-8 as well.
     */
    private void __i__setupEncoding(SocketClient socketClient) {
        /**
         * 用于设置编码格式，关系到收发数据的数据正确性，请谨慎设置
         */
        socketClient.setCharsetName("UTF-8");
    }

    /**
     * The same JSON heart bytes are set both as the packet sent every 15 s and as the expected
     * heartbeat reply.
     */
    private void __i__setupConstantHeartBeat(SocketClient socketClient) {
        /**
         * 用于设置心跳内容与发送的间隔时间
         */
        socketClient.getHeartBeatHelper().setDefaultSendData(CharsetUtil.stringToData("{\"type\":\"heart\"}", "UTF-8"));
        socketClient.getHeartBeatHelper().setDefaultReceiveData(CharsetUtil.stringToData("{\"type\":\"heart\"}", "UTF-8"));

        socketClient.getHeartBeatHelper().setHeartBeatInterval(15 * 1000);
        socketClient.getHeartBeatHelper().setSendHeartBeatEnabled(true);
    }

    private void __i__setupReadByLengthForSender(SocketClient socketClient) {
        /**
         * 用于设置发送数据的处理，默认设定的是头部占2字节的数据长度，
         * 因为TCP传输是数据流的形式，而SocketClient做到了像UDP一样独立包的传输
         * 所以在发送数据时需要设定一个专门用于标识数据的长度，以免造成两个send连续写入socket
         * 导致接收方无法确定数据的分割点是哪里而造成数据混乱
         */
        socketClient.getSocketPacketHelper().setSendPacketLengthDataConvertor(new SocketPacketHelper.SendPacketLengthDataConvertor() {
            @Override
            public byte[] obtainSendPacketLengthDataForPacketLength(SocketPacketHelper helper, int sendPacketLength) {
                byte[] data = new byte[2];
                // The header is big-endian, high byte first. For example, a 300-byte packet
                // (0x012C) gets header bytes 0x01, 0x2C. Only the low 16 bits are kept, so packet
                // lengths must stay at or below 65535 for the header to match.
                data[0] = (byte) (sendPacketLength >> 8);
                data[1] = (byte) (sendPacketLength & 0xFF);

                return data;
            }
        });

        // A 30 s send timeout is turned on for outgoing packets.
        socketClient.getSocketPacketHelper().setSendTimeout(30 * 1000);
        socketClient.getSocketPacketHelper().setSendTimeoutEnabled(true);
    }

    private void __i__setupReadByLengthForReceiver(SocketClient socketClient) {
        /**
         * 用于设置接收数据的处理，默认设定的是头部占2字节的数据长度，
         * 因为TCP传输是数据流的形式，而SocketClient做到了像UDP一样独立包的传输
         * 需要处理数据分离的问题
         */
        socketClient.getSocketPacketHelper().setReadStrategy(SocketPacketHelper.ReadStrategy.AutoReadByLength);
        // Each incoming packet begins with the 2-byte header that the converter below turns back
        // into a payload length.
        socketClient.getSocketPacketHelper().setReceivePacketLengthDataLength(2);
        socketClient.getSocketPacketHelper().setReceivePacketDataLengthConvertor(new SocketPacketHelper.ReceivePacketDataLengthConvertor() {
            @Override
            public int obtainReceivePacketDataLength(SocketPacketHelper helper, byte[] receivedPacketLengthData) {
                //根据 receivedPacketLengthData 字段来返回有效包长度的值
                int receivePacketDataLength = 0;

                // Java bytes are signed, so a negative byte gets 256 added to restore its 0–255
                // value. Example: header 0x01, 0xAC. The first byte 1 shifted left by 8 gives 256.
                // 0xAC reads as -84, plus 256 gives 172. The total is 428.
                receivePacketDataLength += receivedPacketLengthData[0];
                if (receivedPacketLengthData[0] < 0) {
                    receivePacketDataLength += 256;
                }
                receivePacketDataLength <<= 8;
                receivePacketDataLength += receivedPacketLengthData[1];
                if (receivedPacketLengthData[1] < 0) {
                    receivePacketDataLength += 256;
                }

                return receivePacketDataLength;
            }
        });

        // Receive timeout is 2 minutes, eight times the 15 s heartbeat interval.
        socketClient.getSocketPacketHelper().setReceiveTimeout(2 * 60 * 1000);
        socketClient.getSocketPacketHelper().setReceiveTimeoutEnabled(true);
    }
}
