/*
 * Looks up views of a CommonRecordActivity layout inside the given root, stores them in the
 * activity's fields, and routes clicks on three of them to the activity's onViewClicked(View);
 * unbind reverses all of this. The constructor expects an inflated source on the UI thread. unbind
 * may run only once, since a second call finds activity null and throws.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonRecordActivity_ViewBinding implements Unbinder {
  private CommonRecordActivity activity;

  private View recordTimeView;

  private View titleBarLeftView;

  private View defaultTextView;

  @UiThread
  public CommonRecordActivity_ViewBinding(CommonRecordActivity activity, View source) {
    this.activity = activity;
    activity.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    // One lookup serves both the field and the click listener, and the description string names
    // both so a missing id reports which binding failed.
    View view = Utils.findRequiredView(source, R.id.common_record_tv_time, "field 'commonRecordTvTime' and method 'onViewClicked'");
    activity.commonRecordTvTime = Utils.castView(view, R.id.common_record_tv_time, "field 'commonRecordTvTime'", TextView.class);
    recordTimeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through so a single handler can branch on its id for all
        // three views.
        activity.onViewClicked(clickedView);
      }
    });
    activity.commonRecordRv = Utils.findRequiredViewAsType(source, R.id.common_record_rv, "field 'commonRecordRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    titleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.default_tv, "method 'onViewClicked'");
    defaultTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonRecordActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call fail fast with the exception above.
    this.activity = null;
    activity.commonTitleBarTitle = null;
    activity.commonRecordTvTime = null;
    activity.commonRecordRv = null;
    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer keep it reachable.
    recordTimeView.setOnClickListener(null);
    recordTimeView = null;
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    defaultTextView.setOnClickListener(null);
    defaultTextView = null;
  }
}
