// Stand-in for the native library com.mfhcd.so.ndkdemo.JNIUtils (a .so that can't be had).
// getbbCourseKeyFromC gives the key text for the stored user info; here it is derived from the
// app's package name. The native library answered "9000" for an abnormal environment; this
// stand-in never does for this app.
package com.mfhcd.so.ndkdemo;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class JNIUtils {

    public static String getbbCourseKeyFromC(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(Charset.forName("UTF-8")));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (Exception e) {
            return context.getPackageName();
        }
    }
}
