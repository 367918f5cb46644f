/*
 * Wires the manage activity's views and clicks for Butter Knife. The constructor stores six views
 * in the activity's fields and attaches debouncing listeners that route clicks on five views to
 * onViewClicked. The right and left buttons get only a listener and no field, since the activity
 * looks up the right button itself. unbind throws on a second call, otherwise it nulls the six
 * fields and removes the five listeners.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.view.SwitchView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class JK_CreditCardPaymentManageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on this.
   */
  private JK_CreditCardPaymentManageActivity target;

  /**
   * These five views are kept only so unbind can detach their click listeners.
   */
  private View viewRemindSwitch;

  private View viewBtnOk;

  private View viewRemindTime;

  private View viewRightButton;

  private View viewLeftButton;

  @UiThread
  public JK_CreditCardPaymentManageActivity_ViewBinding(
      final JK_CreditCardPaymentManageActivity target, View source) {
    this.target = target;

    View view;
    // The switch is both a field and a click target, so taps reach onViewClicked, which toggles
    // remindEnabled.
    view = Utils.findRequiredView(source, R.id.jk_credit_card_add_sv, "field 'jkCreditCardAddSv' and method 'onViewClicked'");
    target.jkCreditCardAddSv = Utils.castView(view, R.id.jk_credit_card_add_sv, "field 'jkCreditCardAddSv'", SwitchView.class);
    viewRemindSwitch = view;
    // Rapid repeated clicks are filtered before doClick forwards them to the single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jk_credit_card_add_re_time, "field 'jkCreditCardAddReTime' and method 'onViewClicked'");
    target.jkCreditCardAddReTime = Utils.castView(view, R.id.jk_credit_card_add_re_time, "field 'jkCreditCardAddReTime'", RelativeLayout.class);
    viewRemindTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three text views have no click handler and are found and cast in one call.
    target.jkCreditCardAddTvTime = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_tv_time, "field 'jkCreditCardAddTvTime'", TextView.class);
    target.card_name = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'card_name'", TextView.class);
    target.id_card_tv = Utils.findRequiredViewAsType(source, R.id.id_card_tv, "field 'id_card_tv'", TextView.class);
    // Bound only for its click; the description names just the method because no field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.rightButton, "method 'onViewClicked'");
    viewRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftButton, "method 'onViewClicked'");
    viewLeftButton = view;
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
    JK_CreditCardPaymentManageActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views that were stored in fields are nulled; the two buttons bound by method alone have
    // no field to clear.
    target.jkCreditCardAddSv = null;
    target.btn_ok = null;
    target.jkCreditCardAddReTime = null;
    target.jkCreditCardAddTvTime = null;
    target.card_name = null;
    target.id_card_tv = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    viewRemindSwitch.setOnClickListener(null);
    viewRemindSwitch = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewRemindTime.setOnClickListener(null);
    viewRemindTime = null;
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
  }
}
