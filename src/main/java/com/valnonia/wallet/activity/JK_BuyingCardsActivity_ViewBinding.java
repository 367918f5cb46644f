/*
 * Finds the title, list and empty-state views of a JK_BuyingCardsActivity layout and stores them
 * in the activity's fields. It also sends back-button clicks, debounced, to the activity's
 * onViewClicked, which takes no arguments. unbind clears the fields and the listener, and throws
 * if it is called a second time.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.recyclerview.XRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_BuyingCardsActivity_ViewBinding implements Unbinder {
  private JK_BuyingCardsActivity activity;

  private View titleBarLeftView;

  @UiThread
  public JK_BuyingCardsActivity_ViewBinding(JK_BuyingCardsActivity activity, View source) {
    this.activity = activity;
    activity.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    activity.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    activity.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    titleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no view argument, so it cannot tell clicks apart, and only this one
        // view is wired to it.
        activity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JK_BuyingCardsActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.commonTitleBarTitle = null;
    activity.recyclerview = null;
    activity.no_data = null;
    // Removing the listener releases the anonymous class's reference to the activity.
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
  }
}
