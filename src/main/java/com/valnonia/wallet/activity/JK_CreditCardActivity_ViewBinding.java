/*
 * Binds the credit card list screen's views: the constructor looks up the title text and the list
 * as required views and assigns them to the activity's fields, and routes clicks on the title
 * bar's left view to onViewClicked through a debouncing listener. unbind reverses this once.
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

public class JK_CreditCardActivity_ViewBinding implements Unbinder {
    private JK_CreditCardActivity target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View viewTitleBarLeft;

    @UiThread
    public JK_CreditCardActivity_ViewBinding(final JK_CreditCardActivity target, View source) {
        this.target = target;

        View view;
        target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id
                .common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
        target.list_view = Utils.findRequiredViewAsType(source, R.id
                .list_view, "field 'list_view'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id
                .common_title_bar_left, "method 'onViewClicked'");
        viewTitleBarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JK_CreditCardActivity target = this.target;
        // A second unbind call throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitleBarTitle = null;
        target.list_view = null;

        viewTitleBarLeft.setOnClickListener(null);
        viewTitleBarLeft = null;
    }
}
