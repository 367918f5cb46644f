/*
 * UI helpers built around one shared Toast, plus small unrelated helpers: reading the device
 * serial, hiding the keyboard, building code/msg JSON strings with Gson and finishing an activity
 * with a result. The four toast methods share a single static instance. Each new message replaces
 * the text and duration of that instance instead of creating another toast.
 */
package com.alvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ToastUtils {
    /**
     * Created by the first toast call. Later calls only change its text and duration, so the
     * context they pass is not used.
     */
    private static Toast toast = null;

    /**
     * Same behaviour as ShortShowToast: a short toast reusing the shared instance.
     */
    public static void ShowToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    public static void LongShowToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void ShortShowToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    /**
     * The position argument is used as the toast duration, as with Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String message, int position) {
        if (toast == null) {
            toast = Toast.makeText(context, message, position);
        } else {
            toast.setText(message);
            toast.setDuration(position);
        }
        toast.show();
    }
 /*获取android设备唯一表示*/

    public static String SerialNumber(Context context) {
        // Returns Build.SERIAL as the platform reports it.
        final String m_szLongID = android.os.Build.SERIAL;
        return m_szLongID;
    }

    /*隐藏软键盘*/
    public static void hideSoftKeyboard(Activity activity){
        // Hiding needs the focused view's window token; with no focused view the method does
        // nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /*Map<String,String>转Json字符串*/
    public static String MapToString(Integer code, String msg){
        // Builds a two-key JSON object with code turned into a string, e.g. code 0 and msg "ok"
        // give {"code":"0","msg":"ok"}. Key order follows HashMap iteration, not insertion, and a
        // null code becomes the text "null".
        Map<String, String> map = new HashMap<>();
        map.put("code", code + "");
        map.put("msg", msg);
        return new Gson().toJson(map);
    }
    /**
     * Same as the two-argument version, with the order string added under the key mOrder.
     */
    public static String MapToString(Integer code, String msg, String order){
        Map<String, String> map = new HashMap<>();
        map.put("code", code + "");
        map.put("msg", msg);
        map.put("mOrder", order);
        return new Gson().toJson(map);
    }


    /**
     * 结束返回
     *
     * @param context
     */
    public static void returnData(Context context, String value,int resultCode ,int forResult) {
        // context must be an Activity, otherwise the cast throws ClassCastException. resultCode
        // and the JSON go back as extras, while forResult becomes the activity's own result code.
        Intent intent = new Intent();
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("resultJson", value);
        Activity activity = (Activity) context;
        activity.setResult(forResult, intent);
        activity.finish();
    }
}
