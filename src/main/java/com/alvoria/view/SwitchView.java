/*
 * Draws a pill-shaped switch: a green track with the knob at the right when opened, a light grey
 * track with the knob at the left when closed. It never toggles itself; only setOpened changes the
 * state, and it redraws.
 */
package com.alvoria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关控件：绿色为打开，灰色为关闭。点击不会自动切换，由页面的点击事件调用 setOpened。
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view take clicks even though its state is changed only through setOpened.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 50 by 30 dp, for example 150 by 90 px at density 3; resolveSize lets an
        // exact size, or a smaller at-most size, from the layout win.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height, so both ends are semicircles.
        float radius = h / 2f;
        rect.set(left, top, left + w, top + h);
        paint.setColor(opened ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawRoundRect(rect, radius, radius, paint);
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The knob centre sits one radius in from the chosen end, and the 2 dp margin shrinks the
        // knob to leave a ring of track around it.
        float cx = opened ? left + w - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - margin, paint);
    }
}
