/*
 * Connects MyFragment to its inflated layout. The constructor looks up thirteen views by resource
 * id and casts twelve of them into the fragment's fields. It routes clicks on ten of them to the
 * fragment's single onClick(View). The binding keeps its own View reference for each clickable
 * view so unbind() can later detach the listeners. unbind() may run only once; afterwards the
 * fragment's view fields are null.
 */
package com.valnonia.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind() sets it to null, and that null is the sign that bindings were
   * already cleared.
   */
  private MyFragment target;

  /**
   * Plain View references, kept only so unbind() can remove the click listeners; shimingrenzhi is
   * held only here because the fragment has no field for it.
   */
  private View txView;

  private View rechargeView;

  private View settingImgView;

  private View myBankCardView;

  private View registerView;

  private View rlJymxView;

  private View leftButtonView;

  private View accountBalanceView;

  private View businessServicesView;

  private View shimingrenzhiView;

  /**
   * Must run on the UI thread, with source being the fragment's root view. A required lookup
   * throws IllegalStateException, naming the field or method, when the id is missing. castView
   * throws when the view is not the expected class, so a layout change fails here at bind time.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once as a plain View. That same
    // instance is then cast for the field, stored for unbind(), and given the listener.
    view = Utils.findRequiredView(source, R.id.tx, "field 'tx' and method 'onClick'");
    target.tx = Utils.castView(view, R.id.tx, "field 'tx'", TextView.class);
    txView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so a fast double tap reaches onClick once. Every view shares the
    // same handler, which must tell them apart by p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onClick'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and cast in one call, with no listener and no stored View;
    // phone below is handled the same way.
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.allMoney, "field 'allMoney'", TextView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_img, "field 'setting_img' and method 'onClick'");
    target.setting_img = Utils.castView(view, R.id.setting_img, "field 'setting_img'", ImageView.class);
    settingImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_bank_card, "field 'my_bank_card' and method 'onClick'");
    target.my_bank_card = Utils.castView(view, R.id.my_bank_card, "field 'my_bank_card'", RelativeLayout.class);
    myBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", RelativeLayout.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jymx, "field 'rl_jymx' and method 'onClick'");
    target.rl_jymx = Utils.castView(view, R.id.rl_jymx, "field 'rl_jymx'", RelativeLayout.class);
    rlJymxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftButton' and method 'onClick'");
    target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'", TextView.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_balance, "field 'account_balance' and method 'onClick'");
    target.account_balance = Utils.castView(view, R.id.account_balance, "field 'account_balance'", RelativeLayout.class);
    accountBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_services, "field 'business_services' and method 'onClick'");
    target.business_services = Utils.castView(view, R.id.business_services, "field 'business_services'", RelativeLayout.class);
    businessServicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // shimingrenzhi only gets a listener. With no field on the fragment, unbind() has nothing to
    // null there and only detaches this listener.
    view = Utils.findRequiredView(source, R.id.shimingrenzhi, "method 'onClick'");
    shimingrenzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call fails here with a clear message instead of a NullPointerException on the view
    // references below, which were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call to unbind() trips the guard above.
    this.target = null;

    // Every view field on the fragment is dropped, including allMoney, user_name and phone, which
    // never had a listener.
    target.tx = null;
    target.recharge = null;
    target.allMoney = null;
    target.user_name = null;
    target.setting_img = null;
    target.my_bank_card = null;
    target.register = null;
    target.rl_jymx = null;
    target.phone = null;
    target.leftButton = null;
    target.account_balance = null;
    target.business_services = null;

    // Setting the listener to null removes the anonymous listener, which holds the fragment, from
    // the view; the stored reference is then cleared as well.
    txView.setOnClickListener(null);
    txView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    settingImgView.setOnClickListener(null);
    settingImgView = null;
    myBankCardView.setOnClickListener(null);
    myBankCardView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    rlJymxView.setOnClickListener(null);
    rlJymxView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    accountBalanceView.setOnClickListener(null);
    accountBalanceView = null;
    businessServicesView.setOnClickListener(null);
    businessServicesView = null;
    shimingrenzhiView.setOnClickListener(null);
    shimingrenzhiView = null;
  }
}
