package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.passguard.PassGuardEdit;

import com.valnonia.wallet.R;
import com.alvoria.view.ClearEditText;

import unnamed.ViewFinder;
import unnamed.ViewClickListener;

/**
 * Binds the sign-in views by id and routes their clicks to onViewClicked. unbind() reverses this
 * exactly once.
 */
public class JK_SignInActivity_ViewBinding implements Unbinder {
  private JK_SignInActivity target;

  private View kjdlView;
  private View mmdlView;
  private View sendSmsCodeView;
  private View txtLoginView;
  private View btnRegisterView;

  @UiThread
  public JK_SignInActivity_ViewBinding(JK_SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing. The description string names the field and
    // method in that error.
    view = ViewFinder.findRequiredView(source, R.id.kjdl, "field 'kjdl' and method 'onViewClicked'");
    target.kjdl = ViewFinder.castView(view, R.id.kjdl, "field 'kjdl'", RadioButton.class);
    // Views that get a click listener are kept here so unbind() can detach it.
    kjdlView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.kjdlImg = ViewFinder.findRequiredViewAsType(source, R.id.kjdl_img, "field 'kjdlImg'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.mmdl, "field 'mmdl' and method 'onViewClicked'");
    target.mmdl = ViewFinder.castView(view, R.id.mmdl, "field 'mmdl'", RadioButton.class);
    mmdlView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mmdlImg = ViewFinder.findRequiredViewAsType(source, R.id.mmdl_img, "field 'mmdlImg'", ImageView.class);
    target.userLoginPhone = ViewFinder.findRequiredViewAsType(source, R.id.user_login_phone, "field 'userLoginPhone'", ClearEditText.class);
    target.userLoginPwd = ViewFinder.findRequiredViewAsType(source, R.id.user_login_pwd, "field 'userLoginPwd'", PassGuardEdit.class);
    target.pwdLin = ViewFinder.findRequiredViewAsType(source, R.id.pwd_lin, "field 'pwdLin'", LinearLayout.class);
    target.userLoginSmsCode = ViewFinder.findRequiredViewAsType(source, R.id.user_login_sms_code, "field 'userLoginSmsCode'", PassGuardEdit.class);
    view = ViewFinder.findRequiredView(source, R.id.send_sms_code, "field 'sendSmsCode' and method 'onViewClicked'");
    target.sendSmsCode = ViewFinder.castView(view, R.id.send_sms_code, "field 'sendSmsCode'", Button.class);
    sendSmsCodeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.yzmLin = ViewFinder.findRequiredViewAsType(source, R.id.yzm_lin, "field 'yzmLin'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onViewClicked'");
    target.txtLogin = ViewFinder.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
    txtLoginView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tt = ViewFinder.findRequiredViewAsType(source, R.id.tt, "field 'tt'", TextView.class);
    // btn_register has no field on the activity. Only its click is bound.
    view = ViewFinder.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JK_SignInActivity target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a failure later in unbind still leaves the bindings marked as
    // released.
    this.target = null;

    target.kjdl = null;
    target.kjdlImg = null;
    target.mmdl = null;
    target.mmdlImg = null;
    target.userLoginPhone = null;
    target.userLoginPwd = null;
    target.pwdLin = null;
    target.userLoginSmsCode = null;
    target.sendSmsCode = null;
    target.yzmLin = null;
    target.txtLogin = null;
    target.tt = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous click listeners.
    kjdlView.setOnClickListener(null);
    kjdlView = null;
    mmdlView.setOnClickListener(null);
    mmdlView = null;
    sendSmsCodeView.setOnClickListener(null);
    sendSmsCodeView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
