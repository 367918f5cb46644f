/*
 * Opens the system package installer for a downloaded APK. installApk runs after a DownloadManager
 * download: it looks up the download's status by id and continues only when the download succeeded
 * and the file at path exists. It launches from a plain Context, so it adds a new-task flag.
 * startInstallActivity skips the status check and launches from an Activity. Both build their
 * intent with installIntent, which picks a content URI or a file URI by API level.
 */
package com.alvoria.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import unnamed.LogHelper;

/**
 * 安装下载好的新版本
 */
public class AppUtil {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * 系统下载完成后调用：下载成功且文件存在时打开安装界面。
     */
    public static void installApk(Context context, long downloadId, String path) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        boolean success = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The query filters by a single id, so only the first row matters; an empty cursor
                // leaves success false.
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                success = status == DownloadManager.STATUS_SUCCESSFUL;
            }
            cursor.close();
        }
        File apkFile = new File(path);
        if (!success || !apkFile.exists()) {
            LogHelper.debug("installApk", "下载未完成:" + downloadId);
            return;
        }
        Intent intent = installIntent(context, apkFile);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 已下载过安装包时直接打开安装界面
     */
    public static void startInstallActivity(Activity activity, File apkFile) {
        activity.startActivity(installIntent(activity, apkFile));
    }

    /**
     * Android 7.0 起文件要经 FileProvider（授权名 包名.fileprovider）交给安装程序。
     */
    private static Intent installIntent(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            // The read grant lets the installer open the content URI; the authority must match a
            // FileProvider declared as the package name plus .fileprovider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_TYPE);
        return intent;
    }
}
