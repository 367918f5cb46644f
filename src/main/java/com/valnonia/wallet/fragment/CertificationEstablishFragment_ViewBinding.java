/*
 * ButterKnife binding for CertificationEstablishFragment. The constructor fills the four view
 * fields from the source tree and routes clicks on the code button and the step view through
 * debounced listeners to onViewClicked. The clicked view is passed along so the fragment can
 * switch on its id. unbind nulls the fields, detaches both listeners, and throws if it is called a
 * second time.
 */
package com.valnonia.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.view.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CertificationEstablishFragment_ViewBinding implements Unbinder {
    private CertificationEstablishFragment target;

    private View codeBtView;
    /**
     * The step view has no field in the fragment, so this is the only reference kept to it, and
     * unbind uses it.
     */
    private View stepView;

    @UiThread
    public CertificationEstablishFragment_ViewBinding(final CertificationEstablishFragment target, View source) {
        this.target = target;

        View view;
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.certificationEstablishNumberEt = Utils.findRequiredViewAsType(source, R.id.certification_establish_number_et, "field 'certificationEstablishNumberEt'", ClearEditText.class);
        target.certificationEstablishCodeEt = Utils.findRequiredViewAsType(source, R.id.certification_establish_code_et, "field 'certificationEstablishCodeEt'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.certification_establish_code_bt, "field 'certificationEstablishCodeBt' and method 'onViewClicked'");
        target.certificationEstablishCodeBt = Utils.castView(view, R.id.certification_establish_code_bt, "field 'certificationEstablishCodeBt'", Button.class);
        codeBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Looked up without a cast because only its click is bound.
        view = Utils.findRequiredView(source, R.id.certification_establish_step, "method 'onViewClicked'");
        stepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationEstablishFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv = null;
        target.certificationEstablishNumberEt = null;
        target.certificationEstablishCodeEt = null;
        target.certificationEstablishCodeBt = null;

        // Each view got its own anonymous listener holding the fragment, so each listener is
        // removed separately.
        codeBtView.setOnClickListener(null);
        codeBtView = null;
        stepView.setOnClickListener(null);
        stepView = null;
    }
}
