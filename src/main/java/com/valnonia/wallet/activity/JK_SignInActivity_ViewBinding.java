/*
 * Connects JK_SignInActivity's fields to the views in its layout and routes the clicks of five ids
 * to its single onViewClicked method. Each lookup fails fast if the id is missing or has the wrong
 * type. The clickable views are kept in fields so that unbind can remove their listeners and
 * release the activity's view references.
 */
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

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class JK_SignInActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Once it is null, a second unbind call throws.
   */
  private JK_SignInActivity target;

  /**
   * Kept only so unbind can detach the listeners. The activity's own fields are cleared
   * separately.
   */
  private View kjdlView;
  private View mmdlView;
  private View sendSmsCodeView;
  private View txtLoginView;
  private View btnRegisterView;

  @UiThread
  public JK_SignInActivity_ViewBinding(JK_SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView then checks that the view really
    // is a RadioButton. A layout change breaks binding at startup, not later at first use.
    view = Utils.findRequiredView(source, R.id.kjdl, "field 'kjdl' and method 'onViewClicked'");
    target.kjdl = Utils.castView(view, R.id.kjdl, "field 'kjdl'", RadioButton.class);
    kjdlView = view;
    // The debouncing listener drops clicks that come too close together, so a double tap does not
    // send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.kjdlImg = Utils.findRequiredViewAsType(source, R.id.kjdl_img, "field 'kjdlImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mmdl, "field 'mmdl' and method 'onViewClicked'");
    target.mmdl = Utils.castView(view, R.id.mmdl, "field 'mmdl'", RadioButton.class);
    mmdlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mmdlImg = Utils.findRequiredViewAsType(source, R.id.mmdl_img, "field 'mmdlImg'", ImageView.class);
    target.userLoginPhone = Utils.findRequiredViewAsType(source, R.id.user_login_phone, "field 'userLoginPhone'", ClearEditText.class);
    target.userLoginPwd = Utils.findRequiredViewAsType(source, R.id.user_login_pwd, "field 'userLoginPwd'", PassGuardEdit.class);
    target.pwdLin = Utils.findRequiredViewAsType(source, R.id.pwd_lin, "field 'pwdLin'", LinearLayout.class);
    target.userLoginSmsCode = Utils.findRequiredViewAsType(source, R.id.user_login_sms_code, "field 'userLoginSmsCode'", PassGuardEdit.class);
    view = Utils.findRequiredView(source, R.id.send_sms_code, "field 'sendSmsCode' and method 'onViewClicked'");
    target.sendSmsCode = Utils.castView(view, R.id.send_sms_code, "field 'sendSmsCode'", Button.class);
    sendSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.yzmLin = Utils.findRequiredViewAsType(source, R.id.yzm_lin, "field 'yzmLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onViewClicked'");
    target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
    txtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tt = Utils.findRequiredViewAsType(source, R.id.tt, "field 'tt'", TextView.class);
    // btn_register has no matching field in the activity. Only its view is kept here, for unbind,
    // together with a click listener.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity reference is copied and cleared before its fields are nulled, so a second call
    // hits the IllegalStateException, not a null dereference.
    JK_SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Listeners are removed as well as references dropped, so the views no longer hold callbacks
    // into the released activity.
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
