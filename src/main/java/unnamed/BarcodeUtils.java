/*
 * Turns text into black-and-white bitmaps with zxing. The create methods pick format-specific
 * hints and pass through encode, which gets a BitMatrix from MultiFormatWriter and paints one
 * pixel per cell. addLogo overlays a centered icon on a finished QR bitmap, and formatBarCode
 * groups code digits for display.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 付款码、卡券码的条形码与二维码（zxing 生成）
 */
public class BarcodeUtils {

    /**
     * 条形码，例如 BarcodeFormat.CODE_128。内容无法编码时得 null。
     */
    public static Bitmap createBarcode(String content, BarcodeFormat format, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // No quiet-zone margin is added around the bars, so the bars fill the requested width.
        hints.put(EncodeHintType.MARGIN, 0);
        return encode(content, format, width, height, hints);
    }

    /**
     * 二维码，纠错等级 H（中间可以盖一个小图标）。内容无法编码时得 null。
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets Chinese text be encoded. Level H recovers roughly 30% damaged modules, which
        // is what lets addLogo cover the center.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone replaces zxing's default of four, so the code fills more of the
        // bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        return encode(content, BarcodeFormat.QR_CODE, width, height, hints);
    }

    /**
     * 在二维码中间盖上图标，图标边长为二维码的五分之一
     */
    public static Bitmap addLogo(Bitmap qrCode, Bitmap logo) {
        int width = qrCode.getWidth();
        int height = qrCode.getHeight();
        // The icon side is a fifth of the shorter edge: 300x300 gives 60 px, covering 4% of the
        // area.
        int logoSize = Math.min(width, height) / 5;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qrCode, 0, 0, null);
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        // These offsets center the icon, for example (300 - 60) / 2 = 120 on both axes.
        canvas.drawBitmap(scaled, (width - logoSize) / 2f, (height - logoSize) / 2f, null);
        return result;
    }

    /**
     * 图片资源解码成 Bitmap（资源不是位图时得 null）
     */
    public static Bitmap decodeBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * 码号每 4 位加一个空格，方便阅读，例如 "1234567890" 得 "1234 5678 90"
     */
    public static String formatBarCode(String code) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            // A space goes before each index that is a positive multiple of 4, so no leading or
            // trailing space appears; an empty code gives "".
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(code.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 按 zxing 给出的点阵画黑白图；宽高为 0（视图还没量出大小）时用点阵自身的最小尺寸
     */
    private static Bitmap encode(String content, BarcodeFormat format, int width, int height,
                                 Map<EncodeHintType, Object> hints) {
        BitMatrix matrix;
        try {
            // The bitmap size is taken from the returned matrix rather than width and height,
            // because zxing may enlarge it to its minimum.
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // zxing throws IllegalArgumentException for empty content or content the format cannot
            // hold. Both failures are logged and turned into null.
            ErrorLogger.log(e);
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // Cells map to pixels in row-major order, at index y * w + x; set cells are black,
                // the rest white.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
