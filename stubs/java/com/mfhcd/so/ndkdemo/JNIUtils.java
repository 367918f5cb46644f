// Stand-in for the native library com.mfhcd.so.ndkdemo.JNIUtils (a .so that can't be had).
// getbbCourseKeyFromC gives the key text for the stored user info; here it is derived from the
// app's package name. The native library answered "9000" for an abnormal environment; this
// stand-in never does for this app.
package com.mfhcd.so.ndkdemo;

import android.content.Context;

import com.alvoria.utils.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JNIUtils {

    public static String getbbCourseKeyFromC(Context context) {
        try {
            return Utils.bytesToHexString(MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
