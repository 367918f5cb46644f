/*
 * Wires a prepaid refill activity to its layout, the way ButterKnife does: the constructor looks
 * up 13 views in the given root view and stores them in the activity's fields. Five of those views
 * get a click listener, and every listener forwards to the activity's single onViewClicked, so
 * that method has to tell the clicks apart by view id. The constructor has to run before the
 * activity touches those fields. unbind undoes all of it once: it clears the fields and detaches
 * the five listeners.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.valnonia.wallet.views.PhoneEditText;
import com.alvoria.recyclerview.XRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_PrepaidRefillActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. It is set to null on unbind, and a null here is how a second unbind
   * call is detected.
   */
  private JK_PrepaidRefillActivity target;

  /**
   * This view and the four other view fields below are kept only so that unbind can detach the
   * click listeners it attached.
   */
  private View selectPhoneNoView;

  private View jfzdView;

  private View btnOkView;

  private View selectRlView;

  private View commonTitleBarLeftView;

  @UiThread
  public JK_PrepaidRefillActivity_ViewBinding(JK_PrepaidRefillActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different class. The quoted description names the field in that error message.
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", PhoneEditText.class);
    view = Utils.findRequiredView(source, R.id.select_phone_no, "field 'select_phone_no' and method 'onViewClicked'");
    target.select_phone_no = Utils.castView(view, R.id.select_phone_no, "field 'select_phone_no'", ImageView.class);
    selectPhoneNoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Every such listener here passes the
    // clicked view on, so onViewClicked receives select_phone_no, jfzd_tv, btn_ok, selectRl or
    // commonTitleBarLeft.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.total_money = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'total_money'", TextView.class);
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.product_rv = Utils.findRequiredViewAsType(source, R.id.product_rv, "field 'product_rv'", XRecyclerView.class);
    // Same pattern as select_phone_no: the view is looked up, cast into its field, kept for
    // unbind, and given the shared click handler.
    view = Utils.findRequiredView(source, R.id.jfzd_tv, "field 'jfzd_tv' and method 'onViewClicked'");
    target.jfzd_tv = Utils.castView(view, R.id.jfzd_tv, "field 'jfzd_tv'", TextView.class);
    jfzdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bill_money = Utils.findRequiredViewAsType(source, R.id.bill_money, "field 'bill_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneRl = Utils.findRequiredViewAsType(source, R.id.phone_rl, "field 'phoneRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.select_rl, "field 'selectRl' and method 'onViewClicked'");
    target.selectRl = Utils.castView(view, R.id.select_rl, "field 'selectRl'", RelativeLayout.class);
    selectRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addNewBank = Utils.findRequiredViewAsType(source, R.id.add_new_bank, "field 'addNewBank'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "field 'commonTitleBarLeft' and method 'onViewClicked'");
    target.commonTitleBarLeft = Utils.castView(view, R.id.common_title_bar_left, "field 'commonTitleBarLeft'", TextView.class);
    commonTitleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.commonTitleBarRight = Utils.findRequiredViewAsType(source, R.id.common_title_bar_right, "field 'commonTitleBarRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is cleared before the views are released, so
    // a repeated unbind fails right away with the exception below.
    JK_PrepaidRefillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 13 fields that the constructor set, so the activity stops holding these views.
    target.phone_et = null;
    target.select_phone_no = null;
    target.total_money = null;
    target.commonTitleBarTitle = null;
    target.product_rv = null;
    target.jfzd_tv = null;
    target.bill_money = null;
    target.btn_ok = null;
    target.phoneRl = null;
    target.selectRl = null;
    target.addNewBank = null;
    target.commonTitleBarLeft = null;
    target.commonTitleBarRight = null;

    // Each anonymous listener captures the activity. Removing the listener drops that reference
    // from the view.
    selectPhoneNoView.setOnClickListener(null);
    selectPhoneNoView = null;
    jfzdView.setOnClickListener(null);
    jfzdView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    selectRlView.setOnClickListener(null);
    selectRlView = null;
    commonTitleBarLeftView.setOnClickListener(null);
    commonTitleBarLeftView = null;
  }
}
