/*
 * Takes SplashActivity's forced update from the prompt to the installer, doing by hand what the
 * system download service would. tapUpdate() shows the prompt and taps update. One test then
 * writes the APK and reports the download complete; the other removes the download and checks that
 * the failure is toasted once. downloads is set in tapUpdate(), which each test must call before
 * reading it.
 */
package com.valnonia.wallet.utils;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forced update as SplashActivity offers it; the test plays the system's DownloadManager. */
public class UpdateDownloadTest extends AppTest {

    DownloadManager downloads;

    /** The update prompt, "立即更新" tapped; the first poll of the download has not run yet. */
    Dialog tapUpdate() {
        // "1" here, where the optional update in SplashActivityTest passes "0"; the prompt's
        // cancel button is checked to be gone after the tap.
        server.state().setUpdate("1", "修复若干问题", server.url() + "/doPay.apk");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The prompt appears only once the server's update answer is in, so the test waits for it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        downloads = splash.getSystemService(DownloadManager.class);
        // The dummy request takes the first id, so the app's own request gets id 1, which
        // getRequest(1) and the completion broadcast below rely on.
        downloads.enqueue(new DownloadManager.Request(Uri.parse(server.url()))); // the shadow's first id is 0, which the system never gives
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_update_now).performClick();
        return prompt;
    }

    @Test
    public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
        Dialog prompt = tapUpdate();
        // Runs what the tap queued before the prompt's state is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, prompt.findViewById(R.id.btn_cancle_now).getVisibility());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.progress).getVisibility());
        assertEquals("开始下载任务", ShadowToast.getTextOfLatestToast());

        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(1));
        File apk = new File(request.getDestination().getPath());
        // Fetches the file from the URI the app asked for and writes it where the app expects it;
        // Files.copy fails if that file already exists.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Completion is announced as the system would announce it, with the download's id, and the
        // app's receiver then starts the installer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under the app's FileProvider authority, not as a
        // file path.
        assertEquals("com.valnonia.wallet.fileprovider", install.getData().getAuthority());
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
    }

    /** A download that is gone is reported once and no longer polled. */
    @Test
    public void stopsPollingAFailedDownload() {
        tapUpdate();
        // The app's download, id 1, is removed before the first poll runs.
        downloads.remove(1);
        // The count is taken before polling, so the check below proves one toast in all, not one
        // per poll.
        int shown = ShadowToast.shownToastCount();
        ShadowLooper.idleMainLooper();
        // A further second of looper time lets later polls run; none of them may toast again.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }
}
