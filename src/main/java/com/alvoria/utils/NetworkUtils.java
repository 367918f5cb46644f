/*
 * Checks the network and device before requests. It reports whether a network is connected, using
 * ConnectivityManager. It reports whether an HTTP proxy is set, through the http.proxyHost and
 * http.proxyPort system properties. It also reports whether a su binary exists at any path in a
 * fixed list.
 */
package com.alvoria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;

/**
 * 网络与设备环境检查（发请求和启动前用）
 */
public class NetworkUtils {

    /** 常见的 su 安装位置 */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected.
        return info != null && info.isConnected();
    }

    /**
     * 是否设置了代理（系统把 Wi-Fi 代理写进 http.proxyHost / http.proxyPort）
     */
    public static boolean isWifiProxy(Context context) {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // A missing port falls back to -1, which counts as no proxy; a non-numeric port throws
        // NumberFormatException.
        int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
        return !TextUtils.isEmpty(proxyHost) && port != -1;
    }

    /**
     * 手机是否已 root：常见位置有 su 程序即视为已 root
     */
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            // The first path that exists ends the search.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
