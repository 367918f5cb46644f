/*
 * Wires MerchantManagementActivity to its layout with Butter Knife. The constructor finds each
 * view by id in the source view, type-checks it, and stores it in the activity's package-private
 * fields. It also routes clicks on the left and right title buttons to onViewClicked. unbind
 * reverses this once: it nulls the fields and detaches the listeners, and a second call fails.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.recyclerview.XRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MerchantManagementActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind uses it as the flag that detects a repeated
   * call.
   */
  private MerchantManagementActivity target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listener after those fields
   * are nulled.
   */
  private View commonTitleBarLeftView;

  private View commonTitleBarRightView;

  @UiThread
  public MerchantManagementActivity_ViewBinding(MerchantManagementActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes this throw, and the message names both the field and the click method
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "field 'commonTitleBarLeft' and method 'onViewClicked'");
    // Type-checks the view already found instead of searching again; a view that is not a TextView
    // fails here.
    target.commonTitleBarLeft = Utils.findRequiredViewAsType(view, R.id.common_title_bar_left, "field 'commonTitleBarLeft'", TextView.class);
    commonTitleBarLeftView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title is bound without a listener because only the two side buttons take clicks.
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_bar_right, "field 'commonTitleBarRight' and method 'onViewClicked'");
    target.commonTitleBarRight = Utils.findRequiredViewAsType(view, R.id.common_title_bar_right, "field 'commonTitleBarRight'", TextView.class);
    commonTitleBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commonTitleBarRe = Utils.findRequiredViewAsType(source, R.id.common_title_bar_re, "field 'commonTitleBarRe'", RelativeLayout.class);
    target.defaultTv = Utils.findRequiredViewAsType(source, R.id.default_tv, "field 'defaultTv'", TextView.class);
    target.defaultMain = Utils.findRequiredViewAsType(source, R.id.default_main, "field 'defaultMain'", RelativeLayout.class);
    target.merchantManagementRv = Utils.findRequiredViewAsType(source, R.id.merchant_management_rv, "field 'merchantManagementRv'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so this.target can be cleared first, which makes any later call fail
    // at the null check.
    MerchantManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBarLeft = null;
    target.commonTitleBarTitle = null;
    target.commonTitleBarRight = null;
    target.commonTitleBarRe = null;
    target.defaultTv = null;
    target.defaultMain = null;
    target.merchantManagementRv = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    commonTitleBarLeftView.setOnClickListener(null);
    commonTitleBarLeftView = null;
    commonTitleBarRightView.setOnClickListener(null);
    commonTitleBarRightView = null;
  }
}
