/*
 * Binds DiscoverFragment's title TextView and XRecyclerView from source by id, failing with
 * IllegalStateException if either is missing; unbind nulls both fields once, and a second unbind
 * throws.
 */
package com.valnonia.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.recyclerview.XRecyclerView;

import butterknife.internal.Utils;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.discoverFragmentRv = Utils.findRequiredViewAsType(source, R.id.discover_fragment_rv, "field 'discoverFragmentRv'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // this.target is cleared before the fields, which is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBarTitle = null;
    target.discoverFragmentRv = null;
  }
}
