/*
 * Binds the add-card screen's views into its fifteen fields and routes clicks on five of them to
 * onViewClicked. Views that take clicks are looked up with findRequiredView, cast to the field
 * type with castView, kept in a private field, and given a DebouncingOnClickListener that forwards
 * to the activity; the other views are looked up with findRequiredViewAsType. unbind may run once:
 * it nulls every field on the activity and removes the five click listeners through the kept
 * views.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.view.SwitchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_CreditCardAddActivity_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind; a null value marks the bindings as cleared.
     */
    private JK_CreditCardAddActivity target;

    /**
     * These five fields keep the views that got click listeners, so unbind can remove the
     * listeners after the activity's fields are nulled.
     */
    private View viewLeftButton;

    private View viewReRemind;

    private View viewReTime;

    private View viewTvOk;

    private View viewSv;

    @UiThread
    public JK_CreditCardAddActivity_ViewBinding(final JK_CreditCardAddActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and appears in the error
        // findRequiredView raises when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftButton' and method 'onViewClicked'");
        // castView checks that the found view is a TextView before it is stored in the field.
        target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'", TextView.class);
        viewLeftButton = view;
        // Taps pass through DebouncingOnClickListener, which filters rapid repeats before doClick
        // forwards the view to onViewClicked; the activity then switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are found and cast in one call.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
        target.jkCreditCardAddTvCode = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_tv_code, "field 'jkCreditCardAddTvCode'", TextView.class);
        target.jkCreditCardAddReCode = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_re_code, "field 'jkCreditCardAddReCode'", RelativeLayout.class);
        target.jkCreditCardAddTvName = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_tv_name, "field 'jkCreditCardAddTvName'", TextView.class);
        target.jkCreditCardAddReName = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_re_name, "field 'jkCreditCardAddReName'", RelativeLayout.class);
        target.jkCreditCardAddTvRemind = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_tv_remind, "field 'jkCreditCardAddTvRemind'", TextView.class);
        // The reminder row gets a listener too, so its clicks reach onViewClicked like the others.
        view = Utils.findRequiredView(source, R.id.jk_credit_card_add_re_remind, "field 'jkCreditCardAddReRemind' and method 'onViewClicked'");
        target.jkCreditCardAddReRemind = Utils.castView(view, R.id.jk_credit_card_add_re_remind, "field 'jkCreditCardAddReRemind'", RelativeLayout.class);
        viewReRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.jkCreditCardAddTvTime = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_tv_time, "field 'jkCreditCardAddTvTime'", TextView.class);
        // The time row's clicks open the wheel dialog in the activity.
        view = Utils.findRequiredView(source, R.id.jk_credit_card_add_re_time, "field 'jkCreditCardAddReTime' and method 'onViewClicked'");
        target.jkCreditCardAddReTime = Utils.castView(view, R.id.jk_credit_card_add_re_time, "field 'jkCreditCardAddReTime'", RelativeLayout.class);
        viewReTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The OK button's clicks lead to validation and submission in the activity.
        view = Utils.findRequiredView(source, R.id.jk_credit_card_add_tv_ok, "field 'jkCreditCardAddTvOk' and method 'onViewClicked'");
        target.jkCreditCardAddTvOk = Utils.castView(view, R.id.jk_credit_card_add_tv_ok, "field 'jkCreditCardAddTvOk'", TextView.class);
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.jkCreditCardAddEtCode = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_et_code, "field 'jkCreditCardAddEtCode'", EditText.class);
        target.jkCreditCardAddEtName = Utils.findRequiredViewAsType(source, R.id.jk_credit_card_add_et_name, "field 'jkCreditCardAddEtName'", EditText.class);
        // Clicks on the SwitchView toggle the reminder in the activity.
        view = Utils.findRequiredView(source, R.id.jk_credit_card_add_sv, "field 'jkCreditCardAddSv' and method 'onViewClicked'");
        target.jkCreditCardAddSv = Utils.castView(view, R.id.jk_credit_card_add_sv, "field 'jkCreditCardAddSv'", SwitchView.class);
        viewSv = view;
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
        JK_CreditCardAddActivity target = this.target;
        // A second unbind call throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All fifteen fields are cleared so the activity holds no views after unbinding.
        target.leftButton = null;
        target.titleText = null;
        target.rightButton = null;
        target.jkCreditCardAddTvCode = null;
        target.jkCreditCardAddReCode = null;
        target.jkCreditCardAddTvName = null;
        target.jkCreditCardAddReName = null;
        target.jkCreditCardAddTvRemind = null;
        target.jkCreditCardAddReRemind = null;
        target.jkCreditCardAddTvTime = null;
        target.jkCreditCardAddReTime = null;
        target.jkCreditCardAddTvOk = null;
        target.jkCreditCardAddEtCode = null;
        target.jkCreditCardAddEtName = null;
        target.jkCreditCardAddSv = null;

        // Listeners are removed through the kept views, not the activity fields, which are already
        // null.
        viewLeftButton.setOnClickListener(null);
        viewLeftButton = null;
        viewReRemind.setOnClickListener(null);
        viewReRemind = null;
        viewReTime.setOnClickListener(null);
        viewReTime = null;
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
        viewSv.setOnClickListener(null);
        viewSv = null;
    }
}
