/*
 * Switches on the action of each JPush broadcast. It saves a non-empty registration id, logs
 * custom messages, arrivals, rich-push callbacks and connection changes, and on a notification tap
 * opens transaction details with the stored user id, the org number and the key pair. After
 * whichever branch ran, every broadcast is checked again for an extras_key whose key value is
 * LOGOUT, which clears the stored user records, shows a toast and restarts at sign-in. The whole
 * body sits in one try that catches Exception, so any failure is logged and the rest of the
 * broadcast is dropped.
 */
package com.valnonia.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valnonia.wallet.activity.JK_SignInActivity;
import com.valnonia.wallet.bean.MainBean;
import com.alvoria.utils.Content;
import com.alvoria.activity.JK_TransactionDetailsActivity;
import com.alvoria.bean.LogOutBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.AppManager;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.LogHelper;
import unnamed.AppHelper;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // If the intent has no extras, bundle is null and bundleToString throws on its key
            // loop, which ends onReceive through the outer catch.
            LogHelper.debug("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogHelper.debug("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);
                // An empty id is not saved, and a null id throws here and is caught below.
                if (!regId.equals("")) {
                    //保存数据
                    SharedPreferenceUtil.saveRegistrationId(context,regId);
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogHelper.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogHelper.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the notification id extra is missing.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogHelper.debug("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogHelper.debug("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");

                // The EXTRA string is parsed as JSON and its extras_key member is decoded into
                // MainBean. Both branches open transaction details with the same extras, so the
                // key value does not change the destination.
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                LogHelper.debug("[MyReceiver] 用户点击打开了通知收到的参数", json.toString());
                Gson gson = new Gson();
                MainBean mainBean = gson.fromJson(json.get("extras_key").toString(), MainBean.class);
                String messageKey = mainBean.getKey_values();
                if (messageKey.equals("PAY_REBACK_H5")) {
                    Gson gsonUserInfo = new Gson();
                    UserInfoBean userInfoBean = gsonUserInfo.fromJson(SharedPreferenceUtil.getUserInfo(context), UserInfoBean.class);
                    Intent detailsIntent = new Intent(context, JK_TransactionDetailsActivity.class);
                    detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailsIntent.putExtra("userId", userInfoBean.getUserId());
                    detailsIntent.putExtra("orgNo", Content.gs_orgNo);
                    detailsIntent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(context));
                    detailsIntent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(context));
                    context.startActivity(detailsIntent);

                } else {
                    Gson gsonUserInfo = new Gson();
                    UserInfoBean userInfoBean = gsonUserInfo.fromJson(SharedPreferenceUtil.getUserInfo(context), UserInfoBean.class);
                    Intent detailsIntent = new Intent(context, JK_TransactionDetailsActivity.class);
                    detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailsIntent.putExtra("userId", userInfoBean.getUserId());
                    detailsIntent.putExtra("orgNo", Content.gs_orgNo);
                    detailsIntent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(context));
                    detailsIntent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(context));
                    context.startActivity(detailsIntent);
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogHelper.debug("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogHelper.info("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogHelper.debug("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }

            // This runs after every branch, including registration and connection broadcasts. Each
            // broadcast must carry an EXTRA JSON string with extras_key for the logout check to
            // run; otherwise the exception is logged by the catch below.
            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            Gson gson = new Gson();
            LogOutBean logOutBean = gson.fromJson(json.get("extras_key").toString(), LogOutBean.class);
            String messageKey = logOutBean.getKey_values();
            // Only LOGOUT acts here, and unlike the custom-message path in MyJPushMessageReceiver,
            // this check does not depend on MainActivity.isFirstStart.
            if (messageKey.equals("LOGOUT")) {
                SharedPreferenceUtil.removeUserInfo(context);
                SharedPreferenceUtil.removeMerchantUserInfo(context);
                ToastUtils.ShowToast(context, "您的账号已在其他设备登录如有需要请尽快修改密码");
                Intent signInIntent = new Intent(context, JK_SignInActivity.class);
                signInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                signInIntent.putExtra("orgNo", Content.gs_orgNo);
                signInIntent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(context));
                signInIntent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(context));
                context.startActivity(signInIntent);
                // finishAllActivity is called only after the sign-in launch has been requested,
                // matching the order in MyJPushMessageReceiver.
                AppManager.getAppManager().finishAllActivity();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }


    // 拼接所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Builds a dump with one key per line. NOTIFICATION_ID and CONNECTION_CHANGE are read with
        // typed getters, EXTRA is expanded into one line per JSON member, and all other keys use
        // the generic get. Example: an EXTRA of {"a":"1"} adds the line
        // key:cn.jpush.android.EXTRA, value: [a - 1].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA adds no line and only logs a warning.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogHelper.warn("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    //解析Extra数据
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    LogHelper.debug("JSONObject", json.toString());
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid EXTRA JSON fails in the constructor, before any member lines are
                    // added, and the loop moves on to the next key.
                    LogHelper.error("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
