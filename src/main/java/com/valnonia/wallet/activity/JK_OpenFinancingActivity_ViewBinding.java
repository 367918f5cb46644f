/*
 * Binds the title text view and attaches one debounced click handler each to the back, confirm and
 * decline views, all forwarding to onViewClicked; unbind clears the field and the three listeners
 * and may be called only once.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_OpenFinancingActivity_ViewBinding implements Unbinder {
  private JK_OpenFinancingActivity target;

  private View viewCommonTitleBarLeft;

  private View viewQuerenkaitong;

  private View viewZhanbukaitong;

  @UiThread
  public JK_OpenFinancingActivity_ViewBinding(final JK_OpenFinancingActivity target, View source) {
    this.target = target;

    View view;
    // The title is the only field bound; the three clickable views are kept only so their
    // listeners can be removed.
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    viewCommonTitleBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.querenkaitong, "method 'onViewClicked'");
    viewQuerenkaitong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhanbukaitong, "method 'onViewClicked'");
    viewZhanbukaitong = view;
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
    JK_OpenFinancingActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBarTitle = null;

    // Clearing the listeners stops the views from holding references to the activity.
    viewCommonTitleBarLeft.setOnClickListener(null);
    viewCommonTitleBarLeft = null;
    viewQuerenkaitong.setOnClickListener(null);
    viewQuerenkaitong = null;
    viewZhanbukaitong.setOnClickListener(null);
    viewZhanbukaitong = null;
  }
}
