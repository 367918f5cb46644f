/*
 * Shows a payment confirmation page by loading a local HTML form into a WebView and handing it the
 * payment data. initView reads an H5PayBean from the intent, serializes it with Gson and passes
 * the JSON to loadWebView. loadWebView configures the WebView and loads form.html from the app
 * assets. When that page finishes, the WebViewClient calls the page's JavaScript submit function
 * with the JSON as its argument. The loading dialog opens on each page start and closes on each
 * page finish.
 */
package com.alvoria.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.alvoria.bean.H5PayBean;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.MyTopBar;

import unnamed.ResourceIds;
import unnamed.LogHelper;

/**
 * Function:H5确认支付
 */

public class H5UnionPayActivity extends AppCompatActivity{

    private H5PayBean payBean;
    private WebView webView;
    private Dialog loadingDialog; //加载Dialog


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.jklib_activity_h5_unipay);
        // The light-status-bar flag exists only from API 23, so older versions get a darker bar
        // color instead of a white bar with dark icons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //6.0以上
            StatusBarCompat.setWindowStatusBarColor(H5UnionPayActivity.this, ResourceIds.color.c_ffffff);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            StatusBarCompat.setWindowStatusBarColor(H5UnionPayActivity.this, ResourceIds.color.c_4d4d4d);
        }
        initView();
    }

    private void initView() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(H5UnionPayActivity.this, "\u8bf7\u7a0d\u540e");
        // The extra key must be exactly H5PayBean; Gson serializes a missing bean as the text
        // null, which is not empty, so the form still loads.
        payBean = (H5PayBean) getIntent().getSerializableExtra("H5PayBean");

        MyTopBar myTopBar = findViewById(ResourceIds.id.mytoolbar);
        myTopBar.setRightButtonVisibility(false);
        myTopBar.setOnLeftAndRightClickListener(new MyTopBar.OnLeftAndRightClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        myTopBar.setTitle("\u786e\u8ba4\u652f\u4ed8");

        webView = findViewById(ResourceIds.id.webview_pay);
        loadWebView(toJson2(payBean));
    }


    private String toJson2(H5PayBean payBean) {
        Gson gson = new Gson();
        return gson.toJson(payBean);
    }

    private void loadWebView(final String json) {
        WebSettings settings = webView.getSettings();
        //下面逻辑在WebView加载Https网页时，不允许https页面加载Http的资源（MIXED_CONTENT_NEVER_ALLOW）。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setDomStorageEnabled(true);//缓存开启
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存设置

        //用于设置webview的一些属性，
        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口，使html界面自适应屏幕
        settings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        settings.setDomStorageEnabled(true);//缓存开启
        // This later call replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so pages are not
        // served from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//每次加载重新请求
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // json cannot be empty here, because loadWebView loads nothing when it is, so
                // every finished page closes the dialog.
                if(!TextUtils.isEmpty(json)){
                    if ("file:///android_asset/web/form.html".equals(url)) {
                        // The JSON is spliced directly into the javascript: URL, so the page
                        // receives it as an object literal; only the local form page triggers the
                        // submit.
                        view.loadUrl("javascript:submit("+json+")");
                    }
                    LogHelper.debug("WebViewurlend",url);
                    LogHelper.debug("WebView","\u8bbf\u95ee\u7f51\u9875\u7ed3\u675f");
                    hideLoading();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogHelper.debug("WebViewurl",url);
                LogHelper.debug("WebView","\u5f00\u59cb\u8bbf\u95ee\u7f51\u9875");
                // Every page start, including pages the form navigates to after submitting,
                // reopens the dialog.
                showLoading();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so every navigation stays inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时终止访问
                LogHelper.debug("onReceivedSslError","onReceivedSslError");
                // cancel() stops the load on any certificate error; no path lets the page proceed.
                handler.cancel();
            }
        });

        // With empty JSON nothing is loaded and the WebView stays blank.
        if(!TextUtils.isEmpty(json)){
            webView.loadUrl("file:///android_asset/web/form.html");
        }

    }





    @Override
    protected void onStart() {
        super.onStart();
        if(!NetworkUtils.isNetworkConnected(getApplicationContext())){
            ToastUtils.ShowToast(getApplicationContext(), "\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc");
            finish();
        }

    }

    @Override
    protected void onDestroy() {

        // A dialog still showing is dismissed first, so its window is not leaked when the activity
        // goes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // destroy releases the WebView's resources after the activity's own teardown.
        webView.destroy();


    }



    /**
     * 显示等待框
     */
    public void showLoading(){
        loadingDialog.show();
    }

    /**
     * 隐藏等待框
     */
    public void hideLoading(){
        loadingDialog.dismiss();

    }
}
