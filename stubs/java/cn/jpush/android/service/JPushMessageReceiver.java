// Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver (the SDK can't be had).
// A BroadcastReceiver: onReceive turns each push Intent into the SDK's message objects and hands it
// to the matching callback, so a broadcast like the push service's reaches the app's subclass.
// Actions and extras it reads (the "cn.jpush.android" names the app's own receivers use):
//   REGISTRATION            REGISTRATION_ID                          -> onRegister
//   CONNECTION              CONNECTION_CHANGE (boolean)              -> onConnected
//   MESSAGE_RECEIVED        MESSAGE, EXTRA                           -> onMessage
//   NOTIFICATION_RECEIVED   NOTIFICATION_CONTENT_TITLE, ALERT, EXTRA -> onNotifyMessageArrived
//   NOTIFICATION_OPENED     (same)                                   -> onNotifyMessageOpened
//   NOTIFICATION_DISMISSED  (same)                                   -> onNotifyMessageDismiss
//   NOTIFICATION_CLICK_ACTION  the Intent itself                     -> onMultiActionClicked
//   COMMAND_RESULT          CMD, ERROR_CODE, MSG                     -> onCommandResult
//   OPERATOR_RESULT         OPERATOR ("tag" | "checkTag" | "alias" | "mobileNumber"), SEQUENCE,
//                           ERROR_CODE, ALIAS, TAGS (String[]), CHECK_TAG, TAG_CHECK_STATE,
//                           MOBILE_NUMBER                            -> on*OperatorResult
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.LinkedHashSet;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";
    public static final String ACTION_OPERATOR_RESULT = "cn.jpush.android.intent.OPERATOR_RESULT";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_CONTENT_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CMD = "cn.jpush.android.CMD";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_MSG = "cn.jpush.android.MSG";
    public static final String EXTRA_OPERATOR = "cn.jpush.android.OPERATOR";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String EXTRA_CHECK_TAG = "cn.jpush.android.CHECK_TAG";
    public static final String EXTRA_TAG_CHECK_STATE = "cn.jpush.android.TAG_CHECK_STATE";
    public static final String EXTRA_MOBILE_NUMBER = "cn.jpush.android.MOBILE_NUMBER";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_CONNECTION.equals(action)) {
            onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTION_CHANGE, false));
        } else if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(EXTRA_EXTRA);
            onMessage(context, message);
        } else if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onNotifyMessageArrived(context, notificationOf(intent));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, notificationOf(intent));
        } else if (ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotifyMessageDismiss(context, notificationOf(intent));
        } else if (ACTION_NOTIFICATION_CLICK_ACTION.equals(action)) {
            onMultiActionClicked(context, intent);
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            CmdMessage cmdMessage = new CmdMessage();
            cmdMessage.cmd = intent.getIntExtra(EXTRA_CMD, 0);
            cmdMessage.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            cmdMessage.msg = intent.getStringExtra(EXTRA_MSG);
            onCommandResult(context, cmdMessage);
        } else if (ACTION_OPERATOR_RESULT.equals(action)) {
            JPushMessage result = new JPushMessage();
            result.sequence = intent.getIntExtra(EXTRA_SEQUENCE, 0);
            result.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            result.alias = intent.getStringExtra(EXTRA_ALIAS);
            String[] tags = intent.getStringArrayExtra(EXTRA_TAGS);
            result.tags = tags == null ? null : new LinkedHashSet<>(Arrays.asList(tags));
            result.checkTag = intent.getStringExtra(EXTRA_CHECK_TAG);
            result.tagCheckStateResult = intent.getBooleanExtra(EXTRA_TAG_CHECK_STATE, false);
            result.mobileNumber = intent.getStringExtra(EXTRA_MOBILE_NUMBER);
            String operator = intent.getStringExtra(EXTRA_OPERATOR);
            if ("tag".equals(operator)) {
                onTagOperatorResult(context, result);
            } else if ("checkTag".equals(operator)) {
                onCheckTagOperatorResult(context, result);
            } else if ("alias".equals(operator)) {
                onAliasOperatorResult(context, result);
            } else if ("mobileNumber".equals(operator)) {
                onMobileNumberOperatorResult(context, result);
            }
        }
    }

    private static NotificationMessage notificationOf(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(EXTRA_NOTIFICATION_CONTENT_TITLE);
        message.notificationContent = intent.getStringExtra(EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRA);
        return message;
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
