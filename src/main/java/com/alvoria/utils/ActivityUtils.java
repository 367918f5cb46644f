/*
 * Opens the real-name authentication screen for a result, passing the organisation number, the
 * user id and a key pair as intent extras.
 */
package com.alvoria.utils;

import android.app.Activity;
import android.content.Intent;

import com.alvoria.activity.JK_RealNameAuthenticationActivity;

/**
 * 页面跳转
 */
public class ActivityUtils {

    /**
     * 实名认证页用这个结果码返回，调用页据此重新查询用户信息。
     */
    public static final int RealNameAuthenticationCode = 4;

    /**
     * 打开实名认证页，参数名与其它入口相同（orgNo、userId、private_key、public_Key）。
     */
    public static void RealNameAuthentication(Activity activity, String orgNo, String userId,
                                              String privateKey, String publicKey) {
        Intent intent = new Intent();
        intent.setClass(activity, JK_RealNameAuthenticationActivity.class);
        intent.putExtra("orgNo", orgNo);
        intent.putExtra("userId", userId);
        intent.putExtra("private_key", privateKey);
        intent.putExtra("public_Key", publicKey);
        // The constant is passed as the request code, so the caller's onActivityResult sees 4 as
        // requestCode when that screen closes.
        activity.startActivityForResult(intent, RealNameAuthenticationCode);
    }
}
