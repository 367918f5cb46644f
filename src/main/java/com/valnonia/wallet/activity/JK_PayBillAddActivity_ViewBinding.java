/*
 * Looks up each view the add-bill screen uses in the source view tree, stores it on the activity's
 * fields, and routes clicks on three views to the activity's onViewClicked(View). The constructor
 * must run on the UI thread once the layout exists. unbind reverses the work by nulling every
 * field and detaching the three click listeners, and it may be called only once.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.view.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the owner can release all bound views with a single unbind
 * call.
 */
public class JK_PayBillAddActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind, so a null value marks the binding as
   * already released.
   */
  private JK_PayBillAddActivity target;

  /**
   * Kept so unbind can detach this view's listener after the matching activity field has been
   * nulled.
   */
  private View viewCompany;

  private View viewOk;

  /**
   * The activity has no field for this view, so this reference is the only way unbind can reach it
   * to remove the listener.
   */
  private View viewTitleBarLeft;

  @UiThread
  public JK_PayBillAddActivity_ViewBinding(final JK_PayBillAddActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field, if the id is missing
    // from source or the view has another type. A layout mismatch therefore fails here rather than
    // later as a null field.
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.commonTitleBarRight = Utils.findRequiredViewAsType(source, R.id.common_title_bar_right, "field 'commonTitleBarRight'", TextView.class);
    target.jkPayBillAddIv = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_add_iv, "field 'jkPayBillAddIv'", ImageView.class);
    target.jkPayBillAddTvName = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_add_tv_name, "field 'jkPayBillAddTvName'", TextView.class);
    target.jkPayBillAddTvCompanyRight = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_add_tv_company_right, "field 'jkPayBillAddTvCompanyRight'", TextView.class);
    // Fetched as a plain View first so that one object can be cast into the field and also given
    // the listener.
    view = Utils.findRequiredView(source, R.id.jk_pay_bill_add_tv_company, "field 'jkPayBillAddTvCompany' and method 'onViewClicked'");
    target.jkPayBillAddTvCompany = Utils.castView(view, R.id.jk_pay_bill_add_tv_company, "field 'jkPayBillAddTvCompany'", TextView.class);
    viewCompany = view;
    // All three listeners pass the clicked view to one handler, which uses it to tell them apart.
    // DebouncingOnClickListener drops any further click that arrives before its shared flag is
    // re-enabled on the next main-thread post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.jkPayBillAddTvCodeRight = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_add_tv_code_right, "field 'jkPayBillAddTvCodeRight'", TextView.class);
    target.jkPayBillAddEtCode = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_add_et_code, "field 'jkPayBillAddEtCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.jk_pay_bill_add_tv_ok, "field 'jkPayBillAddTvOk' and method 'onViewClicked'");
    target.jkPayBillAddTvOk = Utils.castView(view, R.id.jk_pay_bill_add_tv_ok, "field 'jkPayBillAddTvOk'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.reHead = Utils.findRequiredViewAsType(source, R.id.re_head, "field 'reHead'", RelativeLayout.class);
    // Only a listener is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    viewTitleBarLeft = view;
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
    JK_PayBillAddActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBarTitle = null;
    target.commonTitleBarRight = null;
    target.jkPayBillAddIv = null;
    target.jkPayBillAddTvName = null;
    target.jkPayBillAddTvCompanyRight = null;
    target.jkPayBillAddTvCompany = null;
    target.jkPayBillAddTvCodeRight = null;
    target.jkPayBillAddEtCode = null;
    target.jkPayBillAddTvOk = null;
    target.reHead = null;

    // Removing the listeners drops the anonymous listener objects, which capture the activity.
    viewCompany.setOnClickListener(null);
    viewCompany = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
  }
}
