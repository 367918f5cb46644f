/*
 * Drives a verification-code button with a CountDownTimer. The constructor captures the TextView's
 * current text. Each tick disables the view and shows the whole seconds left. onFinish restores
 * the captured text and enables the view again. Countdown begins only when the inherited start()
 * is called.
 */
package com.alvoria.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数；结束后恢复原文字并可再次点击。
 */
public class CountDownTextViewTimerUtils extends CountDownTimer {

    private final TextView textView;
    private final CharSequence originalText;

    /**
     * @param millisInFuture    倒计时总时长（毫秒）
     * @param countDownInterval 刷新间隔（毫秒）
     */
    public CountDownTextViewTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // The text is captured at construction, so a text change made later is overwritten on
        // finish.
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setEnabled(false);
        // 向上取整，60 秒倒计时从 60s 开始显示
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
