/*
 * Shows a centered dialog whose confirm button opens the set-pay-password screen, passing org,
 * user, phone and both keys, and then closes the dialog. The constructor builds and shows it at
 * once and assigns the fields afterwards. This works because the click handler reads them only
 * when tapped.
 */
package com.valnonia.wallet.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valnonia.wallet.R;
import com.alvoria.activity.JK_SetPayPassWordActivity;

public class PasswordDialog {
    /**
     * Copied into the intent extras when confirm is tapped.
     */
    private String orgNo, userId, phone, privateKey, publicKey;
    private Context mContext;
    private Dialog loadingDialog;

    public PasswordDialog(Context mContext, String orgNo, String userId, String phone, String privateKey, String publicKey) {
        this.mContext = mContext;
        showDialog();
        this.orgNo = orgNo;
        this.userId = userId;
        this.phone = phone;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public void showDialog() {
        // Builds and shows the dialog only on the first call; later calls do nothing, so use show
        // to reopen it.
        if (loadingDialog == null) {
            if (loadingDialog == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.password_dialog, null);// 得到加载view
                RelativeLayout layout = v.findViewById(R.id.password_re);// 加载布局
                loadingDialog = new Dialog(mContext, R.style.MyDialogStyle);// 创建自定义样式dialog
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));// 设置布局
                Window window = loadingDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);     //设置生效
                window.setWindowAnimations(R.style.PopWindowAnimStyle);
                // Reads the fields at tap time, so values assigned after construction are the ones
                // sent.
                v.findViewById(R.id.password_ok).setOnClickListener(view -> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, JK_SetPayPassWordActivity.class);
                    intent.putExtra("orgNo", orgNo);
                    intent.putExtra("userId", userId);
                    intent.putExtra("phone", phone);
                    intent.putExtra("private_key", privateKey);
                    intent.putExtra("public_Key", publicKey);
                    intent.putExtra("pwd_type", 1);
                    // Started from the dialog's context; the dialog closes afterwards.
                    mContext.startActivity(intent);
                    dismiss();

                });
            }
            show();
        }
    }

    /**
     * Closes only a dialog that is showing; before the first build there is nothing to close.
     */
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void show() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }
}
