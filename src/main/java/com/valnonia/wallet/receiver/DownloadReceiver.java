/*
 * Reacts to DownloadManager broadcasts: a finished download passes its id and a fixed APK path
 * under the app's external "APK" files directory to AppUtil.installApk, and a tap on the download
 * notification opens the system downloads screen.
 */
package com.valnonia.wallet.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvoria.utils.AppUtil;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 系统下载成功
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // A missing id extra yields -1, which is passed on unchanged.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                AppUtil.installApk(context, id,context.getExternalFilesDir("APK")  + "/doPay.apk");

        }//点击通知栏默认调用系统的下载页面
        else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is required because a receiver's context is not an activity.
            viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewDownloadIntent);
        }
    }

}
