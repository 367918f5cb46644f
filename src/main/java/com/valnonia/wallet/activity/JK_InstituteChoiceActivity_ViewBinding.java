/*
 * Connects JK_InstituteChoiceActivity to its layout. The constructor finds each required view by
 * id, stores it in the activity's field, and routes clicks on the left and right title-bar items
 * to onViewClicked through debouncing listeners. unbind nulls those fields and removes the
 * listeners, and it can run only once per binding.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.Utils;

public class JK_InstituteChoiceActivity_ViewBinding implements Unbinder {
    private JK_InstituteChoiceActivity target;

    /**
     * Views that got click listeners are kept so unbind can detach them; the left item has no
     * activity field, so this is its only reference.
     */
    private View viewTitleBarLeft;

    private View viewTitleBarRight;

    @UiThread
    public JK_InstituteChoiceActivity_ViewBinding(final JK_InstituteChoiceActivity target,
        View source) {
        this.target = target;

        View view;
        target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
        // The right title view is both a field and a click source, so it is found once, cast to
        // TextView and kept for unbind.
        view = Utils.findRequiredView(source, R.id.common_title_bar_right, "field 'commonTitleBarRight' and method 'onViewClicked'");
        target.commonTitleBarRight = Utils.castView(view, R.id.common_title_bar_right, "field 'commonTitleBarRight'", TextView.class);
        viewTitleBarRight = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.instituteRecycle = Utils.findRequiredViewAsType(source, R.id.institute_recycle, "field 'instituteRecycle'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.instituteNoRecycle = Utils.findRequiredViewAsType(source, R.id.institute_no_recycle, "field 'instituteNoRecycle'", RecyclerView.class);
        target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
        viewTitleBarLeft = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JK_InstituteChoiceActivity target = this.target;
        // target is cleared first, so a repeated call finds it null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitleBarTitle = null;
        target.commonTitleBarRight = null;
        target.instituteRecycle = null;
        target.etSearch = null;
        target.instituteNoRecycle = null;
        target.noResultText = null;

        // Removing the listeners stops these views from calling onViewClicked on the released
        // activity.
        viewTitleBarRight.setOnClickListener(null);
        viewTitleBarRight = null;
        viewTitleBarLeft.setOnClickListener(null);
        viewTitleBarLeft = null;
    }
}
