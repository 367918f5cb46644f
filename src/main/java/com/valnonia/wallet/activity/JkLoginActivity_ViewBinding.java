/*
 * Connects the views of a login layout to fields of a JkLoginActivity and sends clicks from seven
 * of them to one handler on that activity, then undoes that wiring. The constructor looks up each
 * view by resource id in the given root and assigns it to the matching activity field. For each
 * clickable view it also keeps the view in a private field and installs a listener that calls
 * target.onViewClicked. unbind undoes all of this and can succeed only once per instance, since it
 * uses the cleared target as its marker.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.passguard.PassGuardEdit;

import com.valnonia.wallet.R;
import com.alvoria.view.ClearEditText;

import unnamed.ViewFinder;
import unnamed.ViewClickListener;

/**
 * Implements Unbinder, so the owner can later release every binding made here through a single
 * unbind() call.
 */
public class JkLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind, so a null value here means the bindings have
   * already been cleared.
   */
  private JkLoginActivity target;

  /**
   * These seven views are the ones given click listeners. They are kept here, not only in the
   * activity's fields, so unbind can still reach them to remove the listeners after those fields
   * are cleared.
   */
  private View personageView;
  private View enterpriseView;
  private View sendPhoneCodeView;
  private View commonTypeView;
  private View enterpriseTypeView;
  private View loginButtonView;
  private View xieYiView;

  /**
   * Must run on the UI thread because it reads views and sets listeners on them. source is the
   * root in which every id below is looked up.
   */
  @UiThread
  public JkLoginActivity_ViewBinding(final JkLoginActivity target, View source) {
    this.target = target;

    View view;
    // Views that both fill a field and get a click listener use this two-step pattern: find the
    // view, then cast it. The description string names both the field and the method, which keeps
    // the view available as a plain View for the listener.
    view = ViewFinder.findRequiredView(source, R.id.jk_login_personage, "field 'jkLoginPersonage' and method 'onViewClicked'");
    target.jkLoginPersonage = ViewFinder.castView(view, R.id.jk_login_personage, "field 'jkLoginPersonage'", RadioButton.class);
    personageView = view;
    // All seven listeners pass the clicked view to the same onViewClicked method. The activity
    // must therefore tell the sources apart from the view it receives, for example by its id.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and typed in a single call; the description string
    // names only the field.
    target.jkLoginPersonageImg = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_personage_img, "field 'jkLoginPersonageImg'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.jk_login_enterprise, "field 'jkLoginEnterprise' and method 'onViewClicked'");
    target.jkLoginEnterprise = ViewFinder.castView(view, R.id.jk_login_enterprise, "field 'jkLoginEnterprise'", RadioButton.class);
    enterpriseView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jkLoginEnterpriseImg = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_enterprise_img, "field 'jkLoginEnterpriseImg'", ImageView.class);
    target.jkLoginPhoneEt = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_phone_et, "field 'jkLoginPhoneEt'", ClearEditText.class);
    // The password, phone-code and graph-code inputs use different widget classes. The class
    // passed in each call is the type the target field is assigned as, so it has to agree with the
    // layout for that id.
    target.jkLoginPwdEt = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_pwd_et, "field 'jkLoginPwdEt'", PassGuardEdit.class);
    target.jkLoginPwdLin = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_pwd_lin, "field 'jkLoginPwdLin'", LinearLayout.class);
    target.jkLoginPhoneCodeEt = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_phone_code_et, "field 'jkLoginPhoneCodeEt'", PassGuardEdit.class);
    view = ViewFinder.findRequiredView(source, R.id.jk_login_send_phone_code, "field 'jkLoginSendPhoneCode' and method 'onViewClicked'");
    target.jkLoginSendPhoneCode = ViewFinder.castView(view, R.id.jk_login_send_phone_code, "field 'jkLoginSendPhoneCode'", Button.class);
    sendPhoneCodeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jkLoginPhoneLin = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_phone_lin, "field 'jkLoginPhoneLin'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.jk_login_common_type_tv, "field 'jkLoginCommonTypeTv' and method 'onViewClicked'");
    target.jkLoginCommonTypeTv = ViewFinder.castView(view, R.id.jk_login_common_type_tv, "field 'jkLoginCommonTypeTv'", TextView.class);
    commonTypeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jkLoginEnterpriseRlType = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_enterprise_rl_type, "field 'jkLoginEnterpriseRlType'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.jk_login_enterprise_type_tv, "field 'jkLoginEnterpriseTypeTv' and method 'onViewClicked'");
    target.jkLoginEnterpriseTypeTv = ViewFinder.castView(view, R.id.jk_login_enterprise_type_tv, "field 'jkLoginEnterpriseTypeTv'", TextView.class);
    enterpriseTypeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jkLoginAgreementLin = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_agreement_lin, "field 'jkLoginAgreementLin'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.jk_login_bt, "field 'jkLoginBt' and method 'onViewClicked'");
    target.jkLoginBt = ViewFinder.castView(view, R.id.jk_login_bt, "field 'jkLoginBt'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jkLoginCheckbox = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_checkbox, "field 'jkLoginCheckbox'", CheckBox.class);
    target.jkLoginRlHead = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_rl_head, "field 'jkLoginRlHead'", RelativeLayout.class);
    target.tt = ViewFinder.findRequiredViewAsType(source, R.id.tt, "field 'tt'", TextView.class);
    target.jkLoginEnterpriseName = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_enterprise_name, "field 'jkLoginEnterpriseName'", ClearEditText.class);
    target.jkLoginEnterpriseNameLin = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_enterprise_name_lin, "field 'jkLoginEnterpriseNameLin'", LinearLayout.class);
    target.jkLoginEnterprisePhone = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_enterprise_phone, "field 'jkLoginEnterprisePhone'", ClearEditText.class);
    target.jkLoginEnterprisePhoneLin = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_enterprise_phone_lin, "field 'jkLoginEnterprisePhoneLin'", LinearLayout.class);
    target.jkLoginGraphCodeEt = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_graph_code_et, "field 'jkLoginGraphCodeEt'", EditText.class);
    target.jkLoginGraphCodeImg = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_graph_code_img, "field 'jkLoginGraphCodeImg'", ImageView.class);
    // The last clickable view. With it, seven views in total forward to onViewClicked: personage,
    // enterprise, send-phone-code, common type, enterprise type, login button and xie-yi.
    view = ViewFinder.findRequiredView(source, R.id.jk_login_xie_yi, "field 'jkLoginXieYi' and method 'onViewClicked'");
    target.jkLoginXieYi = ViewFinder.castView(view, R.id.jk_login_xie_yi, "field 'jkLoginXieYi'", TextView.class);
    xieYiView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jkLoginPhoneCodeImg = ViewFinder.findRequiredViewAsType(source, R.id.jk_login_phone_code_img, "field 'jkLoginPhoneCodeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is nulled. The instance is then marked
    // unbound at once, but the method can still clear the activity's fields through the local.
    JkLoginActivity target = this.target;
    // A second call to unbind throws here rather than trying to null views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 26 fields in the order they were bound, including the seven clickable views.
    // After this, the activity holds no references into the layout.
    target.jkLoginPersonage = null;
    target.jkLoginPersonageImg = null;
    target.jkLoginEnterprise = null;
    target.jkLoginEnterpriseImg = null;
    target.jkLoginPhoneEt = null;
    target.jkLoginPwdEt = null;
    target.jkLoginPwdLin = null;
    target.jkLoginPhoneCodeEt = null;
    target.jkLoginSendPhoneCode = null;
    target.jkLoginPhoneLin = null;
    target.jkLoginCommonTypeTv = null;
    target.jkLoginEnterpriseRlType = null;
    target.jkLoginEnterpriseTypeTv = null;
    target.jkLoginAgreementLin = null;
    target.jkLoginBt = null;
    target.jkLoginCheckbox = null;
    target.jkLoginRlHead = null;
    target.tt = null;
    target.jkLoginEnterpriseName = null;
    target.jkLoginEnterpriseNameLin = null;
    target.jkLoginEnterprisePhone = null;
    target.jkLoginEnterprisePhoneLin = null;
    target.jkLoginGraphCodeEt = null;
    target.jkLoginGraphCodeImg = null;
    target.jkLoginXieYi = null;
    target.jkLoginPhoneCodeImg = null;

    // Each anonymous listener captures the final target, so a view that kept its listener would
    // keep the activity reachable. The listeners are removed through the views held in this class,
    // because the activity's matching fields were just set to null.
    personageView.setOnClickListener(null);
    personageView = null;
    enterpriseView.setOnClickListener(null);
    enterpriseView = null;
    sendPhoneCodeView.setOnClickListener(null);
    sendPhoneCodeView = null;
    commonTypeView.setOnClickListener(null);
    commonTypeView = null;
    enterpriseTypeView.setOnClickListener(null);
    enterpriseTypeView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    xieYiView.setOnClickListener(null);
    xieYiView = null;
  }
}
