/*
 * Maps the active network connection to one of three int codes: unavailable, Wi-Fi or mobile.
 */
package com.lorranix.ddlib.xiandianzi.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetWorkUtil {

    public static final int NET_WORK_INVAILABLE = 0;
    public static final int NET_WORK_WIFI = 1;
    public static final int NET_WORK_3G = 2;
   
    /**
     * 返回网络状态
     */
    public static int getNetWorkStatus(Context context) {
    	ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // A missing, unavailable or not-yet-connected network falls through to
        // NET_WORK_INVAILABLE.
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            if (mNetworkInfo.isConnected()) {
                // The switch has no default, so any other connected type, such as Ethernet, also
                // returns NET_WORK_INVAILABLE.
                switch (mNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NET_WORK_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NET_WORK_3G;
                }
            }
        }
        return NET_WORK_INVAILABLE;
    }
}
