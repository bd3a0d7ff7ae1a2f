package com.vilyever.socketclient.helper;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) outgoing packet: the text and its bytes.
 */
public class SocketPacket {

    private final String message;
    private final byte[] data;

    public SocketPacket(String message, byte[] data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getData() {
        return data;
    }
}
