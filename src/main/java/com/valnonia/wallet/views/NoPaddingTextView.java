/*
 * TextView that removes the blank band above its text. It turns off font padding, takes
 * additionalPadding as the amount by which a one-line TextView at the same size is taller than the
 * text size, lowers a non-exact height by that amount, and draws the text shifted up by it.
 * onMeasure sets the value that onDraw later uses.
 */
package com.valnonia.wallet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * @desc textview 删除顶部空白
 */
public class NoPaddingTextView extends AppCompatTextView {

    /**
     * Pixels. It is overwritten only when the new estimate is positive, otherwise the previous
     * value is kept.
     */
    private int additionalPadding;
    private boolean translateTop = true;
    private Paint.FontMetricsInt fontMetrics;

    public NoPaddingTextView(Context context) {
        super(context);
        disableFontPadding();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFontPadding();
    }

    private void disableFontPadding() {
        setIncludeFontPadding(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (translateTop) {
            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }
            // Moves the text up by the extra space, for example 8 px gives translate(0, -8).
            canvas.translate(0, (float) -additionalPadding);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputed on every measure. The return value is ignored because the field is set
        // directly.
        getAdditionalPadding();

        int newHeightMeasureSpec = heightMeasureSpec;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //高度非固定值的情况，重新计算高度
        if (heightMode != MeasureSpec.EXACTLY) {
            int textHeight = measureTextHeight(getText().toString(), widthMeasureSpec);
            // For example, text height 60, additionalPadding 8 and paddings 4 + 4 give 60 - 8 + 8
            // = 60 px.
            int newHeight = textHeight - additionalPadding + getPaddingTop() + getPaddingBottom();
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    private int measureTextHeight(String text, int widthMeasureSpec) {
        // A throwaway default TextView with only the text size copied, so other attributes such as
        // typeface and line spacing are the defaults. The caller's width spec keeps line wrapping
        // comparable.
        TextView textView = new TextView(getContext());
        float textSize = getTextSize();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);

        textView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        return textView.getMeasuredHeight();
    }

    private int getAdditionalPadding() {
        //单行TextView的默认高度减去字号即为额外留白
        TextView textView = new TextView(getContext());
        float textSize = getTextSize();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLines(1);
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int textHeight = textView.getMeasuredHeight();

        // For example, a 48 px text size whose single line measures 56 px gives 8 px of extra
        // space.
        float newTextHeight = textHeight - textSize;
        if (newTextHeight > 0) {
            additionalPadding = (int) newTextHeight;
        }

        return additionalPadding;
    }
}
