/*
 * Tracks whether an active network is available, along with its type name, and reports changes to
 * a listener as NetworkEvent values. start seeds the flag and type name from the current active
 * network, then registers a receiver for connectivity broadcasts. Each broadcast is compared with
 * the stored state. stop unregisters the receiver.
 */
package net.ixrino;

import app.log.Logger;
import app.im.report.util.NetUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 用来管理，监听和控制连接
 */
public class NetworkMonitor {

    private BroadcastReceiver receiver;

    private Context context;

    private NetworkListener listener;


    private boolean connected;

    private String typeName;

    public NetworkMonitor(Context context, NetworkListener listener) {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (manager == null) {
                    return;
                }

                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // A network counts as connected only when one is active and reports available.
                    // Its type name is kept only then, so the name is null while disconnected.
                    boolean connected = info != null && info.isAvailable();
                    String typeName = connected ? info.getTypeName() : null;
                    // The stored flag is compared first, so a flip reports NETWORK_AVAILABLE or
                    // NETWORK_UNAVAILABLE and resets the name. Only when connected both times does
                    // a differing name, such as WIFI to MOBILE, report NETWORK_CHANGE. Two
                    // disconnected broadcasts in a row report nothing.
                    if (NetworkMonitor.this.connected != connected) {
                        NetworkMonitor.this.connected = connected;
                        NetworkMonitor.this.typeName = typeName;
                        notifyAvailability(connected);
                    } else if (NetworkMonitor.this.connected && !typeName.equals(NetworkMonitor.this.typeName)) {
                        NetworkMonitor.this.typeName = typeName;
                        notifyEvent(NetworkEvent.NETWORK_CHANGE);
                    }
                }
            }
        };

        this.context = context;
        this.listener = listener;
    }


    private void notifyEvent(NetworkEvent event) {
        if (listener != null) {
            listener.onEvent(event);
        }
        // The type name is logged whenever the stored state is connected, including after
        // NETWORK_AVAILABLE. A null listener skips only the callback.
        if (connected) {
            Logger.info("network type changed to: " + typeName);
        }
    }

    private void notifyAvailability(boolean avaiable) {
        NetworkEvent event = avaiable ? NetworkEvent.NETWORK_AVAILABLE : NetworkEvent.NETWORK_UNAVAILABLE;
        notifyEvent(event);
    }


    public boolean isConnected() {
        // A false flag is not final: the method falls back to NetUtils.isNetworkConnected on the
        // context.
        return connected || NetUtils.isNetworkConnected(context);
    }


    public void start() {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The state is seeded before registering, so the first broadcast fires an event only if it
        // differs from the current network.
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            boolean connected = info != null && info.isAvailable();
            this.connected = connected;
            this.typeName = connected ? info.getTypeName() : null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }


    /**
     * 监听网络事件
     */
    public interface NetworkListener {

        void onEvent(NetworkEvent event);
    }
}
