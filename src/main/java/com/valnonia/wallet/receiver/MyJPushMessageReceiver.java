/*
 * Handles JPush callbacks for custom messages, notification taps, notification button taps and
 * tag, alias and mobile-number operation results. Payloads are JSON whose "extras_key" member is
 * itself a JSON string, decoded a second time with Gson into a bean whose key value picks the
 * action. LOGOUT clears the stored user records and returns to sign-in, and PAY_SUCCESS opens the
 * payment result screen. Other keys lead to the main screen on a notification tap, to transaction
 * details on a button tap, and to nothing for a custom message. Each screen launch parses the
 * stored user info for its user id and adds the org number and the private and public keys from
 * AppHelper as extras.
 */
package com.valnonia.wallet.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.valnonia.wallet.activity.JK_SignInActivity;
import com.valnonia.wallet.activity.MainActivity;
import com.valnonia.wallet.bean.MainBean;
import com.valnonia.wallet.bean.MainPaysuccessBean;
import com.valnonia.wallet.bean.PaysuccessBean;
import com.alvoria.utils.Content;
import com.alvoria.activity.JK_PaySuccessActivity;
import com.alvoria.activity.JK_TransactionDetailsActivity;
import com.alvoria.bean.LogOutBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.AppManager;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.LogHelper;
import unnamed.TagAliasOperatorHelper;
import unnamed.AppHelper;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Log tag for every LogHelper and Log call in this receiver.
     */
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogHelper.debug(TAG, "[onMessage] " + customMessage);
        // All handling happens in handleCustomMessage, which drops the message unless
        // MainActivity.isFirstStart is true.
        handleCustomMessage(context, customMessage);
    }


    /**
     * Runs when the user taps a displayed notification. The extras are parsed in two stages: first
     * the whole notificationExtras JSON into PaysuccessBean, then its extras_key string into
     * MainPaysuccessBean.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        LogHelper.debug(TAG, "[onNotifyMessageOpened] " + message);

        String notificationStr = message.notificationExtras;
        LogHelper.debug(TAG, "[onNotifyMessageOpened1] " + notificationStr);
        Gson gsonMain = new Gson();
        // Gson returns null for a null or empty extras string, and the null checks below then send
        // the tap to the fallback branch.
        PaysuccessBean mainBean = gsonMain.fromJson(notificationStr, PaysuccessBean.class);
        Gson gsonPostBean = new Gson();
        // The second stage runs only when the first produced a bean, so a missing outer bean goes
        // straight to the main screen.
        MainPaysuccessBean paySuccess = mainBean == null ? null : gsonPostBean.fromJson(mainBean.getExtras_key(), MainPaysuccessBean.class);
        // Putting the constant first keeps a null key value from throwing, and any key other than
        // PAY_SUCCESS falls to the else branch.
        if (paySuccess != null && "PAY_SUCCESS".equals(paySuccess.getKey_values())) {
            Gson gson = new Gson();
            // The stored user info string is parsed again on every tap only to read the user id.
            UserInfoBean userInfoBean = gson.fromJson(SharedPreferenceUtil.getUserInfo(context), UserInfoBean.class);
            Intent intent = new Intent(context, JK_PaySuccessActivity.class);
            // CLEAR_TOP removes the activities above an existing instance of the target in the
            // task, so that instance is reused instead of a duplicate being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", userInfoBean.getUserId());
            intent.putExtra("orgNo", Content.gs_orgNo);
            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(context));
            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(context));
            intent.putExtra("rechargeAmt", paySuccess.getMoney());  //金额
            intent.putExtra("mOrderNo", paySuccess.getMerchantOrderNo());  //订单号
            // This is the same MainCode value that the PAY_SUCCESS branch of handleCustomMessage
            // sends, so both paths open the screen with identical extras.
            intent.putExtra("MainCode", 88888);
            context.startActivity(intent);
        } else {

            // The title and content are forwarded under JPush's own bundle key names. Any
            // Throwable raised while starting the activity is swallowed, so a failed launch is
            // neither logged nor rethrown.
            try {
                //打开主界面
                Intent i = new Intent(context, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
                bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } catch (Throwable throwable) {

            }
        }


    }

    /**
     * 在这里自己处理点击通知栏按钮时的动作
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogHelper.debug(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The action extra is read here but examined only after the navigation below, so the same
        // navigation happens whichever button was pressed.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        LogHelper.debug(TAG, "[MyReceiver] 用户点击打开了通知");


        Bundle bundle = intent.getExtras();
        try {
            // The JPush EXTRA string must be JSON with an extras_key member. A parse failure or a
            // missing member throws JSONException, which is logged, skips only the navigation and
            // still lets the button check below run.
            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            LogHelper.debug("[MyReceiver] 用户点击打开了通知收到的参数", json.toString());
            Gson gson = new Gson();
            MainBean mainBean = gson.fromJson(json.get("extras_key").toString(), MainBean.class);
            String messageKey = mainBean.getKey_values();
            // Both branches build the same transaction-details intent with the same extras, so the
            // key value does not change where the tap leads.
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
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }


        // A tap with no action extra ends here, after the navigation above has already been
        // attempted.
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // The recognised button extras are only logged and trigger no further action.
        if (nActionExtra.equals("my_extra1")) {
            LogHelper.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            LogHelper.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            LogHelper.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogHelper.debug(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * This callback, like the dismissal, registration, connection and command callbacks below,
     * only logs its argument.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogHelper.debug(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogHelper.debug(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogHelper.debug(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogHelper.debug(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogHelper.debug(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * Tag, check-tag, alias and mobile-number results are each passed first to
     * TagAliasOperatorHelper and then to the superclass implementation.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void handleCustomMessage(Context context, CustomMessage m) {
        // While MainActivity.isFirstStart is false, every custom message is dropped without being
        // parsed. The action is taken from the extras_key member of the extra JSON.
        if (MainActivity.isFirstStart) {


            String msg = m.message;
            String extras = m.extra;
            try {
                JSONObject json = new JSONObject(extras);
                Gson gson = new Gson();
                // extras_key is decoded twice: as LogOutBean here to read the key, and as
                // MainPaysuccessBean in the PAY_SUCCESS branch to read the amount and order
                // number.
                LogOutBean logOutBean = gson.fromJson(json.get("extras_key").toString(), LogOutBean.class);
                String messageKey = logOutBean.getKey_values();
                // Keys other than LOGOUT and PAY_SUCCESS do nothing.
                if (messageKey.equals("LOGOUT")) {
                    // Both the user and merchant user records are removed before the sign-in
                    // screen is launched.
                    SharedPreferenceUtil.removeUserInfo(context);
                    SharedPreferenceUtil.removeMerchantUserInfo(context);
                    Intent intent1 = new Intent();

                    // The toast tells the user that the account has logged in on another device
                    // and that the password should be changed soon if needed.
                    ToastUtils.ShowToast(context, "您的账号已在其他设备登录如有需要请尽快修改密码");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.setClass(context, JK_SignInActivity.class);
                    intent1.putExtra("orgNo", Content.gs_orgNo);
                    intent1.putExtra("private_key", AppHelper.getInstance().getPrivateKey(context));
                    intent1.putExtra("public_Key", AppHelper.getInstance().getPublicKey(context));

                    context.startActivity(intent1);
                    // finishAllActivity is called only after the sign-in launch has been
                    // requested.
                    AppManager.getAppManager().finishAllActivity();
                } else if (messageKey.equals("PAY_SUCCESS")) {
                    Gson gsonPostBean = new Gson();
                    MainPaysuccessBean paySuccess = gsonPostBean.fromJson(json.get("extras_key").toString(), MainPaysuccessBean.class);

                    Gson gson1 = new Gson();
                    UserInfoBean userInfoBean = gson1.fromJson(SharedPreferenceUtil.getUserInfo(context), UserInfoBean.class);
                    Intent intent = new Intent(context, JK_PaySuccessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("userId", userInfoBean.getUserId());
                    intent.putExtra("orgNo", Content.gs_orgNo);
                    intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(context));
                    intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(context));
                    intent.putExtra("rechargeAmt", paySuccess.getMoney());  //金额
                    intent.putExtra("mOrderNo", paySuccess.getMerchantOrderNo());  //订单号
                    intent.putExtra("MainCode", 88888);
                    context.startActivity(intent);

                }
            } catch (JSONException e) {

                // A malformed extra JSON or a missing extras_key member is logged, and the message
                // is otherwise ignored.
                ErrorLogger.log(e);
            }
        }
    }

}
