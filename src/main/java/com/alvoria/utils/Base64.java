/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded text has no line breaks. decode
 * returns an empty array for malformed input instead of throwing.
 */
package com.alvoria.utils;

/**
 * Base64编解码（不换行），交给 android.util.Base64
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 不是Base64的文本（如扫到的普通条码、JSON）得到空数组，由后续解密失败处理
     */
    public static byte[] decode(String str) {
        try {
            return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
