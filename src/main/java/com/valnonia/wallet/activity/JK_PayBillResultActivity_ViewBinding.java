/*
 * Binds the fifteen views of the result page onto the activity and routes clicks on the ok view
 * and on the title bar's left view to the same onViewClicked. That handler calls onBackPressed, so
 * either view closes the page. unbind nulls every bound field, detaches both listeners, and throws
 * if it is called again.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_PayBillResultActivity_ViewBinding implements Unbinder {
  private JK_PayBillResultActivity target;

  /**
   * Kept so unbind can detach the ok listener after the matching activity field has been nulled.
   */
  private View viewOk;

  /**
   * The activity has no field for this view, so this is the only reference unbind can use to
   * detach it.
   */
  private View viewTitleBarLeft;

  @UiThread
  public JK_PayBillResultActivity_ViewBinding(final JK_PayBillResultActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.defaultPb = Utils.findRequiredViewAsType(source, R.id.default_pb, "field 'defaultPb'", ProgressBar.class);
    target.defaultTv = Utils.findRequiredViewAsType(source, R.id.default_tv, "field 'defaultTv'", TextView.class);
    target.defaultMain = Utils.findRequiredViewAsType(source, R.id.default_main, "field 'defaultMain'", RelativeLayout.class);
    // Bound without a type check because the field is a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.lin = Utils.findRequiredViewAsType(source, R.id.lin, "field 'lin'", LinearLayout.class);
    target.jkPayResultTv = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv, "field 'jkPayResultTv'", TextView.class);
    target.jkPayResultTvDopay = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv_dopay, "field 'jkPayResultTvDopay'", TextView.class);
    target.jkPayResultTvDopayDesc = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv_dopay_desc, "field 'jkPayResultTvDopayDesc'", TextView.class);
    // Looked up once as a View, then cast into the field and given a listener, so the field and
    // the listener share one object.
    view = Utils.findRequiredView(source, R.id.jk_pay_bill_result_tv_ok, "field 'jkPayResultTvOk' and method 'onViewClicked'");
    target.jkPayResultTvOk = Utils.castView(view, R.id.jk_pay_bill_result_tv_ok, "field 'jkPayResultTvOk'", TextView.class);
    viewOk = view;
    // The ok view and the back view share one handler. DebouncingOnClickListener drops a click
    // that arrives before its shared flag resets on the next main-thread post, so a quick second
    // tap does not call onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.jkPayResultTvPriceTitle = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv_price_title, "field 'jkPayResultTvPriceTitle'", TextView.class);
    target.jkPayResultTvPrice = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv_price, "field 'jkPayResultTvPrice'", TextView.class);
    target.jkPayResultTvTypeTitle = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv_type_title, "field 'jkPayResultTvTypeTitle'", TextView.class);
    target.jkPayResultTvType = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv_type, "field 'jkPayResultTvType'", TextView.class);
    target.jkPayResultTvMsg = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_result_tv_msg, "field 'jkPayResultTvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    viewTitleBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JK_PayBillResultActivity target = this.target;
    // Guards against a second unbind: the first call nulls target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled here, in the same order as the constructor.
    target.commonTitleBarTitle = null;
    target.defaultPb = null;
    target.defaultTv = null;
    target.defaultMain = null;
    target.view = null;
    target.lin = null;
    target.jkPayResultTv = null;
    target.jkPayResultTvDopay = null;
    target.jkPayResultTvDopayDesc = null;
    target.jkPayResultTvOk = null;
    target.jkPayResultTvPriceTitle = null;
    target.jkPayResultTvPrice = null;
    target.jkPayResultTvTypeTitle = null;
    target.jkPayResultTvType = null;
    target.jkPayResultTvMsg = null;

    // Detaching both listeners releases the anonymous listener objects, which hold the activity.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
  }
}
