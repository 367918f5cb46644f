/*
 * ButterKnife binder for JK_CreditCardDetailsActivity. The constructor looks up each annotated
 * view in the source hierarchy and assigns it to the activity's fields, then sends clicks on the
 * title bar back button and the register button to onViewClicked. unbind clears all of this once
 * and fails if it is called again.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.view.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_CreditCardDetailsActivity_ViewBinding implements Unbinder {
  private JK_CreditCardDetailsActivity target;

  private View commonTitleBarLeftView;

  private View registerButtonView;

  @UiThread
  public JK_CreditCardDetailsActivity_ViewBinding(JK_CreditCardDetailsActivity target, View source) {
    // The target is kept so that unbind can clear its fields later.
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, if the id is not in the
    // layout or the view has a different type.
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", ClearEditText.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", ClearEditText.class);
    target.id_card_et = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'id_card_et'", ClearEditText.class);
    target.qwed_et = Utils.findRequiredViewAsType(source, R.id.qwed_et, "field 'qwed_et'", ClearEditText.class);
    target.wxtx_content = Utils.findRequiredViewAsType(source, R.id.wxtx_content, "field 'wxtx_content'", TextView.class);
    target.card_img = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'card_img'", ImageView.class);
    // Both click views use the same onViewClicked, which tells them apart by view id. Their
    // references are kept so that unbind can detach the listeners.
    commonTitleBarLeftView = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that closely follows another, so a fast double tap
    // on register sends one order.
    commonTitleBarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    registerButtonView = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    registerButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JK_CreditCardDetailsActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBarTitle = null;
    target.phone_et = null;
    target.name_et = null;
    target.id_card_et = null;
    target.qwed_et = null;
    target.wxtx_content = null;
    target.card_img = null;

    // Removing the listeners stops the anonymous classes from keeping the activity reachable
    // through the views.
    commonTitleBarLeftView.setOnClickListener(null);
    commonTitleBarLeftView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
