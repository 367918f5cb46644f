/*
 * Connects JK_SettingActivity to its inflated layout. The title text view is found and cast into
 * commonTitleBarTitle. The back button and the pay-password, login-password, ID-card and logout
 * rows each get a debouncing listener that forwards to onViewClicked. Those five views are kept
 * only so unbind can remove their listeners. unbind clears them along with the title field, and
 * throws if it is run a second time.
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

public class JK_SettingActivity_ViewBinding implements Unbinder {
    private JK_SettingActivity target;

    private View titleBarLeftView;
    private View payPasswordView;
    private View loginPasswordView;
    private View idCardBindView;
    private View loginOutView;

    @UiThread
    public JK_SettingActivity_ViewBinding(final JK_SettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type, fails here with the quoted field name, so the
        // layout and this field type must stay in step.
        target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
        // The clickable rows get no field on the activity; each is held here only for unbind.
        view = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onViewClicked'");
        titleBarLeftView = view;
        // Each listener passes the clicked view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_pay_pass_word_rl, "method 'onViewClicked'");
        payPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_login_pwd, "method 'onViewClicked'");
        loginPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_id_card_bind, "method 'onViewClicked'");
        idCardBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_out, "method 'onViewClicked'");
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JK_SettingActivity target = this.target;
        // target serves as the bound flag, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitleBarTitle = null;

        // Removing each listener drops its captured reference to the activity.
        titleBarLeftView.setOnClickListener(null);
        titleBarLeftView = null;
        payPasswordView.setOnClickListener(null);
        payPasswordView = null;
        loginPasswordView.setOnClickListener(null);
        loginPasswordView = null;
        idCardBindView.setOnClickListener(null);
        idCardBindView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
    }
}
