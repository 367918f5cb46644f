/*
 * Startup screen. onCreate makes the window secure and fullscreen, stores the saved environment
 * type, and builds a Handler whose message 0 calls enterMain. It then either creates an
 * EnvironmentCheck or sends an update-info request through PayRequester. The answer comes back to
 * showPayInfo or showErrMsg, which either show the update dialog or schedule message 0 after three
 * seconds. onStart checks the network, proxy and root state and, on failure, shows a dialog whose
 * only way out exits the app. enterMain then opens MainActivity if stored user info parses, and
 * sign-in otherwise.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.UpdateBean;
import com.alvoria.utils.Content;
import com.valnonia.wallet.utils.UpdateDialogUtil;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.AppUtil;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SDCacheUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;
import com.mfhcd.so.ndkdemo.JNIUtils;

import java.io.File;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.EnvironmentCheck;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.ServerConfig;
import unnamed.UpdateClickCallback;
import unnamed.LogHelper;

/**
 * 进入应用主页面 (以及检查更新的activity)
 * 需先处理设备异常问题-然后检查更新，
 */

public class SplashActivity extends AppCompatActivity implements PayCallbacks.PayCallback {

    /**
     * Built with this activity as its callback; results of sendRequest arrive in showPayInfo or
     * showErrMsg.
     */
    private PayRequester presenter = new PayRequester(this);

    @BindView(R.id.tv)
    TextView tv;

    private Handler handler;
    /**
     * Reset on every onStart and set only for a proxy or a rooted device; while it is true,
     * enterMain returns without navigating.
     */
    private boolean environmentBlocked;
    /**
     * Created on first use and reused, so repeated failures reshow the same dialog.
     */
    Dialog dialog;
    UpdateDialogUtil updateDialogUtil;


