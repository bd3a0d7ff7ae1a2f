package com.ksyun.media.rtc.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the KSY RTC kit's network watcher. It keeps its listeners but watches no network here,
 * so it never reports a change.
 */
public class NetworkMonitor {

    public interface NetworkChangeListener {
        void onNetworkConnected();

        void onNetworkTypeChanged();

        void onNetworkDisconnected();
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<NetworkChangeListener>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void registerListener(NetworkChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Always answers WIFI here, whatever the device's connection, whereas the real monitor reports
     * the current network's type.
     */
    public String getNetworkType() {
        return "WIFI";
    }
}
