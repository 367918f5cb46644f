/*
 * Wires the list activity's views and clicks for Butter Knife. The constructor looks up each
 * required view in source, stores it in the activity's field and routes clicks on the left button,
 * right button and add-card row to onViewClicked through debouncing listeners. unbind undoes this
 * in reverse order of effect: it drops the target, nulls the fields and removes the three
 * listeners.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class JK_CreditCardPaymentListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second call to unbind then throws.
   */
  private JK_CreditCardPaymentListActivity target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewAddNewBank;

  private View viewRightButton;

  private View viewLeftButton;

  @UiThread
  public JK_CreditCardPaymentListActivity_ViewBinding(final JK_CreditCardPaymentListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftButton' and method 'onViewClicked'");
    target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'", TextView.class);
    viewLeftButton = view;
    // Rapid repeated clicks are filtered before doClick forwards them to the activity's single
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that get no click handler are found and cast in one call.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onViewClicked'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    viewRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.defaultTv = Utils.findRequiredViewAsType(source, R.id.default_tv, "field 'defaultTv'", TextView.class);
    target.defaultMain = Utils.findRequiredViewAsType(source, R.id.default_main, "field 'defaultMain'", RelativeLayout.class);
    target.jkCreditCardPaymentLsitRv = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_payment_lsit_rv, "field 'jkCreditCardPaymentLsitRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_new_bank, "field 'addNewBank' and method 'onViewClicked'");
    target.addNewBank = Utils.castView(view, R.id.add_new_bank, "field 'addNewBank'", RelativeLayout.class);
    viewAddNewBank = view;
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
    JK_CreditCardPaymentListActivity target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.leftButton = null;
    target.titleText = null;
    target.rightButton = null;
    target.defaultTv = null;
    target.defaultMain = null;
    target.jkCreditCardPaymentLsitRv = null;
    target.addNewBank = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
    viewAddNewBank.setOnClickListener(null);
    viewAddNewBank = null;
  }
}
