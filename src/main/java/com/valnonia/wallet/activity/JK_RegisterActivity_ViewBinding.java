/*
 * Binds the register activity to its layout. The constructor stores 8 views in the activity's
 * fields and attaches a click listener to 5 views, each forwarding to the activity's single
 * onViewClicked. unbind clears those fields and listeners once.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.passguard.PassGuardEdit;

import com.valnonia.wallet.R;
import com.alvoria.view.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null here means unbind already ran.
   */
  private JK_RegisterActivity target;

  /**
   * This view and the four other view fields are kept only so that unbind can detach their
   * listeners.
   */
  private View sendSmsCodeView;

  private View btnRegisterView;

  private View txtLoginView;

  private View commonTitleBarLeftView;

  private View xieyiView;

  @UiThread
  public JK_RegisterActivity_ViewBinding(JK_RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    // findRequiredViewAsType throws if the id is missing or the view has a different class. The
    // quoted text names the field in that error.
    target.userLoginPhone = Utils.findRequiredViewAsType(source, R.id.user_login_phone, "field 'userLoginPhone'", ClearEditText.class);
    target.userLoginPwd = Utils.findRequiredViewAsType(source, R.id.user_login_pwd, "field 'userLoginPwd'", PassGuardEdit.class);
    target.userLoginSmsCode = Utils.findRequiredViewAsType(source, R.id.user_login_sms_code, "field 'userLoginSmsCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.send_sms_code, "field 'sendSmsCode' and method 'onViewClicked'");
    target.sendSmsCode = Utils.castView(view, R.id.send_sms_code, "field 'sendSmsCode'", Button.class);
    sendSmsCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. onViewClicked then decides what to do
    // from the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onViewClicked'");
    target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
    txtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back arrow and the agreement link have no field in the activity. They are bound only as
    // click sources, which is why the description names only the method.
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    commonTitleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    xieyiView = view;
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
    // The target is cleared before anything is released, so a second unbind throws at once.
    JK_RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the 8 fields that the constructor set on the activity.
    target.commonTitleBarTitle = null;
    target.userLoginPhone = null;
    target.userLoginPwd = null;
    target.userLoginSmsCode = null;
    target.sendSmsCode = null;
    target.checkbox = null;
    target.btnRegister = null;
    target.txtLogin = null;

    // Detaches all five listeners. Each one captures the activity, so this drops the views'
    // reference to it.
    sendSmsCodeView.setOnClickListener(null);
    sendSmsCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
    commonTitleBarLeftView.setOnClickListener(null);
    commonTitleBarLeftView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
  }
}
