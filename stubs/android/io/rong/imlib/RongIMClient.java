package io.rong.imlib;

/**
 * Stand-in for the Rong IM SDK's client types: the connection's states and the outcome of connecting.
 */
public class RongIMClient {

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }
    }

    public interface ConnectCallback {

        /** Connected as this user. */
        void onSuccess(String userId);

        /** The token was not accepted; a new one is needed. */
        void onTokenIncorrect();
    }
}
