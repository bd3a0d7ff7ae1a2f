package com.vilyever.socketclient.helper;

import com.vilyever.socketclient.SocketClient;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) sending listener (called on the main thread).
 */
public interface SocketClientSendingDelegate {

    void onSendPacketBegin(SocketClient client, SocketPacket packet);

    void onSendingPacketInProgress(SocketClient client, SocketPacket packet, float progress, int sendedLength);

    void onSendPacketCancel(SocketClient client, SocketPacket packet);

    void onSendPacketEnd(SocketClient client, SocketPacket packet);
}
