/*
 * Fills the pay-bill success activity's view fields from its layout and sends taps on the left
 * button to the activity's onViewClicked, then undoes both on unbind. The constructor does all
 * lookups up front, so a missing or mistyped view fails at bind time rather than later. Unbind
 * works once: it clears target first and throws if called again. The left button view is kept in a
 * separate field so its click listener can still be removed after the target's fields have been
 * nulled.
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_PayBillSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private JK_PayBillSuccessActivity target;

  /**
   * Separate reference to the left button, so unbind can detach the click listener even after
   * target.leftButton has been cleared.
   */
  private View leftButtonView;

  /**
   * Looks up each view under source by id. findRequiredView throws with the quoted field
   * description if the id is absent, and castView and findRequiredViewAsType throw if the view is
   * not of the stated class, so layout changes show up here.
   */
  @UiThread
  public JK_PayBillSuccessActivity_ViewBinding(final JK_PayBillSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftButton' and method 'onViewClicked'");
    target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'", TextView.class);
    leftButtonView = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // dispatched, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.jkPayBillSuccessTvMsg = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_tv_msg, "field 'jkPayBillSuccessTvMsg'", TextView.class);
    target.jkPayBillSuccessIvType = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_iv_type, "field 'jkPayBillSuccessIvType'", ImageView.class);
    target.jkPayBillSuccessTvCompany = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_tv_company, "field 'jkPayBillSuccessTvCompany'", TextView.class);
    target.jkPayBillSuccessIv = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_iv, "field 'jkPayBillSuccessIv'", ImageView.class);
    target.jkPayBillSuccessTvDesc = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_tv_desc, "field 'jkPayBillSuccessTvDesc'", TextView.class);
    target.jkPayBillSuccessTvBill = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_tv_bill, "field 'jkPayBillSuccessTvBill'", TextView.class);
    target.jkPayBillSuccessTvHelp = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_tv_help, "field 'jkPayBillSuccessTvHelp'", TextView.class);
    target.jkPayBillSuccessRlError = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_rl_error, "field 'jkPayBillSuccessRlError'", RelativeLayout.class);
    target.jkPayBillSuccessTvHandle = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_tv_handle, "field 'jkPayBillSuccessTvHandle'", TextView.class);
    target.jkPayBillSuccessRlHandle = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_success_rl_handle, "field 'jkPayBillSuccessRlHandle'", RelativeLayout.class);
  }

  /**
   * Reads and clears target before anything else, so a repeated call throws "Bindings already
   * cleared." instead of running twice. It then nulls every bound field and finally detaches the
   * left button listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    JK_PayBillSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftButton = null;
    target.titleText = null;
    target.rightButton = null;
    target.relativeLayout = null;
    target.jkPayBillSuccessTvMsg = null;
    target.jkPayBillSuccessIvType = null;
    target.jkPayBillSuccessTvCompany = null;
    target.jkPayBillSuccessIv = null;
    target.jkPayBillSuccessTvDesc = null;
    target.jkPayBillSuccessTvBill = null;
    target.jkPayBillSuccessTvHelp = null;
    target.jkPayBillSuccessRlError = null;
    target.jkPayBillSuccessTvHandle = null;
    target.jkPayBillSuccessRlHandle = null;

    // The anonymous listener captures target, so leaving it attached would keep the activity
    // reachable through the view.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
