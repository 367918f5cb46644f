/*
 * Binds SplashActivity's tv view with Butter Knife and sends its clicks to onClick through a
 * debouncing listener, so a double tap enters the app once. unbind nulls the field, removes the
 * listener from the stored view, and throws if the bindings were already cleared.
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

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Held apart from target.tv so the listener can be removed after the field is nulled.
   */
  private View tvView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv, "field 'tv' and method 'onClick'");
    // Type-checks the view already found; a missing id or a view that is not a TextView fails
    // during binding.
    target.tv = Utils.findRequiredViewAsType(view, R.id.tv, "field 'tv'", TextView.class);
    tvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;

    tvView.setOnClickListener(null);
    tvView = null;
  }
}
