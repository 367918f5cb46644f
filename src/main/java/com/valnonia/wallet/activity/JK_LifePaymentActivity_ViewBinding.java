/*
 * Binds JK_LifePaymentActivity's annotated fields to views found in the source view and routes
 * clicks on the title-bar back view and the commit button to onViewClicked. The constructor throws
 * if any required id is missing or has the wrong type, and unbind clears the fields and listeners
 * and may be called only once.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_LifePaymentActivity_ViewBinding implements Unbinder {
  private JK_LifePaymentActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View viewCommonTitleBarLeft;

  private View viewCommit;

  @UiThread
  public JK_LifePaymentActivity_ViewBinding(final JK_LifePaymentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "field 'commonTitleBarLeft' and method 'onViewClicked'");
    target.commonTitleBarLeft = Utils.castView(view, R.id.common_title_bar_left, "field 'commonTitleBarLeft'", TextView.class);
    viewCommonTitleBarLeft = view;
    // DebouncingOnClickListener ignores clicks that come before its posted re-enable runs, so a
    // fast double tap on commit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.payDepartment = Utils.findRequiredViewAsType(source, R.id.pay_department, "field 'payDepartment'", TextView.class);
    target.type_pay_text = Utils.findRequiredViewAsType(source, R.id.type_pay_text, "field 'type_pay_text'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    target.showText = Utils.findRequiredViewAsType(source, R.id.showText, "field 'showText'", TextView.class);
    target.waterText = Utils.findRequiredViewAsType(source, R.id.water_text, "field 'waterText'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pay_recycle, "field 'recyclerView'", RecyclerView.class);
    // Commit has no field in the activity; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JK_LifePaymentActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBarLeft = null;
    target.payDepartment = null;
    target.type_pay_text = null;
    target.money = null;
    target.payNum = null;
    target.showText = null;
    target.waterText = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from holding references to the activity.
    viewCommonTitleBarLeft.setOnClickListener(null);
    viewCommonTitleBarLeft = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
