package com.ksyun.mc.agoravrtc;

import java.nio.ByteBuffer;

/**
 * KMCAgoraVRTC implements this and forwards each call to the app's callback with the same buffer,
 * format and timestamp objects.
 */
public interface KMCAgoraVRTCCallback {
    /**
     * 远端视频帧回调，获取远端视频帧进行处理
     * @param bytes 视频帧数据
     * @param videoFormat 视频格式
     * @param timestamp 时间戳
     */
    void onReceiveRemoteVideoFrame(ByteBuffer bytes, VideoFormat videoFormat, long timestamp);

    /**
     * 本地音频帧回调，获取本地的采样点数据
     *
     * @param bytes  原始数据
     * @param audioFormat 音频格式：每个采样的字节数、采样率、通道数
     * @param timestamp   时间戳
     */
    void onReceiveLocalAudioFrame(ByteBuffer bytes, AudioFormat audioFormat, long timestamp);

    /**
     * 远端音频帧回调，获取远端的采样点数据
     * @param bytes  采样点数据
     * @param audioFormat 音频格式：每个采样的字节数、采样率、通道数
     * @param timestamp 时间戳
     */
    void onReceiveRemoteAudioFrame(ByteBuffer bytes, AudioFormat audioFormat, long timestamp);
}
