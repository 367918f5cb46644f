/*
 * Connects JK_CreditCardPaymentPayActivity to its layout. The constructor looks up each required
 * view by id and stores it in the activity's field. Clicks on the confirm button, the manage label
 * and the left toolbar button are all routed to the activity's Click method through debouncing
 * listeners. unbind reverses this by nulling the fields and removing the listeners, and it can run
 * only once.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.Utils;

public class JK_CreditCardPaymentPayActivity_ViewBinding implements Unbinder {
    private JK_CreditCardPaymentPayActivity target;

    /**
     * Views that got click listeners are kept so unbind can detach them; leftButton has no
     * activity field, so this is its only reference.
     */
    private View viewLeftButton;

    private View viewBtnOk;

    private View viewManagerTv;

    @UiThread
    public JK_CreditCardPaymentPayActivity_ViewBinding(final JK_CreditCardPaymentPayActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field or method in the error raised when the id is missing
        // from source.
        target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'Click'");
        target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
        viewBtnOk = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.manager_tv, "field 'manager_tv' and method 'Click'");
        target.manager_tv = Utils.castView(view, R.id.manager_tv, "field 'manager_tv'", TextView.class);
        viewManagerTv = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        target.card_name = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'card_name'", TextView.class);
        target.id_card_tv = Utils.findRequiredViewAsType(source, R.id.id_card_tv, "field 'id_card_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.leftButton, "method 'Click'");
        viewLeftButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JK_CreditCardPaymentPayActivity target = this.target;
        // target is cleared first, so a second call finds it null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_money = null;
        target.btn_ok = null;
        target.manager_tv = null;
        target.card_name = null;
        target.id_card_tv = null;

        // Removing the listeners stops these views from calling Click on the released activity.
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewManagerTv.setOnClickListener(null);
        viewManagerTv = null;
        viewLeftButton.setOnClickListener(null);
        viewLeftButton = null;
    }
}
