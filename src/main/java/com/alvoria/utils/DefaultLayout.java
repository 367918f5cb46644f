/*
 * Wraps a placeholder layout that covers a list while it loads, fails or is empty. The constructor
 * looks up the progress bar and text view inside the given layout. setError makes the whole layout
 * visible, with or without the spinner.
 */
package com.alvoria.utils;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnonia.wallet.R;

/**
 * 列表页的缺省布局（default_main）：加载中、出错或没有数据时盖在列表上，
 * 里面的 default_pb 转圈，default_tv 显示提示文字。列表有数据时页面自己把它设为 GONE。
 */
public class DefaultLayout {

    private final RelativeLayout mainLayout;
    private final ProgressBar progressBar;
    private final TextView textView;

    public DefaultLayout(Context context, RelativeLayout mainLayout) {
        this.mainLayout = mainLayout;
        this.progressBar = mainLayout.findViewById(R.id.default_pb);
        this.textView = mainLayout.findViewById(R.id.default_tv);
    }

    /**
     * 显示缺省布局
     *
     * @param loading true 时转圈（加载中），false 时只显示文字
     * @param msg     提示文字，例如 "网络错误"
     */
    public void setError(boolean loading, String msg) {
        mainLayout.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden spinner takes no space and the text can move
        // into its place.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(msg);
    }

    /**
     * @param type 状态类别（1 为没有数据），显示方式与出错相同
     */
    public void setError(boolean loading, String msg, int type) {
        // type is not read; both overloads show the layout in the same way.
        setError(loading, msg);
    }
}
