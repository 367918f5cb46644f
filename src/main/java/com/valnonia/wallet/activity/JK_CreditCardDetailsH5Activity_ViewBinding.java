/*
 * ButterKnife binder for JK_CreditCardDetailsH5Activity. The constructor assigns the WebView,
 * title and layout fields from the source views and sends title bar back clicks to onViewClicked.
 * unbind clears these fields and the listener, and throws if it is called a second time.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_CreditCardDetailsH5Activity_ViewBinding implements Unbinder {
  private JK_CreditCardDetailsH5Activity target;

  private View commonTitleBarLeftView;

  @UiThread
  public JK_CreditCardDetailsH5Activity_ViewBinding(JK_CreditCardDetailsH5Activity target,
      View source) {
    this.target = target;

    // Each lookup fails with the named field in its message if the id is missing from the layout
    // or the view has the wrong type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_pay, "field 'webView'", WebView.class);
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    commonTitleBarLeftView = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
    commonTitleBarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JK_CreditCardDetailsH5Activity target = this.target;
    // target is set to null before the fields are cleared, so any later unbind call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.commonTitleBarTitle = null;
    target.relativeLayout = null;

    commonTitleBarLeftView.setOnClickListener(null);
    commonTitleBarLeftView = null;
  }
}
