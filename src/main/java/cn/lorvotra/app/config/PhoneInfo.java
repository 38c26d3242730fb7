/*
 * Each helper reads a system service or a build constant on every call and keeps no state.
 */
package cn.lorvotra.app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Facts about this phone: its Wi-Fi link, its Wi-Fi MAC address and its maker.
 */
public class PhoneInfo {

    public static boolean isWifiActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // False when the device reports no Wi-Fi network or that network is not connected.
        return info != null && info.isConnected();
    }

    public static String getLocalMac(Context context) {
        // The Wi-Fi service comes from the application context; null is returned when there is no
        // connection info.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public static String getFacturer() {
        return Build.MANUFACTURER;
    }
}
