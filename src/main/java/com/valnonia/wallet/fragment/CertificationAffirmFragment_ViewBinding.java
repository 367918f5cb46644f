/*
 * Binding object that ButterKnife creates for CertificationAffirmFragment. The constructor looks
 * up each annotated view in the source tree, stores it in the fragment's fields, and attaches a
 * debounced listener that forwards clicks on the step view to onViewClicked. unbind undoes this by
 * nulling the fields and detaching the listener, and it may run only once for each binding. The
 * fragment and the step view are held between the two calls so unbind can reach them.
 */
package com.valnonia.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CertificationAffirmFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null state to detect a second call.
     */
    private CertificationAffirmFragment target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View stepView;

    @UiThread
    public CertificationAffirmFragment_ViewBinding(final CertificationAffirmFragment target, View source) {
        this.target = target;

        View view;
        target.certificationAffirmEnterpriseTypeTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_enterprise_type_tv, "field 'certificationAffirmEnterpriseTypeTv'", TextView.class);
        target.certificationAffirmEnterpriseNameTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_enterprise_name_tv, "field 'certificationAffirmEnterpriseNameTv'", TextView.class);
        target.certificationAffirmEnterpriseVoucherTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_enterprise_voucher_tv, "field 'certificationAffirmEnterpriseVoucherTv'", TextView.class);
        target.certificationAffirmEnterpriseAddressTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_enterprise_address_tv, "field 'certificationAffirmEnterpriseAddressTv'", TextView.class);
        target.certificationAffirmEnterpriseFoundingTimeTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_enterprise_founding_time_tv, "field 'certificationAffirmEnterpriseFoundingTimeTv'", TextView.class);
        target.certificationAffirmEnterpriseTermOfOperationTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_enterprise_term_of_operation_tv, "field 'certificationAffirmEnterpriseTermOfOperationTv'", TextView.class);
        target.certificationAffirmEnterpriseBusinessLicenseTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_enterprise_business_license_tv, "field 'certificationAffirmEnterpriseBusinessLicenseTv'", TextView.class);
        target.certificationAffirmLegalRepresentativeTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_legal_representative_tv, "field 'certificationAffirmLegalRepresentativeTv'", TextView.class);
        target.certificationAffirmCardTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_card_tv, "field 'certificationAffirmCardTv'", TextView.class);
        target.certificationAffirmCardTimeTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_card_time_tv, "field 'certificationAffirmCardTimeTv'", TextView.class);
        target.certificationAffirmLegalRepresentativePhoneTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_legal_representative_phone_tv, "field 'certificationAffirmLegalRepresentativePhoneTv'", TextView.class);
        target.certificationAffirmBusinessCardTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_business_card_tv, "field 'certificationAffirmBusinessCardTv'", TextView.class);
        target.certificationAffirmBehindCardTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_behind_card_tv, "field 'certificationAffirmBehindCardTv'", TextView.class);
        target.certificationAffirmNameTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_name_tv, "field 'certificationAffirmNameTv'", TextView.class);
        target.certificationAffirmPhoneTv = Utils.findRequiredViewAsType(source, R.id.certification_affirm_phone_tv, "field 'certificationAffirmPhoneTv'", TextView.class);
        // The step view is fetched as a plain View because it serves both the field and the click
        // binding. castView then narrows it to TextView for the field.
        view = Utils.findRequiredView(source, R.id.certification_affirm_step_tv, "field 'certificationAffirmStepTv' and method 'onViewClicked'");
        target.certificationAffirmStepTv = Utils.castView(view, R.id.certification_affirm_step_tv, "field 'certificationAffirmStepTv'", TextView.class);
        stepView = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
        // thread has run, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local so the field can be cleared before the views are
        // nulled. A second unbind then finds null and throws.
        CertificationAffirmFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here until the next bind, every view field of the fragment is null.
        target.certificationAffirmEnterpriseTypeTv = null;
        target.certificationAffirmEnterpriseNameTv = null;
        target.certificationAffirmEnterpriseVoucherTv = null;
        target.certificationAffirmEnterpriseAddressTv = null;
        target.certificationAffirmEnterpriseFoundingTimeTv = null;
        target.certificationAffirmEnterpriseTermOfOperationTv = null;
        target.certificationAffirmEnterpriseBusinessLicenseTv = null;
        target.certificationAffirmLegalRepresentativeTv = null;
        target.certificationAffirmCardTv = null;
        target.certificationAffirmCardTimeTv = null;
        target.certificationAffirmLegalRepresentativePhoneTv = null;
        target.certificationAffirmBusinessCardTv = null;
        target.certificationAffirmBehindCardTv = null;
        target.certificationAffirmNameTv = null;
        target.certificationAffirmPhoneTv = null;
        target.certificationAffirmStepTv = null;

        // Removing the listener drops the anonymous class, which holds the fragment, from the step
        // view.
        stepView.setOnClickListener(null);
        stepView = null;
    }
}
