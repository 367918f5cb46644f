/*
 * Polls camera frames every 200 ms on the main-thread handler while the screen is resumed and
 * decodes each frame with zxing. The first text decoded is returned with result code 1 and the
 * screen closes. Polling is posted in onResume and removed in onPause, so it stops whenever the
 * screen is paused.
 */
package com.alvoria.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import unnamed.LogHelper;
import unnamed.ResourceIds;

/**
 * 扫一扫：逐帧取相机预览图，用 zxing 识别二维码/条码，识别成功后以结果码 1 返回，
 * 内容放在 extra "resultString" 中。
 */
public class CaptureActivity extends AppCompatActivity {

    /** 结果码，首页 onActivityResult 按它处理扫描结果 */
    private static final int RESULT_SCAN = 1;
    /** 两次取帧的间隔 */
    private static final long FRAME_INTERVAL = 200;

    private final Handler handler = new Handler();
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Reposts itself after a missing or undecodable frame; on success it returns without
     * reposting, which ends the loop.
     */
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // A null frame is simply retried after the next interval.
            CameraFrameSource.Frame frame = CameraFrameSource.take();
            if (frame != null) {
                String text = decode(frame);
                if (text != null) {
                    returnResult(text);
                    return;
                }
            }
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.layout.jk_activity_capture);
        findViewById(ResourceIds.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeCallbacks in onPause, so each resume runs a single loop.
        handler.post(scanTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(scanTask);
    }

    /**
     * 识别一帧，识别不出返回 null
     */
    private String decode(CameraFrameSource.Frame frame) {
        // The whole frame is the crop area (offset 0,0, full width and height), with no mirroring;
        // the luminance array must hold at least width times height bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.luminance, frame.width, frame.height,
                0, 0, frame.width, frame.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            LogHelper.debug("CaptureActivity", "本帧未识别到二维码/条码");
            return null;
        } finally {
            // Runs after both success and failure, clearing reader state before the next frame.
            reader.reset();
        }
    }

    private void returnResult(String text) {
        LogHelper.debug("CaptureActivity", "扫描结果：" + text);
        Intent intent = new Intent();
        intent.putExtra("resultString", text);
        // Code 1 is not RESULT_OK (-1), so the caller must check for 1 itself.
        setResult(RESULT_SCAN, intent);
        finish();
    }
}
