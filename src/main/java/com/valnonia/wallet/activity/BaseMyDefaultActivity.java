/*
 * Abstract base activity that runs a fixed setup order in onCreate: set the subclass layout, bind
 * views, wrap an optional default_main container in a DefaultLayout, prepare a loading dialog and
 * color the status bar. It then calls initData, loadData and initViews, in that order. It also
 * keeps text from following the system font scale by resetting the resource configuration to
 * defaults.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valnonia.wallet.R;
import com.alvoria.utils.DefaultLayout;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.ToastUtils;

import unnamed.AppHelper;
import unnamed.LogHelper;

public abstract class BaseMyDefaultActivity extends AppCompatActivity {
    // 默认布局
    protected DefaultLayout defaultLayout;
    /**
     * Present only when the layout has a default_main view; otherwise defaultLayout stays null.
     */
    protected RelativeLayout defaultMainLayout;
    private Dialog          loadingDialog;

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void loadData();

    protected abstract int getLayoutId();

    protected abstract Context getContext2();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        defaultMainLayout = findViewById(R.id.default_main);
        if (defaultMainLayout != null) {
            defaultLayout = new DefaultLayout(getContext2(), defaultMainLayout);
        }

        createLoadingDialog();
        setStatusBar();
        initData();
        // loadData runs before initViews, so loading must not depend on view setup that a subclass
        // does in initViews.
        loadData();
        initViews();
    }

    /**
     * 创建dialog
     */
    public void createLoadingDialog(){
        if (loadingDialog == null) {
            loadingDialog = DialogLoadingUtils.createLoadingDialog(this,"请稍后");
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen through AppHelper instead of the default super behavior.
        AppHelper.getInstance().finishActivity(getContext2());
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_FF1000));
    }

    public void showToast(String msg){
        ToastUtils.ShowToast(getApplication(), msg);
    }

    /**
     * 显示Dialog
     */
    public void showLoadingDialog() {
        // Recreates the dialog if dismissLoadingDialog cleared it, so show never hits a null
        // reference.
        createLoadingDialog();
        loadingDialog.show();
    }




    /**
     * 隐藏Dialog
     */
    public void hideLoadingDialog() {
        // Only dismisses: the dialog object is kept for reuse, unlike dismissLoadingDialog, which
        // also drops it.
        if (loadingDialog!=null) {
            if (!loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * 销毁Dialog
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        LogHelper.debug("tag", "调用了的哦");
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every call overwrites the resources configuration with defaults, which pins fontScale at
        // 1 regardless of system settings.
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources, which resets it before the superclass
        // handles the change.
        if (newConfig.fontScale!= 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

}
