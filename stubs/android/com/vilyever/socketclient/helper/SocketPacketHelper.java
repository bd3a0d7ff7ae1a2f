package com.vilyever.socketclient.helper;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) packet settings: each packet goes out after
 * its length bytes (made by the send convertor) and comes in as that many length bytes (read by the
 * receive convertor) followed by the body; and the receive time limit (a silent connection is dropped
 * after it).
 */
public class SocketPacketHelper {

    public enum ReadStrategy {
        AutoReadByLength
    }

    public interface SendPacketLengthDataConvertor {
        byte[] obtainSendPacketLengthDataForPacketLength(SocketPacketHelper helper, int sendPacketLength);
    }

    public interface ReceivePacketDataLengthConvertor {
        int obtainReceivePacketDataLength(SocketPacketHelper helper, byte[] receivedPacketLengthData);
    }

    private SendPacketLengthDataConvertor sendPacketLengthDataConvertor;
    private ReceivePacketDataLengthConvertor receivePacketDataLengthConvertor;
    private int receivePacketLengthDataLength;
    private long receiveTimeout;
    private boolean receiveTimeoutEnabled;

    public void setSendPacketLengthDataConvertor(SendPacketLengthDataConvertor convertor) {
        sendPacketLengthDataConvertor = convertor;
    }

    public SendPacketLengthDataConvertor getSendPacketLengthDataConvertor() {
        return sendPacketLengthDataConvertor;
    }

    public void setReceivePacketDataLengthConvertor(ReceivePacketDataLengthConvertor convertor) {
        receivePacketDataLengthConvertor = convertor;
    }

    public ReceivePacketDataLengthConvertor getReceivePacketDataLengthConvertor() {
        return receivePacketDataLengthConvertor;
    }

    /** Reading by length is the only strategy here. */
    public void setReadStrategy(ReadStrategy readStrategy) {
    }

    public void setReceivePacketLengthDataLength(int length) {
        receivePacketLengthDataLength = length;
    }

    public int getReceivePacketLengthDataLength() {
        return receivePacketLengthDataLength;
    }

    /** A send is a blocking write of one packet; no limit is kept on it. */
    public void setSendTimeout(long timeout) {
    }

    public void setSendTimeoutEnabled(boolean enabled) {
    }

    public void setReceiveTimeout(long timeout) {
        receiveTimeout = timeout;
    }

    public void setReceiveTimeoutEnabled(boolean enabled) {
        receiveTimeoutEnabled = enabled;
    }

    /** Milliseconds the connection may stay silent before it is dropped, 0 for no limit. */
    public long getReceiveTimeoutMillis() {
        return receiveTimeoutEnabled ? receiveTimeout : 0;
    }
}
