// Stand-in for the closed IM SDK's httpdns network helper (obfuscated name): a() is the current network type, f() is true when offline.
package com.netease.nimlib.push.net.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import httpdns.resolver.HttpDnsManager;

public class d {

    private static NetworkInfo info() {
        Context context = HttpDnsManager.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String a() {
        NetworkInfo info = info();
        return info == null ? "" : "type" + info.getType();
    }

    public static boolean f() {
        NetworkInfo info = info();
        return info == null || !info.isConnected();
    }
}
