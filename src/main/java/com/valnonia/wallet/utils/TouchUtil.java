/*
 * Debounces clicks across the whole app with one shared timestamp: isFastClick answers true within
 * 500 ms of the last accepted click, and mark restarts that window without a click.
 */
package com.valnonia.wallet.utils;

public class TouchUtil {

    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public synchronized static void mark() {
        lastClickTime = System.currentTimeMillis();
    }
}
