/*
 * Adjusts the status bar. It sets the bar's background color through AppHelper and, from Android
 * 6.0, the light-status-bar flag that controls icon color. It also reads the bar's height from
 * system dimension resources to size a top spacer view.
 */
package com.alvoria.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.AppHelper;

/**
 * 状态栏颜色与图标颜色
 */
public class StatusBarCompat {

    /**
     * 状态栏设为颜色资源 colorRes 的颜色
     */
    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        // The resource id is resolved to a color value before it is passed on.
        AppHelper.getInstance().setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /**
     * @param lightIcons true：白色图标（深色状态栏）；false：深色图标（浅色状态栏，Android 6.0 起）
     */
    public static void setSystemUiVisibility(Activity activity, boolean lightIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so other system UI flags are kept and only the
        // light-status-bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (lightIcons) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏高度（像素），取系统资源 status_bar_height，取不到为 "0"
     */
    public static String getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the resource does not exist, which gives a height of 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        return String.valueOf(height);
    }

    /**
     * 全屏布局时顶部占位条（竖直 LinearLayout 的第一个子 View）的布局参数：宽度铺满，高度为状态栏高度。
     */
    public static ViewGroup.LayoutParams statusBarParams(Activity activity, String statusBarHeight) {
        // The height travels as text, so statusBarParams expects the string from
        // getStatusBarHeight; non-numeric text throws NumberFormatException.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Integer.parseInt(statusBarHeight));
    }
}
