/*
 * Joins the phone to a Wi-Fi network through the system WifiManager. connectOpen and
 * connectSecured each fill in a WifiConfiguration, one for an open network and one for a WPA2
 * pre-shared-key network. Both then pass it to connectConfiguration, which turns Wi-Fi on, adds
 * the network and enables it, and they return its boolean. The context comes from MyApplication,
 * so the application must already be created.
 */
package com.belbelor.xxj.net;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.evtania.MyApplication;

/**
 * 用来切换Wifi的帮助类
 */
public class Wifi {
    /**
     * Connects to the given configuration
     * @param config	: the network configuration to add and enable
     */
    private static boolean connectConfiguration(WifiConfiguration config) {
        WifiManager wifi = (WifiManager) MyApplication.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifi.isWifiEnabled())
            wifi.setWifiEnabled(true);

        int netId = wifi.addNetwork(config);

        // Passing true disables the other saved networks so the device attaches to this one.
        return wifi.enableNetwork(netId, true);
    }

    /**
     * Connects to an open configuration (no authentication)
     * @param ssid
     */
    public static boolean connectOpen(String ssid){
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration takes a text SSID wrapped in double quotes, so ssid home becomes
        // "home".
        wifiConfig.SSID = String.format("\"%s\"", ssid);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiConfig.status = WifiConfiguration.Status.ENABLED;

        return connectConfiguration(wifiConfig);
    }

    /**
     * Connects to a secured configuration (WPA)
     * @param ssid
     * @param password
     */
    public static boolean connectSecured(String ssid, String password) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = String.format("\"%s\"", ssid);
        // A quoted key is read as a text passphrase rather than as a hex key.
        wifiConfig.preSharedKey = String.format("\"%s\"", password);
        wifiConfig.hiddenSSID = true;
        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        // Only WPA-PSK key management and the RSN protocol are allowed, with either TKIP or CCMP
        // ciphers.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

        return connectConfiguration(wifiConfig);
    }
}
