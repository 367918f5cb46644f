/*
 * Shows a bottom-anchored, full-width dialog that holds a WheelView list and reports the chosen
 * entry to an OnTimeSelectListener. The caller either passes the entries in, or the two-argument
 * constructor fills 28 entries for days 01 to 28. mIndex carries the selection: setIndex sets the
 * starting position, scrolling updates it, and the select button passes it with its text to the
 * listener. The dialog is built on the first initDialog call and reused afterwards, so setIndex
 * must come before that first call to move the wheel.
 */
package com.alvoria.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvoria.picker.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnTimeSelectListener;
import unnamed.ResourceIds;

public class WheelViewDialog {

    /**
     * Index into mTimeList. It must be in range when select is pressed, or get throws
     * IndexOutOfBoundsException.
     */
    private int mIndex = 0;
    private Context context;
    private Dialog datePickerDialog;
    private OnTimeSelectListener listener;
    private List<String> mTimeList;

    public WheelViewDialog(Context context, List<String> timeList, OnTimeSelectListener listener) {
        this.context = context;
        this.mTimeList = timeList;
        this.listener = listener;
    }

    public WheelViewDialog(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        mTimeList = new ArrayList<>();
        for (int i = 0; i < 28; i++) {
            // i below 9 covers days 1 to 9 and adds a leading zero, e.g. i = 0 gives "每月01日" and i
            // = 9 gives "每月10日".
            if (i < 9) {
                mTimeList.add("每月0" + (i + 1) + "日");
            } else {
                mTimeList.add("每月" + (i + 1) + "日");
            }
        }

    }

    /**
     * 根据当前的index值选择
     *
     * @param index
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    public void initDialog() {
        if (datePickerDialog == null) {
            final View view = LayoutInflater.from(context).inflate(ResourceIds.layout.wheel_view, null);
            final WheelView wheelView = view.findViewById(ResourceIds.id.wheel_view_wv);
            TextView cancle = view.findViewById(ResourceIds.id.tv_cancle);
            TextView select = view.findViewById(ResourceIds.id.tv_select);
            wheelView.setOffset(3);
            wheelView.setItems(mTimeList);
            wheelView.setTextSize(18);
            wheelView.setTextPadding(0);
            wheelView.setCycleDisable(true);
            wheelView.setSelectedIndex(mIndex);
            wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int selectedIndex) {
                    mIndex = selectedIndex;
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.dismiss();
                }
            });

            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so the listener runs with it
                    // already closed.
                    datePickerDialog.dismiss();
                    listener.onTimeSelect(mIndex, mTimeList.get(mIndex));
                }
            });
            datePickerDialog = new Dialog(context, ResourceIds.style.time_dialog);
            datePickerDialog.setCancelable(false);
            // requestWindowFeature has to run before setContentView, or the platform throws.
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(view);

            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            // Setting this to true also makes the dialog cancelable again, so a tap outside or the
            // back key closes it without calling the listener.
            datePickerDialog.setCanceledOnTouchOutside(true);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display d = wm.getDefaultDisplay();
            d.getMetrics(dm);
            window.setWindowAnimations(ResourceIds.style.PopWindowAnimStyle);
            WindowManager.LayoutParams p = window.getAttributes();
            // The window width is set to the display's pixel width so the dialog spans the screen.
            p.width = dm.widthPixels;
            window.setAttributes(p);
        }
        datePickerDialog.show();
    }
}
