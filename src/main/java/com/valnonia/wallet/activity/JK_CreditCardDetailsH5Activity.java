/*
 * Web page that shows the card application link returned by the order request. loadData reads the
 * "codeUrl" extra and loadWebPage sets up the WebView and loads it. The WebViewClient shows the
 * loading dialog when a page starts and hides it when it finishes. Leaving by the title bar back
 * button or the back key sets result code 1, which the form screen uses to finish as well. onStart
 * closes the page at once when there is no network connection.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnonia.wallet.R;
import com.valnonia.wallet.R2;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.StatusBarCompat;

/**
 * 信用卡申请网页;
 */

public class JK_CreditCardDetailsH5Activity extends BaseMyDefaultActivity{
    @BindView(R2.id.webview_pay)
    WebView webView;
    @BindView(R2.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R2.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Created in loadData. The page callbacks show and hide it through the base class methods.
     */
    Dialog loadingDialog;
    private  String codeUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_credit_card_details_h5_unipay;
    }

    @Override
    protected Context getContext2() {
        return JK_CreditCardDetailsH5Activity.this;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // From API 23 (M) the red status bar is paired with the icon colour change. Older versions
        // get a grey bar instead.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
        // 修改状态栏颜色
        StatusBarCompat.setWindowStatusBarColor(this, R.color.c_FF1000);
        // 修改icon颜色
        StatusBarCompat.setSystemUiVisibility(this,true);
        } else {
        // 修改状态栏颜色
        StatusBarCompat.setWindowStatusBarColor(this, R.color.c_4d4d4d);
        }
        // Binds the views to this activity before the title is set on them, since
        // commonTitleBarTitle is used on the next line.
        ButterKnife.bind(this);
        commonTitleBarTitle.setText("信用卡申请信息");
    }

    @Override
    protected void loadData() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(JK_CreditCardDetailsH5Activity.this,
                "请稍后", true);
        // Value of the "codeUrl" extra set by JK_CreditCardDetailsActivity after a "200" reply. It
        // may be null.
        codeUrl=getIntent().getStringExtra("codeUrl");
        loadWebPage(codeUrl);
    }

    private void loadWebPage(final String url) {
        WebSettings webSettings = this.webView.getSettings();
        if(Build.VERSION.SDK_INT >= 21){
            // From API 21 on, http content inside an https page is blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // The later setCacheMode call is the one in effect, so pages are always fetched from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            }

            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                if(!TextUtils.isEmpty(url)){
                    Log.d("WebViewurlend", finishedUrl);
                }
                Log.d("WebView", "访问网页结束");
                // Each start shows the dialog and each finish hides it, so redirects show and hide
                // it more than once.
                hideLoadingDialog();
                super.onPageFinished(view, finishedUrl);
            }

            @Override
            public void onPageStarted(WebView view, String startedUrl, Bitmap favicon) {
                super.onPageStarted(view, startedUrl, favicon);
                Log.d("WebViewurl", startedUrl);
                Log.d("WebView", "开始访问网页");
                showLoadingDialog();
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("onReceivedSslError", "onReceivedSslError");
                // Any certificate error cancels the load, and the page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                // The default answer is returned, so links open inside this WebView.
                return super.shouldOverrideUrlLoading(view, loadingUrl);
            }
        });
        // With a null or empty url the WebView is set up but loads nothing.
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every start, including a return from the background. Without a
        // connection a toast is shown and the page closes.
        if(!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, once the activity no longer uses it.
        webView.destroy();
    }

    @OnClick(R2.id.common_title_bar_left)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.common_title_bar_left) {
            Intent intent = new Intent();
            // Result code 1 makes JK_CreditCardDetailsActivity finish too in its onActivityResult.
            setResult(1, intent);
            onBackPressed();
        }
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The back key always leaves this page and does not go back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
