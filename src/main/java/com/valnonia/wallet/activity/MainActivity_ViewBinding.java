/*
 * Connects MainActivity's four tab radio buttons to its fields and its onClick handler, and undoes
 * that on unbind. The constructor looks up each required view in source and casts it into the
 * matching field. It then keeps the view and attaches a DebouncingOnClickListener that forwards
 * the clicked view to target.onClick. unbind may run only once, clearing the target reference, the
 * four fields and each kept view's click listener.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View visaView;
  private View myView;
  private View licaiView;
  private View discoverView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, and
    // castView fails when the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.radio_visa, "field 'radio_visa' and method 'onClick'");
    target.radio_visa = Utils.castView(view, R.id.radio_visa, "field 'radio_visa'", RadioButton.class);
    visaView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap does not
    // switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_my, "field 'radio_my' and method 'onClick'");
    target.radio_my = Utils.castView(view, R.id.radio_my, "field 'radio_my'", RadioButton.class);
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_licai, "field 'radio_licai' and method 'onClick'");
    target.radio_licai = Utils.castView(view, R.id.radio_licai, "field 'radio_licai'", RadioButton.class);
    licaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_discover, "field 'radio_discover' and method 'onClick'");
    target.radio_discover = Utils.castView(view, R.id.radio_discover, "field 'radio_discover'", RadioButton.class);
    discoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio_visa = null;
    target.radio_my = null;
    target.radio_licai = null;
    target.radio_discover = null;

    // Click listeners are removed from the kept views so they no longer reference the activity.
    visaView.setOnClickListener(null);
    visaView = null;
    myView.setOnClickListener(null);
    myView = null;
    licaiView.setOnClickListener(null);
    licaiView = null;
    discoverView.setOnClickListener(null);
    discoverView = null;
  }
}
