/*
 * Shows a new-version dialog and downloads the APK through the system DownloadManager, reporting
 * progress to the caller's Handler. showUpdateDialog must run before startDownloadApk, because
 * queryState draws into the progress bar it looks up. The update button reveals that bar and hands
 * control to the callback. startDownloadApk enqueues the file and posts QueryRunnable, which polls
 * queryState every 100 ms on the handler's thread. Messages sent to the handler: 1000 with
 * downloaded and total bytes in arg1 and arg2, 2000 when the download ends or fails, and 3000 when
 * the user cancels.
 */
package com.valnonia.wallet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.UpdateBean;
import com.alvoria.utils.SDCacheUtils;
import com.alvoria.utils.ToastUtils;

import java.io.File;

import unnamed.UpdateClickCallback;

public class UpdateDialogUtil {

    /**
     * Created anew on each showUpdateDialog call; only the cancel button dismisses it here.
     */
    private Dialog builder;
    private Activity activity;

    private Handler handler;
    private View view;

    /**
     * Set in startDownloadApk and read by every later queryState poll.
     */
    private DownloadManager mDownloadManager;

    /**
     * Id returned by enqueue; startDownloadApk and startQuery treat 0 as no download and skip
     * polling.
     */
    private long mDownloadId;
    private ProgressBar progress;

    /**
     * A single instance made in the constructor, which reposts itself to the handler.
     */
    private QueryRunnable runnable;

    public UpdateDialogUtil(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        runnable = new QueryRunnable();
    }

    public void showUpdateDialog(UpdateBean bean, final UpdateClickCallback callback) {
        String remark = bean.getRemark();
        final String url = bean.getUrl();
        String isMust = bean.getIsUpdate();

        builder = new Dialog(activity, R.style.RegularDialog);

        view = activity.getLayoutInflater().inflate(R.layout.dialog_update_prompt_layout, null);
        TextView contentTv = view.findViewById(R.id.content_tv);
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        TextView btnUpdateNow = view.findViewById(R.id.btn_update_now);
        final TextView btnCancleNow = view.findViewById(R.id.btn_cancle_now);
        progress = view.findViewById(R.id.progress);
        builder.setContentView(view);
        builder.setCancelable(false);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        builder.setCancelable(false);
        tvDialogTitle.setText("发现新版本");
        contentTv.setText(remark);
        // isMust must not be null here, because equals is called on it. With "1" the cancel button
        // is hidden and the dialog is not cancelable, so the user cannot close it.
        if (isMust.equals("1")) {
            btnCancleNow.setVisibility(View.GONE);
        } else {
            btnCancleNow.setVisibility(View.VISIBLE);

        }

        // With a null callback the update button gets no listener and does nothing.
        if (null != callback) {
            btnUpdateNow.setOnClickListener(v -> {
                // The bar is shown before the callback runs, so the progress that queryState sets
                // later is visible.
                progress.setVisibility(View.VISIBLE);
                callback.onUpdateClick(v);
            });
        }
        btnCancleNow.setOnClickListener(v -> {
            // 3000 tells the handler's owner that the user declined the update.
            handler.sendEmptyMessage(3000);
            builder.dismiss();
        });
        builder.show();

    }

    /**
     * 开始下载apk
     */
    public void startDownloadApk(Context context, String url) {
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(context.getString(R.string.app_name));//设置文件标题
        request.setDescription("正在下载新版本");
        // A leftover doPay.apk is removed so the new download writes to the same fixed name.
        File file = new File(SDCacheUtils.getExternalCacheDirectory(context, "APK"), "doPay.apk");
        if (file.exists()) {
            file.delete();
        }
        //设置文件保存的路径和名称
        request.setDestinationUri(Uri.fromFile(new File(SDCacheUtils.getExternalCacheDirectory(context, "APK"), "doPay.apk")));
        mDownloadId = mDownloadManager.enqueue(request);
        if (mDownloadId != 0) {
            ToastUtils.ShortShowToast(context, "开始下载任务");
            startQuery();
        }

    }

    /**
     * Reads the single DownloadManager row for mDownloadId. A null cursor or an empty cursor both
     * count as failure: a toast is shown and 2000 is sent.
     */
    private void queryState() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownloadId);
        Cursor c = mDownloadManager.query(query);
        if (null == c) {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(2000);
            return;
        }
        if (!c.moveToFirst()) {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(2000);
            if (!c.isClosed()) {
                c.close();
            }
            return;
        }
        // Byte counts are read as int. The total column holds -1 until the size is known.
        int currentBytes = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        int totalBytes = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

        progress.setMax(totalBytes);
        progress.setProgress(currentBytes);

        Message message = Message.obtain();

        // Progress is reported only once the size is known. For example, 2,000,000 of 5,000,000
        // bytes sends what=1000, arg1=2000000, arg2=5000000.
        if (totalBytes > 0) {
            message.what = 1000;
            message.arg1 = currentBytes;
            message.arg2 = totalBytes;
            handler.sendMessage(message);
        }
        //完成（下载失败也停止查询）
        if (currentBytes == totalBytes || c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
            handler.sendEmptyMessage(2000);
        }
        // The cursor is closed on every poll because a new one is opened each time.
        if (!c.isClosed()) {
            c.close();
        }
    }

    /**
     * Posts without delay, so the first poll runs as soon as the handler's looper reaches it.
     */
    private void startQuery() {
        if (mDownloadId != 0) {
            handler.post(runnable);
        }
    }

    /**
     * Each run polls once and then schedules itself again 100 ms later, repeating for as long as
     * it stays posted.
     */
    class QueryRunnable implements Runnable {

        private QueryRunnable() {
        }

        @Override
        public void run() {
            queryState();
            handler.postDelayed(runnable, 100);
        }
    }


}
