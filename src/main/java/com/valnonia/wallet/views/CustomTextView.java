/*
 * Shifts the drawn text up by the gap between the font's top and ascent metrics, trimming the
 * blank band above the glyphs while leaving the measured height unchanged.
 */
package com.valnonia.wallet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * @desc textview 删除顶部空白
 */
public class CustomTextView extends AppCompatTextView {
    private boolean offsetTop = true;

    private Paint.FontMetricsInt fontMetrics;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (offsetTop) {
            // The metrics are read from the paint on the first draw and reused on every later
            // draw.
            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }
            // Both values are negative and top lies above ascent. For example, top -30 and ascent
            // -26 translate by -4, drawing 4 px higher.
            canvas.translate(0, (float) (fontMetrics.top - fontMetrics.ascent));
        }

        super.onDraw(canvas);
    }

}
