package com.vilyever.socketclient.helper;

import com.vilyever.socketclient.SocketClient;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) connection listener (called on the main
 * thread).
 */
public interface SocketClientDelegate {

    void onConnected(SocketClient client);

    void onDisconnected(SocketClient client);

    void onResponse(SocketClient client, SocketResponsePacket responsePacket);
}
