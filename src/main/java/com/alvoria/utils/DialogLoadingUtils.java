/*
 * Builds the app's shared dialogs. Each public factory inflates a layout through create, which
 * removes the title, makes the window background transparent, sets the gravity and, for bottom
 * sheets, stretches the window to full width. Some factories also set fixed texts or behavior.
 * None of them shows the dialog, so callers call show() after wiring their own views and
 * listeners.
 */
package com.alvoria.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnonia.wallet.R;

/**
 * 各页面共用的弹框。这里只建好弹框（布局里有调用方要找的 id），显示、文字和点击事件由调用方设置。
 */
public class DialogLoadingUtils {

    /**
     * 加载中弹框，返回键不能取消
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        return createLoadingDialog(context, msg, false);
    }

    /**
     * 加载中弹框
     *
     * @param cancelable 能否用返回键取消
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        Dialog dialog = create(context, R.layout.dlu_dialog_loading, Gravity.CENTER, false);
        ((TextView) dialog.findViewById(R.id.dlu_loading_text)).setText(msg);
        // The back key can close the dialog only when cancelable is true.
        dialog.setCancelable(cancelable);
        // Outside touches do not dismiss the loading dialog, whatever cancelable is.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 确认弹框：contentTextView 提示文字，text_qx 取消，text_ok 确定
     */
    public static Dialog loginOutDialog(Context context) {
        return create(context, R.layout.dlu_dialog_confirm, Gravity.CENTER, false);
    }

    /**
     * 实名认证提示：close 关闭，btn_rna 开始认证
     */
    public static Dialog RealNameAuthenticationDialog(Context context) {
        // The title, content and button texts are set here; the close and btn_rna click handlers
        // are left to the caller.
        Dialog dialog = create(context, R.layout.dlu_dialog_authentication, Gravity.CENTER, false);
        ((TextView) dialog.findViewById(R.id.title_name)).setText("实名认证");
        ((TextView) dialog.findViewById(R.id.content)).setText("为了您的资金安全，请先完成实名认证");
        ((Button) dialog.findViewById(R.id.btn_rna)).setText("开始认证");
        return dialog;
    }

    /**
     * 与实名认证同样的提示框（close、title_name、img_sm、content、btn_rna），文字由调用方设置
     */
    public static Dialog BusinessAuthenticationDialog(Context context) {
        return create(context, R.layout.dlu_dialog_authentication, Gravity.CENTER, false);
    }

    /**
     * 选择银行（底部列表）
     */
    public static Dialog Select_Bank(Context context) {
        // Bottom dialogs pass fullWidth true so the list spans the screen width.
        Dialog dialog = create(context, R.layout.dlu_dialog_list, Gravity.BOTTOM, true);
        ((TextView) dialog.findViewById(R.id.titlebar_title_textview)).setText("选择银行");
        return dialog;
    }

    /**
     * 选择付款方式 / 银行卡（底部列表）。页面给 add_new_bank 设了点击事件时才显示“添加银行卡”一行。
     */
    public static Dialog Select_Pay(Context context) {
        final Dialog dialog = create(context, R.layout.dlu_dialog_list, Gravity.BOTTOM, true);
        ((TextView) dialog.findViewById(R.id.titlebar_title_textview)).setText("选择付款方式");
        // The check runs when the dialog is shown, so the caller must set a click listener on
        // add_new_bank before calling show(); otherwise the row stays hidden.
        dialog.setOnShowListener(d -> {
            View addNewBank = dialog.findViewById(R.id.add_new_bank);
            addNewBank.setVisibility(addNewBank.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        });
        return dialog;
    }

    /**
     * 选择充值金额（底部列表，btn_register 为底部按钮）
     */
    public static Dialog choiceMoney(Context context) {
        Dialog dialog = create(context, R.layout.dlu_dialog_list, Gravity.BOTTOM, true);
        ((TextView) dialog.findViewById(R.id.titlebar_title_textview)).setText("选择充值金额");
        // Only this factory makes btn_register visible. The other dialogs built from
        // dlu_dialog_list keep whatever the layout defines for it.
        dialog.findViewById(R.id.btn_register).setVisibility(View.VISIBLE);
        return dialog;
    }

    /**
     * 余额付款确认（底部）：money_tv 金额，btn_register 付款
     */
    public static Dialog YuEpay(Context context) {
        return create(context, R.layout.dlu_dialog_balance_pay, Gravity.BOTTOM, true);
    }

    /**
     * 商户账户金额说明，titlebar_right_textview 关闭
     */
    public static Dialog YiWen(Context context) {
        return create(context, R.layout.dlu_dialog_question, Gravity.CENTER, false);
    }

    /**
     * 交易筛选（底部）
     */
    public static Dialog ScreeningConditions(Context context) {
        return create(context, R.layout.dlu_dialog_screening, Gravity.BOTTOM, true);
    }

    /**
     * 输入短信验证码：user_login_sms_code，text_qx 取消，text_ok 确定
     */
    public static Dialog DialogMSCode(Context context) {
        Dialog dialog = create(context, R.layout.dlu_dialog_sms_code, Gravity.CENTER, false);
        // Outside touches do not dismiss this dialog. The back key still does, because cancelable
        // is left at the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 无标题弹框，背景透明；fullWidth 时宽度铺满（底部弹框）
     */
    private static Dialog create(Context context, int layoutId, int gravity, boolean fullWidth) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, or Dialog throws once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout draw its own background in place of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        if (fullWidth) {
            // setLayout overrides the window width so the bottom dialog spans the screen; the
            // height still wraps its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
