package com.vilyever.socketclient.helper;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) incoming packet: its body as text, and
 * whether it was the server's heartbeat.
 */
public class SocketResponsePacket {

    private final String message;
    private final boolean heartBeat;

    public SocketResponsePacket(String message, boolean heartBeat) {
        this.message = message;
        this.heartBeat = heartBeat;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHeartBeat() {
        return heartBeat;
    }
}