    UserInfoBean userInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this,R.color.red));
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);



        // Read from the "myTypes" preferences, with 2 when no value is stored, and placed in the
        // static field before checkUpdate builds its request.
        ServerConfig.environment = getApplicationContext().getSharedPreferences("myTypes", MODE_PRIVATE)
                .getInt("type", 2);
        // Message 0 enters the app, 1000 logs arg1, 2000 drops all pending messages, and 3000
        // schedules message 0 three seconds later. UpdateDialogUtil is given this handler in
        // checkUpdate, so messages may also come from it. Returning false lets Handler's own
        // handleMessage run afterwards.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        enterMain();
                        break;
                    case 1000:
                        LogHelper.debug("---------", msg.arg1 + "");
                        break;
                    case 2000:
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case 3000:
                        handler.sendEmptyMessageDelayed(0, 3000);
                        break;
                }
                return false;
            }
        });

        // When the native call returns "9000", no update request is sent, so the callbacks never
        // schedule message 0; only a tap on tv still reaches enterMain.
        if (JNIUtils.getbbCourseKeyFromC(this).equals("9000")) {
            new EnvironmentCheck(this);
        } else {
            checkUpdate();
            setupDefaults();
        }
    }
    protected void checkUpdate() {
        // On API 24 and above this installs a VM policy with no detections enabled, replacing any
        // earlier one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);

        updateDialogUtil = new UpdateDialogUtil(this, handler);
        // The request is sent with flag 1; the callbacks do not branch on the flag.
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).getUpdateInfo(MapSignUtil.Pstmt(null));
        presenter.sendRequest(this, 1, call);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The checks run in order (network, proxy, root), and the first failure shows its dialog
        // and returns. Without a network, pending messages are dropped but the flag stays false: a
        // later showErrMsg can still schedule message 0, and enterMain then fails its own network
        // check and finishes with a toast.
        environmentBlocked = false;
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showExceptionDialog("请先连接网络");
            // Cancels a message 0 that is already scheduled, so the three-second timer cannot move
            // past the dialog.
            handler.removeCallbacksAndMessages(null);
            return;
        }

        if (NetworkUtils.isWifiProxy(getApplicationContext())) {//wifi设置有代理
            showExceptionDialog("不能使用代理网络");
            environmentBlocked = true;
            handler.removeCallbacksAndMessages(null);
            return;
        }
        if (NetworkUtils.isRoot()) {
            showExceptionDialog("手机已经root");
            environmentBlocked = true;
            handler.removeCallbacksAndMessages(null);
            return;
        }
    }
    private void showExceptionDialog(String msg) {
        if (dialog == null) {
            dialog = DialogLoadingUtils.BusinessAuthenticationDialog(this);
        }

        dialog.show();
        LinearLayout msgclose = dialog.findViewById(R.id.close);
        // Both the close area and the confirm button send the user to the home screen and then end
        // the process with System.exit(0), so the app cannot be used past this dialog.
        msgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                SplashActivity.this.startActivity(intent);
                System.exit(0);
            }
        });
        //头部标题
        TextView title_name = dialog.findViewById(R.id.title_name);
        // The title, text and button are set after show(), so a reused dialog always shows the
        // latest message.
        title_name.setText("手机环境异常");
        ImageView imgsm = dialog.findViewById(R.id.img_sm);
        imgsm.setVisibility(View.INVISIBLE);
        TextView content = dialog.findViewById(R.id.content);
        content.setText(msg);

        Button btnreaction_access = dialog.findViewById(R.id.btn_rna);
        btnreaction_access.setText("确定");
        //确定点击事件
        btnreaction_access.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        });
    }
    /**
     * 进入应用主页面
     */

    private void enterMain() {
        if (environmentBlocked) {
            return;
        }
        // Parsed again at this point because sign-in may have stored user info since onStart.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShortShowToast(this, "网络连接错误");
            finish();
            return;
        }
        // Gson gives null for a null or empty stored string, so a device with no saved user goes
        // to sign-in.
        if (userInfo != null) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            goToSignIn();
        }

    }
    private void goToSignIn() {
        Intent loginIntent = new Intent();
        // The sign-in screen gets the organisation number and the key pair from AppHelper as
        // extras.
        loginIntent.putExtra("orgNo", Content.gs_orgNo);
        loginIntent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(this));
        loginIntent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(this));
        loginIntent.setClass(this, JK_SignInActivity.class);
        AppHelper.getInstance().startActivity(this, loginIntent);
        // Finishing means Back from the next screen does not return to the splash screen.
        finish();
    }








    /**
     * 点击直接进入主页面或登录页面
     *
     */

    @OnClick(R.id.tv)
    public void onClick() {
        // Drops any scheduled message 0 so the timer cannot call enterMain a second time after the
        // tap.
        handler.removeCallbacksAndMessages(null);
        enterMain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setupDefaults() {

    }


    private void showUpdate(final UpdateBean bean) {
        // The cached APK is deleted before the dialog opens, so at click time the install branch
        // runs only if the file exists again; otherwise a download of bean.getUrl() starts.
        final File apkFile = new File(SDCacheUtils.getExternalCacheDirectory(this, "APK"), "doPay.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        updateDialogUtil.showUpdateDialog(bean, new UpdateClickCallback() {
            @Override
            public void onUpdateClick(View v) {
                if (apkFile.exists()) {
                    AppUtil.startInstallActivity(SplashActivity.this, apkFile);
                } else {
                    String url = bean.getUrl();
                    updateDialogUtil.startDownloadApk(SplashActivity.this, url);
                }
            }
        });
    }


    @Override
    public void showPayInfo(String bean, int flag) {
        try {
            // An empty response, a code other than "90000", or any parsing exception (for example
            // malformed JSON or a missing code) all lead to message 0 after three seconds. Only
            // "90000" shows the update dialog, and it schedules no timer.
            if (TextUtils.isEmpty(bean)) {
                handler.sendEmptyMessageDelayed(0, 3000);
                return;
            }

            UpdateBean updateBean = new Gson().fromJson(bean, UpdateBean.class);
            if (updateBean.getCode().equals("90000")) {
                showUpdate(updateBean);
            } else {
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        } catch (Exception e) {
            handler.sendEmptyMessageDelayed(0, 3000);
        }

    }

    @Override
    public void showErrMsg(String msg, int flag) {
        // A failed update request still lets startup continue after three seconds.
        handler.sendEmptyMessageDelayed(0, 3000);
    }



}
