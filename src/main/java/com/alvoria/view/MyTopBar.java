/*
 * A title bar built in code inside one RelativeLayout, with a "back" text button pinned left, a
 * single-line title centred, and a right text button pinned right. Both buttons forward their
 * clicks to a single listener that can be set after construction. setTitle changes the title and
 * setRightButtonVisibility shows or hides the right button.
 */
package com.alvoria.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边返回按钮，中间标题，右边按钮；左右按钮的点击交给 OnLeftAndRightClickListener。
 */
public class MyTopBar extends RelativeLayout {

    public interface OnLeftAndRightClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private final TextView titleView;
    private final TextView rightButton;
    /**
     * May stay null; clicks made while it is null are dropped.
     */
    private OnLeftAndRightClickListener listener;

    public MyTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15 dp converted to pixels for the current screen, for example 45 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        TextView leftButton = new TextView(context);
        leftButton.setText("返回");
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        leftButton.setPadding(padding, 0, padding, 0);
        // Full parent height makes the whole bar height tappable, and the gravity centres the text
        // vertically.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        // No text is set on this button in the constructor.
        rightButton = new TextView(context);
        rightButton.setGravity(Gravity.CENTER_VERTICAL);
        rightButton.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after construction still
                // takes effect.
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setOnLeftAndRightClickListener(OnLeftAndRightClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightButtonVisibility(boolean visible) {
        // GONE frees the space; the title stays centred because it is centred in the parent, not
        // placed next to the buttons.
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
