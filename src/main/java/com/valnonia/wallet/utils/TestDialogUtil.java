/*
 * Shows a dialog for switching the server environment the app talks to, titled with the
 * environment in use. Each of the four options resets AppHelper and rewrites ServerConfig's static
 * environment; the 7003 and 7004 options also set its HTTP and socket URLs. Each then calls
 * listener.onUpdate, closes the dialog and saves environment under "type" in the "myTypes"
 * preferences.
 */
package com.valnonia.wallet.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnonia.wallet.R;
import com.alvoria.utils.ToastUtils;

import unnamed.AppHelper;
import unnamed.ServerConfig;
import unnamed.UpdateListener;

public class TestDialogUtil {

    private Context context;
    private Dialog builder;
    private UpdateListener listener;
    /**
     * Preferences where the chosen environment number is saved.
     */
    private final SharedPreferences sp;

    public TestDialogUtil(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
        // The dialog is built before sp is assigned; sp is read only inside click handlers, which
        // run after construction ends.
        showUpdateDialog();
        sp = context.getSharedPreferences("myTypes", Context.MODE_PRIVATE);
    }

    public void showUpdateDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.text_dialog_layout, null);
        builder = new Dialog(context, R.style.RegularDialog);
        TextView text_dialog_xianshang = view.findViewById(R.id.text_dialog_xianshang);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView text_dialog_xianxia7003 = view.findViewById(R.id.text_dialog_xianxia7003);
        TextView text_dialog_xianxia7004 = view.findViewById(R.id.text_dialog_xianxia7004);
        TextView text_dialog_bendi = view.findViewById(R.id.text_dialog_bendi);
        builder.setContentView(view);
        builder.setCancelable(false);
        Window window = builder.getWindow();
        window.setGravity(Gravity.CENTER);
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // This later call makes the dialog cancelable; the earlier setCancelable(false) has no
        // lasting effect.
        builder.setCancelable(true);

        // Environment 2 is labelled online. Any other value, including local 0, is labelled by
        // the server URL in use.
        String type = ServerConfig.environment == 2 ? "线上" : ServerConfig.getBaseUrl().equals("https://203.0.113.10:7003") ? "线下7003" : "线下7004";
        tv_dialog_title.setText("当前版本" + "(" + type + ")");
        builder.show();

        text_dialog_xianshang.setOnClickListener(v -> {
            ToastUtils.ShowToast(context, "线上");
            AppHelper.getInstance().reset();

            // Only the environment number changes; the dev URLs keep their last values.
            ServerConfig.environment = 2;
            listener.onUpdate();
            builder.dismiss();
            // commit writes the preference synchronously on this thread.
            sp.edit().putInt("type", ServerConfig.environment).commit();
        });
        text_dialog_xianxia7003.setOnClickListener(v -> {
            ToastUtils.ShowToast(context, "线下7003");
            AppHelper.getInstance().reset();
            // The 7003 and local options both store 0, so the saved value does not tell them
            // apart; only the dev URLs set here differ.
            ServerConfig.environment = 0;
            ServerConfig.devHttpUrl = "https://203.0.113.10:7003";
            ServerConfig.devSocketHttpUrl = "https://203.0.113.10:7003";
            ServerConfig.devSocketPlainUrl = "ws://203.0.113.10:7003/uppApi/websocket/socketServer.do?USERINFO_SOCKET=";
            listener.onUpdate();
            builder.dismiss();
            sp.edit().putInt("type", ServerConfig.environment).commit();
        });
        text_dialog_xianxia7004.setOnClickListener(v -> {
            ToastUtils.ShowToast(context, "线下7004");
            AppHelper.getInstance().reset();
            // The 7004 option stores 3 and swaps the dev URLs to port 7004 over plain HTTP.
            ServerConfig.environment = 3;
            ServerConfig.devHttpUrl = "http://203.0.113.10:7004";
            ServerConfig.devSocketHttpUrl = "http://203.0.113.10:7004";
            ServerConfig.devSocketPlainUrl = "ws://203.0.113.10:7004/uppApi/websocket/socketServer.do?USERINFO_SOCKET=";
            listener.onUpdate();
            builder.dismiss();
            sp.edit().putInt("type", ServerConfig.environment).commit();
        });
        text_dialog_bendi.setOnClickListener(v -> {
            ToastUtils.ShowToast(context, "本地");
            AppHelper.getInstance().reset();
            // Keeps whatever dev URLs were set last, such as those of the 7003 or 7004 option.
            ServerConfig.environment = 0;
            listener.onUpdate();
            builder.dismiss();
            sp.edit().putInt("type", ServerConfig.environment).commit();
        });
    }

}
