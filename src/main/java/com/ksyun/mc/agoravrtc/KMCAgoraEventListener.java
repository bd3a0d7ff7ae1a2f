package com.ksyun.mc.agoravrtc;

public interface KMCAgoraEventListener {
    //void onEvent(int eventCode, boolean success, String channel, int uid, int elapsed)
    int JOIN_CHANNEL_RESULT = 0x01;

    //void onEvent(int eventCode, int uid, int width, int height, int elapsed)
    int FIRST_FRAME_DECODED = 0x02;

    /**
     *
     * onEvent(int eventCode, int uid, byte[] message);
     */
    int ON_VENDOR_MSG = 0x03;

    //void onEvent(int eventCode, int uid)
    int USER_JOINED = 0x04;

    //void onEvent(int eventCode, int errorCode)
    int ERROR = 0x05;

    //void onEvent(int eventCode)
    int LEAVE_CHANNEL = 0x06;

    //void onEvent(int eventCode, int uid)
    int USER_OFFLINE = 0x07;

    /**
     * The number and types of args depend on eventCode, as noted on each constant. Listeners must
     * check the code before casting any argument.
     */
    void onEvent(int eventCode, Object... args);
}
