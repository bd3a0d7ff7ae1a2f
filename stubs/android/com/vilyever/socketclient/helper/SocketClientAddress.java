package com.vilyever.socketclient.helper;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) server address: host, port and how long a
 * connect may take.
 */
public class SocketClientAddress {

    private String remoteIP;
    private String remotePort;
    private int connectionTimeout = 15000;

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemotePort(String remotePort) {
        this.remotePort = remotePort;
    }

    public int getRemotePortIntegerValue() {
        return Integer.parseInt(remotePort);
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }
}
