package com.vilyever.socketclient.helper;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) heartbeat settings: what is sent, how often,
 * and what an incoming heartbeat looks like.
 */
public class SocketHeartBeatHelper {

    private byte[] defaultSendData;
    private byte[] defaultReceiveData;
    private long heartBeatInterval;
    private boolean sendHeartBeatEnabled;

    public void setDefaultSendData(byte[] data) {
        defaultSendData = data;
    }

    public byte[] getDefaultSendData() {
        return defaultSendData;
    }

    public void setDefaultReceiveData(byte[] data) {
        defaultReceiveData = data;
    }

    public byte[] getDefaultReceiveData() {
        return defaultReceiveData;
    }

    public void setHeartBeatInterval(long interval) {
        heartBeatInterval = interval;
    }

    public long getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public void setSendHeartBeatEnabled(boolean enabled) {
        sendHeartBeatEnabled = enabled;
    }

    public boolean isSendHeartBeatEnabled() {
        return sendHeartBeatEnabled && defaultSendData != null && heartBeatInterval > 0;
    }
}
