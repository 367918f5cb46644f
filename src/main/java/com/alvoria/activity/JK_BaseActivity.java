/*
 * Base class for screens that each use one layout. onCreate removes the title, blocks screenshots
 * with FLAG_SECURE, inflates getLayoutId() and colours the status bar. It then calls initViews
 * before initData, so a subclass's data loading can use views that are already set up.
 */
package com.alvoria.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvoria.utils.StatusBarCompat;

import unnamed.ResourceIds;

public abstract class JK_BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); //无屏幕截图
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(getLayoutId());
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions get a
        // different status-bar colour and no light-icon flag.
        if(Build.VERSION.SDK_INT <23){
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // initViews must come first, because subclasses show their loading dialog and fill views
        // from initData.
        initViews();
        initData();
    }

    /**
     * 获取页面布局文件
     * @return 布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化页面UI
     */
    protected abstract void initViews();

    /**
     * 初始化页面数据
     */
    protected abstract void initData();
}
