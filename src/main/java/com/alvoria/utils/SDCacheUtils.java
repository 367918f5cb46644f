/*
 * Returns the app-specific external files subdirectory named dirName; getExternalFilesDir can
 * return null when external storage is unavailable.
 */
package com.alvoria.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用外部存储目录（下载的安装包放在这里，DownloadReceiver 在同一位置找它）。
 */
public class SDCacheUtils {

    /**
     * 应用专属外部目录下的 dirName 子目录
     */
    public static File getExternalCacheDirectory(Context context, String dirName) {
        return context.getExternalFilesDir(dirName);
    }
}
