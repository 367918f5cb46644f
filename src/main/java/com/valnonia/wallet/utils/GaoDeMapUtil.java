/*
 * Wraps an AMap location client for a single high-accuracy fix with address lookup and reports to
 * the PayInfoView through onLocationReceived or onLocationFailed. setGaoDeLocationOption must come
 * before startLocation. startLocation arms a 30-second main-thread timeout, which
 * onLocationChanged cancels; if it fires, the request counts as failed. onDestroy cancels the
 * timeout and releases the client.
 */
package com.valnonia.wallet.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import unnamed.LogHelper;
import unnamed.PayInfoView;

/**
 * 高德定位：单次高精度定位并取地址，结果交给 PayInfoView。
 * 定位客户端建不起来、定位失败或超时未返回（例如未确认隐私合规、缺少 key 时 SDK 不回调）时
 * 回调 onLocationFailed，页面照常使用（手动选城市）。
 */
public class GaoDeMapUtil implements AMapLocationListener {

    private static final String TAG = "GaoDeMapUtil";
    /** 定位超时：网络超时 20 秒之后仍无结果即按失败处理 */
    private static final long LOCATION_TIMEOUT = 30000;

    private final Context context;
    private final PayInfoView view;
    private AMapLocationClient locationClient;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogHelper.error(TAG, "定位超时");
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            // Reported as unknown because the SDK gave no code.
            view.onLocationFailed(AMapLocation.ERROR_CODE_UNKNOWN);
        }
    };

    public GaoDeMapUtil(Context context, PayInfoView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 创建定位客户端并设置定位参数
     */
    public void setGaoDeLocationOption() {
        try {
            // Uses the application context, so the client does not hold the caller's context.
            locationClient = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            // 隐私合规未确认、缺少 key 等情况下定位 SDK 拒绝初始化
            LogHelper.error(TAG, "定位初始化失败：" + e);
            // A null client makes startLocation report FAILURE_INIT instead of starting.
            locationClient = null;
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix, with address fields such as province and city included.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setHttpTimeOut(20000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (locationClient == null) {
            // Reported at once, with no timeout armed.
            view.onLocationFailed(AMapLocation.ERROR_CODE_FAILURE_INIT);
            return;
        }
        // Removing first keeps a single pending timeout across repeated starts, counted from now.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, LOCATION_TIMEOUT);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Cancelled before reporting, so a result is not followed by a timeout failure.
        handler.removeCallbacks(timeoutTask);
        // Error code 0 means success.
        if (location != null && location.getErrorCode() == 0) {
            LogHelper.debug(TAG, "定位成功：" + location.getProvince() + location.getCity());
            view.onLocationReceived(location);
        } else {
            // A null location is reported as unknown.
            int errorCode = location == null ? AMapLocation.ERROR_CODE_UNKNOWN : location.getErrorCode();
            LogHelper.error(TAG, "定位失败：" + errorCode + (location == null ? "" : " " + location.getErrorInfo()));
            view.onLocationFailed(errorCode);
        }
    }

    /**
     * After this call, startLocation reports init failure until setGaoDeLocationOption runs again.
     */
    public void onDestroy() {
        handler.removeCallbacks(timeoutTask);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
