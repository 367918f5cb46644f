/*
 * ButterKnife binder that fills AlertDialog's three TextView fields from the given source view by
 * id, and whose unbind releases them again.
 */
package com.valnonia.wallet.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.Utils;

public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView. The quoted field name appears in
    // that error.
    target.dialogAlertTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_alert_tv_title, "field 'dialogAlertTvTitle'", TextView.class);
    target.dialogAlertTvPositive = Utils.findRequiredViewAsType(source, R.id.dialog_alert_tv_positive, "field 'dialogAlertTvPositive'", TextView.class);
    target.dialogAlertTvNegative = Utils.findRequiredViewAsType(source, R.id.dialog_alert_tv_negative, "field 'dialogAlertTvNegative'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the dialog's fields are the only remaining links that
    // still need clearing.
    this.target = null;

    target.dialogAlertTvTitle = null;
    target.dialogAlertTvPositive = null;
    target.dialogAlertTvNegative = null;
  }
}
