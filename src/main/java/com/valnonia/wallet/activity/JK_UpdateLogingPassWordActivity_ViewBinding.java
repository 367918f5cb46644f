/*
 * Connects the password-change activity to its layout. The constructor looks up each required view
 * by id, stores it in the activity's fields, and routes clicks on the back, submit and
 * forgot-password views to onViewClicked through debouncing listeners. unbind reverses this by
 * clearing the fields and listeners, and it may be called only once.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.passguard.PassGuardEdit;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_UpdateLogingPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes that null the marker that bindings are already cleared.
   */
  private JK_UpdateLogingPassWordActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners later.
   */
  private View viewCommonTitleBarLeft;

  private View viewBtnRegister;

  private View viewForgetPassword;

  @UiThread
  public JK_UpdateLogingPassWordActivity_ViewBinding(final JK_UpdateLogingPassWordActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or has the
    // wrong view type.
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.thisLoginPwd = Utils.findRequiredViewAsType(source, R.id.this_login_pwd, "field 'thisLoginPwd'", PassGuardEdit.class);
    target.userLoginPhone = Utils.findRequiredViewAsType(source, R.id.user_login_phone, "field 'userLoginPhone'", PassGuardEdit.class);
    target.userLoginPwd = Utils.findRequiredViewAsType(source, R.id.user_login_pwd, "field 'userLoginPwd'", PassGuardEdit.class);
    target.commonTitleBarRe = Utils.findRequiredViewAsType(source, R.id.common_title_bar_re, "field 'commonTitleBarRe'", RelativeLayout.class);
    target.userLoginPhoneHead = Utils.findRequiredViewAsType(source, R.id.user_login_phone_head, "field 'userLoginPhoneHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    viewCommonTitleBarLeft = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked, which sorts
    // clicks by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onViewClicked'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JK_UpdateLogingPassWordActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBarTitle = null;
    target.userName = null;
    target.thisLoginPwd = null;
    target.userLoginPhone = null;
    target.userLoginPwd = null;
    target.commonTitleBarRe = null;
    target.userLoginPhoneHead = null;

    // Detaching the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    viewCommonTitleBarLeft.setOnClickListener(null);
    viewCommonTitleBarLeft = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
