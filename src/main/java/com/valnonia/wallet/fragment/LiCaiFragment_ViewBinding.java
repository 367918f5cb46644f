/*
 * Connects LiCaiFragment to its layout. The constructor looks up five required TextViews by ID and
 * writes them into the fragment's fields. It also puts a debouncing click listener on the
 * pay_detial view that calls the fragment's onClick. unbind reverses this by clearing the fields
 * and the listener, and it may run only once per binding.
 */
package com.valnonia.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiCaiFragment_ViewBinding implements Unbinder {
  private LiCaiFragment target;

  /**
   * Held so that unbind can remove the click listener set on it.
   */
  private View payDetailView;

  @UiThread
  public LiCaiFragment_ViewBinding(final LiCaiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or has another type, naming
    // the field in the message.
    target.yesterdayIncome = Utils.findRequiredViewAsType(source, R.id.yesterdayIncome, "field 'yesterdayIncome'", TextView.class);
    target.totalIncome = Utils.findRequiredViewAsType(source, R.id.totalIncome, "field 'totalIncome'", TextView.class);
    target.profitTenThousand = Utils.findRequiredViewAsType(source, R.id.profitTenThousand, "field 'profitTenThousand'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_detial, "method 'onClick'");
    payDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiCaiFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yesterdayIncome = null;
    target.totalIncome = null;
    target.profitTenThousand = null;
    target.rate = null;
    target.balance = null;

    payDetailView.setOnClickListener(null);
    payDetailView = null;
  }
}
