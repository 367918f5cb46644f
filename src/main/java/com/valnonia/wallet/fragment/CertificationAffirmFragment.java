/*
 * Fragment that shows a read-only summary of a CertificationBean. The view is inflated once and
 * kept in rootView, ButterKnife binds its TextViews, and fillCertification copies the bean's
 * values into them. fillCertification needs those bindings, so it can only run between
 * onCreateView and onDestroyView. Two fields show a fixed phrase when the bean's long-term flag is
 * set, and the legal representative field only shows whether a value is present.
 */
package com.valnonia.wallet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.bean.CertificationBean;

public class CertificationAffirmFragment extends Fragment {
    /**
     * Set on each onCreateView and released in onDestroyView. The binding class throws if the same
     * Unbinder is unbound twice.
     */
    Unbinder unbinder;
    @BindView(R.id.certification_affirm_enterprise_type_tv)
    TextView certificationAffirmEnterpriseTypeTv;
    @BindView(R.id.certification_affirm_enterprise_name_tv)
    TextView certificationAffirmEnterpriseNameTv;
    @BindView(R.id.certification_affirm_enterprise_voucher_tv)
    TextView certificationAffirmEnterpriseVoucherTv;
    @BindView(R.id.certification_affirm_enterprise_address_tv)
    TextView certificationAffirmEnterpriseAddressTv;
    @BindView(R.id.certification_affirm_enterprise_founding_time_tv)
    TextView certificationAffirmEnterpriseFoundingTimeTv;
    @BindView(R.id.certification_affirm_enterprise_term_of_operation_tv)
    TextView certificationAffirmEnterpriseTermOfOperationTv;
    @BindView(R.id.certification_affirm_enterprise_business_license_tv)
    TextView certificationAffirmEnterpriseBusinessLicenseTv;
    @BindView(R.id.certification_affirm_legal_representative_tv)
    TextView certificationAffirmLegalRepresentativeTv;
    @BindView(R.id.certification_affirm_card_tv)
    TextView certificationAffirmCardTv;
    @BindView(R.id.certification_affirm_card_time_tv)
    TextView certificationAffirmCardTimeTv;
    @BindView(R.id.certification_affirm_legal_representative_phone_tv)
    TextView certificationAffirmLegalRepresentativePhoneTv;
    @BindView(R.id.certification_affirm_business_card_tv)
    TextView certificationAffirmBusinessCardTv;
    @BindView(R.id.certification_affirm_behind_card_tv)
    TextView certificationAffirmBehindCardTv;
    @BindView(R.id.certification_affirm_name_tv)
    TextView certificationAffirmNameTv;
    @BindView(R.id.certification_affirm_phone_tv)
    TextView certificationAffirmPhoneTv;
    @BindView(R.id.certification_affirm_step_tv)
    TextView certificationAffirmStepTv;
    /**
     * Kept across view destruction, so a re-created view reuses the same inflated tree instead of
     * inflating again.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates. Later calls return the cached tree, whose TextViews still
        // hold the text written earlier.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_certification_affirm, container, false);
            butterknife.ButterKnife.bind(this, rootView);
        }
        // Binding again on every call restores the fields that onDestroyView's unbind set to null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound TextViews are null, and a fillCertification call would throw a
        // NullPointerException until the view is created again.
        unbinder.unbind();
    }

    @OnClick(R.id.certification_affirm_step_tv)
    public void onViewClicked() {
    }

    /**
     * certification must be non-null. Each value goes straight to setText in the order shown, with
     * no formatting.
     */
    public void fillCertification(CertificationBean certification) {
        certificationAffirmEnterpriseTypeTv.setText(certification.getEnterpriseType());
        certificationAffirmEnterpriseNameTv.setText(certification.getEnterpriseName());
        certificationAffirmEnterpriseVoucherTv.setText(certification.getEnterpriseVoucher());
        certificationAffirmEnterpriseAddressTv.setText(certification.getEnterpriseAddress());
        certificationAffirmEnterpriseFoundingTimeTv.setText(certification.getEnterpriseFounding());
        // When the long-term flag is true, the fixed phrase replaces the term text, even if
        // getEnterpriseTermOfOperation holds a value.
        certificationAffirmEnterpriseTermOfOperationTv.setText(certification.isEnterpriseTermOfOperationType() ? "长期有效" : certification.getEnterpriseTermOfOperation());
        certificationAffirmEnterpriseBusinessLicenseTv.setText(certification.getEnterpriseBusinessLicense());
        // Only presence is shown. A null or empty value selects the not-uploaded text and any
        // other value selects the uploaded text, never the value itself.
        certificationAffirmLegalRepresentativeTv.setText(TextUtils.isEmpty(certification.getLegalRepresentative()) ? "未上传" : "已上传");
        certificationAffirmCardTv.setText(certification.getCard());
        // Same long-term rule as the term of operation above, using the card's own flag and time.
        certificationAffirmCardTimeTv.setText(certification.isCardTimeType() ? "长期有效" : certification.getCardTime());
        certificationAffirmLegalRepresentativePhoneTv.setText(certification.getLegalRepresentativePhone());
        certificationAffirmBusinessCardTv.setText(certification.getBusinessCardTv());
        certificationAffirmBehindCardTv.setText(certification.getBehindCardTv());
        certificationAffirmNameTv.setText(certification.getName());
        certificationAffirmPhoneTv.setText(certification.getPhone());
    }
}
