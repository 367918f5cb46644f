/*
 * Connects JK_SetLogingPassWordActivity to its inflated layout. The constructor finds each
 * required view by id, casts it into the matching target field, and gives send_sms_code,
 * btn_register and common_title_bar_left a debouncing listener that forwards to onViewClicked.
 * Those three clickable views are kept in fields so that unbind can detach their listeners. unbind
 * also nulls the target's view fields, and calling it a second time throws because target is
 * already cleared.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.passguard.PassGuardEdit;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_SetLogingPassWordActivity_ViewBinding implements Unbinder {
    private JK_SetLogingPassWordActivity target;

    private View sendSmsCodeView;
    private View btnRegisterView;
    private View titleBarLeftView;

    @UiThread
    public JK_SetLogingPassWordActivity_ViewBinding(final JK_SetLogingPassWordActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type, fails here with the quoted field name in the
        // message, so the layout and these field types must stay in step.
        target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userLoginPhone = Utils.findRequiredViewAsType(source, R.id.user_login_phone, "field 'userLoginPhone'", PassGuardEdit.class);
        target.userLoginPwd = Utils.findRequiredViewAsType(source, R.id.user_login_pwd, "field 'userLoginPwd'", PassGuardEdit.class);
        target.userLoginSmsCode = Utils.findRequiredViewAsType(source, R.id.user_login_sms_code, "field 'userLoginSmsCode'", PassGuardEdit.class);
        // send_sms_code is both a field and a click target, so it is looked up once and then cast
        // into sendSmsCode.
        view = Utils.findRequiredView(source, R.id.send_sms_code, "field 'sendSmsCode' and method 'onViewClicked'");
        target.sendSmsCode = Utils.castView(view, R.id.send_sms_code, "field 'sendSmsCode'", TextView.class);
        sendSmsCodeView = view;
        // Each listener passes the clicked view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
        titleBarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JK_SetLogingPassWordActivity target = this.target;
        // target doubles as the bound flag: once it is null, the bindings are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitleBarTitle = null;
        target.userName = null;
        target.userLoginPhone = null;
        target.userLoginPwd = null;
        target.userLoginSmsCode = null;
        target.sendSmsCode = null;

        // Removing the listeners drops their captured reference to the activity.
        sendSmsCodeView.setOnClickListener(null);
        sendSmsCodeView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
        titleBarLeftView.setOnClickListener(null);
        titleBarLeftView = null;
    }
}
