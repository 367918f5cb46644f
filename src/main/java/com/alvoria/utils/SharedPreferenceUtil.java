/*
 * Saves small app values in private SharedPreferences, with a separate file for each concern: user
 * info, merchant user info, push registration id, screen width and height, a financing number, a
 * bank card flag and a version name. Only the user info is transformed. SaveUserInfo stores the
 * output of AesUtil.encrypt, and getUserInfo reverses it with AesUtil.decrypt, both keyed by the
 * string from JNIUtils.getbbCourseKeyFromC, so a round trip needs both calls to get the same key.
 * Every write uses commit, which blocks until the file is written. Several files reuse the entry
 * name "USER_INFO_DATA" without clashing, because each sits in its own preferences file.
 */
package com.alvoria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.mfhcd.so.ndkdemo.JNIUtils;

import unnamed.ErrorLogger;
import unnamed.LogHelper;

public class SharedPreferenceUtil {

    /**
     * Stores val only as the result of AesUtil.encrypt. If encryption throws, the exception is
     * logged and "" is stored, so the call replaces any earlier user info rather than keeping it
     * or saving the plain value.
     */
    public static void SaveUserInfo(Context context, String val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_USER_INFO", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        String USER_INFO_KEY = JNIUtils.getbbCourseKeyFromC(context);
        String jsonout=null;
        try {
            jsonout = AesUtil.encrypt(USER_INFO_KEY, val);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // A null result from a caught exception and an empty result both end up as "", which
        // getUserInfo reads as no data.
        if(TextUtils.isEmpty(jsonout)){
            editor.putString("USER_INFO_DATA", "");
        }else {
            editor.putString("USER_INFO_DATA", jsonout);
        }
        editor.commit();
    }

    public static void SaveMerchantUserInfo(Context context, String val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_MERCHANT_USER_INFO", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Merchant data is stored exactly as passed, with no encryption.
        editor.putString("USER_INFO_DATA", val);
        editor.commit();
    }

    /**
     * Returns the stored merchant string as saved, or "" when nothing has been saved.
     */
    public static String getMerchantUserInfo(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_MERCHANT_USER_INFO", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString("USER_INFO_DATA","");
        if (data != ""){
            LogHelper.debug("getUserInfo", data);
            return data;
        }
        return "";
    }

    public static void removeMerchantUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_MERCHANT_USER_INFO", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // clear removes every entry in the merchant file, not only USER_INFO_DATA.
        editor.clear();
        editor.commit();
    }

    /**
     * Reads what SaveUserInfo stored and decrypts it with the same key. Returns "" when nothing is
     * stored, but null when decryption throws, so callers must handle both results.
     */
    public static String getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_USER_INFO", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString("USER_INFO_DATA",
                "");
        // The key is fetched before the empty check, so the native lookup runs on every call, even
        // when there is nothing to decrypt.
        String USER_INFO_KEY = JNIUtils.getbbCourseKeyFromC(context);
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String createUser=null;
        try {
            createUser = AesUtil.decrypt(USER_INFO_KEY, data);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return createUser;
    }

    public static void removeUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_USER_INFO", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Clears the whole user info file that SaveUserInfo and getUserInfo share.
        editor.clear();
        editor.commit();
    }

    //保存推送 registrationID
    public static void saveRegistrationId(Context context, String val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_PUSH", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("RegistrationId", val);
        editor.commit();
    }

    /**
     * Returns the saved push registration id, or "" when none was saved.
     */
    public static String getRegistrationId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_PUSH", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString("RegistrationId","");
        if (data != ""){
            LogHelper.debug("getUserInfo", data);
            return data;
        }
        return "";
    }

    //保存屏幕的宽
    public static void saveWidth(Context context, int val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "DisplayMetrics", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("Width", val);
        editor.commit();
    }
    /**
     * A stored width of 0, including the case where saveWidth was never called, falls back to
     * 1080.
     */
    public static int getWidth(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "DisplayMetrics", Context.MODE_PRIVATE);
        int data = sharedPreferences.getInt("Width",0);
        if (data != 0){
            LogHelper.debug("getUserInfo", data+"");
            return data;
        }
        return 1080;
    }
    //保存屏幕的高
    public static void saveHeight(Context context, int val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "DisplayMetrics", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("Height", val);
        editor.commit();
    }
    /**
     * A stored height of 0, including the case where saveHeight was never called, falls back to
     * 1920.
     */
    public static int getHeight(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "DisplayMetrics", Context.MODE_PRIVATE);
        int data = sharedPreferences.getInt("Height",0);
        if (data != 0){
            LogHelper.debug("getUserInfo", data+"");
            return data;
        }
        return 1920;
    }
    public static void SaveOpenFinancing(Context context, int val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_OpenFinancing", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("USER_INFO_DATA", val);
        editor.commit();
    }
    /**
     * Returns 0 until SaveOpenFinancing has stored a value.
     */
    public static int getOpenFinancing(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_OpenFinancing", Context.MODE_PRIVATE);
         return sharedPreferences.getInt("USER_INFO_DATA", 0);
    }
    //保存银行卡
    public static void SaveBankCardInfo(Context context, Boolean val) {
        // val is unboxed for putBoolean, so passing null throws NullPointerException before
        // anything is written.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_BankCard_INFO", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("USER_INFO_DATA", val);
        editor.commit();
    }
    /**
     * Returns false until SaveBankCardInfo has stored a value.
     */
    public static Boolean getBankCardInfo(Context context, Boolean val) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "JK_LIB_BankCard_INFO", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("USER_INFO_DATA", false);
    }

    //保存版本名称
    public static void setVersionName(Context context, String versionName) {
        // The preferences file and the entry inside it are both named VERSION_NAME.
        SharedPreferences sharedPreferences = context.getSharedPreferences("VERSION_NAME", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("VERSION_NAME", versionName);
        editor.commit();
    }

    /**
     * Returns the saved version name, or "" when none exists.
     */
    public static String getVersionName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("VERSION_NAME", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString("VERSION_NAME","");
        if (data != ""){
            return data;
        }
        return "";
    }

}
