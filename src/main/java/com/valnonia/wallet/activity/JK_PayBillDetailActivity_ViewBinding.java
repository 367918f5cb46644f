/*
 * Binds the fourteen views of the bill-detail screen onto the activity's fields and wires the
 * title bar's left view to the activity's no-argument onViewClicked. The constructor must run on
 * the UI thread after the layout is inflated. unbind nulls all fourteen fields and removes the one
 * listener, and a second call throws.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_PayBillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value means the bindings were
   * already cleared.
   */
  private JK_PayBillDetailActivity target;

  /**
   * Kept because the activity has no field for this view, so unbind needs this reference to remove
   * the listener.
   */
  private View viewTitleBarLeft;

  @UiThread
  public JK_PayBillDetailActivity_ViewBinding(final JK_PayBillDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field, when the id is absent from
    // source or the view is not of the requested type. Layout mismatches therefore surface at bind
    // time.
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.jkPayBillDetailIv = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_iv, "field 'jkPayBillDetailIv'", ImageView.class);
    target.jkPayBillDetailTvState = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_state, "field 'jkPayBillDetailTvState'", TextView.class);
    target.jkPayBillTvItemTvCompany = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_tv_item_tv_company, "field 'jkPayBillTvItemTvCompany'", TextView.class);
    // Both the label (K) and value (V) view of each row are bound, although the activity's
    // initData writes only the V views.
    target.jkPayBillDetailTvPriceK = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_price_k, "field 'jkPayBillDetailTvPriceK'", TextView.class);
    target.jkPayBillDetailTvPriceV = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_price_v, "field 'jkPayBillDetailTvPriceV'", TextView.class);
    target.jkPayBillDetailTvPriceTypeK = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_price_type_k, "field 'jkPayBillDetailTvPriceTypeK'", TextView.class);
    target.jkPayBillDetailTvPriceTypeV = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_price_type_v, "field 'jkPayBillDetailTvPriceTypeV'", TextView.class);
    target.jkPayBillDetailTvCodeK = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_code_k, "field 'jkPayBillDetailTvCodeK'", TextView.class);
    target.jkPayBillDetailTvCodeV = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_code_v, "field 'jkPayBillDetailTvCodeV'", TextView.class);
    target.jkPayBillDetailTvTimeK = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_time_k, "field 'jkPayBillDetailTvTimeK'", TextView.class);
    target.jkPayBillDetailTvTimeV = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_time_v, "field 'jkPayBillDetailTvTimeV'", TextView.class);
    target.jkPayBillDetailTvOrderNumberK = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_order_number_k, "field 'jkPayBillDetailTvOrderNumberK'", TextView.class);
    target.jkPayBillDetailTvOrderNumberV = Utils.findRequiredViewAsType(source, R.id.jk_pay_bill_detail_tv_order_number_v, "field 'jkPayBillDetailTvOrderNumberV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    viewTitleBarLeft = view;
    // Clicks pass through DebouncingOnClickListener, which ignores a click that arrives before its
    // shared flag is re-enabled on the next main-thread post. A fast double tap therefore calls
    // onViewClicked, and so onBackPressed, once.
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
    JK_PayBillDetailActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.commonTitleBarTitle = null;
    target.jkPayBillDetailIv = null;
    target.jkPayBillDetailTvState = null;
    target.jkPayBillTvItemTvCompany = null;
    target.jkPayBillDetailTvPriceK = null;
    target.jkPayBillDetailTvPriceV = null;
    target.jkPayBillDetailTvPriceTypeK = null;
    target.jkPayBillDetailTvPriceTypeV = null;
    target.jkPayBillDetailTvCodeK = null;
    target.jkPayBillDetailTvCodeV = null;
    target.jkPayBillDetailTvTimeK = null;
    target.jkPayBillDetailTvTimeV = null;
    target.jkPayBillDetailTvOrderNumberK = null;
    target.jkPayBillDetailTvOrderNumberV = null;

    // Removing the listener releases the anonymous listener, which captures the activity.
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
  }
}
