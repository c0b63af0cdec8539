/*
 * Keeps the phone's current Wi-Fi IPv4 address as dotted text and tells registered listeners when
 * it changes or disappears. init, called once with any Context, reads the starting address and
 * registers a receiver for Wi-Fi network-state and connectivity broadcasts. Each broadcast runs
 * checkIp, which reads the address again, stores it and compares it with the one stored before.
 * Listeners sit in a copy-on-write list, so one can be added or removed during a notification
 * without breaking the loop.
 */
package com.valsadex.baixiaoer.logicrelated.ipchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听手机 Wi-Fi IP 的变化
 */
public class IpChangManager {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static IpChangManager sInstance;
    private final List<IpListenerDelagate> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private String mCurrentIp = "";

    public static synchronized IpChangManager getInstance() {
        if (sInstance == null) {
            sInstance = new IpChangManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // A second init is ignored, so only one receiver is ever registered and the first context
        // is the one kept.
        if (mContext != null) {
            return;
        }
        // Holding the application context keeps this long-lived singleton from retaining a
        // short-lived Activity.
        mContext = context.getApplicationContext();
        mCurrentIp = acceptWifiIp();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkIp();
            }
        }, filter);
    }

    private String acceptWifiIp() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // 0 stands for no Wi-Fi service, no connection info or no assigned address.
        int ip = wifiManager == null || wifiManager.getConnectionInfo() == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        return ip == 0 ? "" : String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /** Tells the listeners when the phone's Wi-Fi IP has changed or gone. */
    private void checkIp() {
        String now = acceptWifiIp();
        String old = mCurrentIp;
        mCurrentIp = now;
        for (IpListenerDelagate l : mListeners) {
            if (now.isEmpty()) {
                l.onEmptyIpListener();
            } else if (!now.equals(old)) {
                l.onIpChangeListener(old, now);
            }
        }
    }

    public void addWifiChangeListener(IpListenerDelagate l) {
        // Adding a listener that is already registered does nothing, so it is never notified
        // twice.
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removerWifiChangeListener(IpListenerDelagate l) {
        mListeners.remove(l);
    }
}
