/*
 * Shows a certification form, colors the tail of its notice text, and lets the user pick start and
 * end months for card validity through a month picker. On the step button it packs the field
 * values into a CertificationBean and posts it on the EventBus inside a CertificationHolder. The
 * inflated root view is cached in rootView and reused when the view is recreated. The ButterKnife
 * binding is redone on every onCreateView and released in onDestroyView, so the view fields are
 * valid only between those two calls. Clicks arrive through onViewClicked, which the generated
 * binding wires to the two date views and the step view.
 */
package com.valnonia.wallet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.bean.CertificationBean;
import com.alvoria.view.ClearEditText;

import unnamed.CertificationHolder;
import org.greenrobot.eventbus.EventBus;
import unnamed.MonthPickerDialog;

public class CertificationWriteFragment extends Fragment {

    @BindView(R.id.certification_write_msg_tv)
    TextView certificationWriteMsgTv;
    @BindView(R.id.certification_write_enterprise_rb)
    RadioButton certificationWriteCompanyRb;
    @BindView(R.id.certification_write_personage_rb)
    RadioButton certificationWritePersonageRb;
    @BindView(R.id.certification_write_rg)
    RadioGroup certificationWriteRg;
    @BindView(R.id.certification_write_enterprise_name_tv)
    TextView certificationWriteEnterpriseNameTv;
    @BindView(R.id.certification_write_enterprise_name_et)
    ClearEditText certificationWriteEnterpriseNameEt;
    @BindView(R.id.certification_write_enterprise_voucher_tv)
    TextView certificationWriteEnterpriseVoucherTv;
    @BindView(R.id.certification_write_enterprise_voucher_et)
    ClearEditText certificationWriteEnterpriseVoucherEt;
    @BindView(R.id.certification_write_enterprise_address_tv)
    TextView certificationWriteEnterpriseAddressTv;
    @BindView(R.id.certification_write_enterprise_address_et)
    ClearEditText certificationWriteEnterpriseAddressEt;
    @BindView(R.id.certification_write_enterprise_founding_time_tv)
    TextView certificationWriteEnterpriseFoundingTimeTv;
    @BindView(R.id.certification_write_enterprise_founding_time_et)
    ClearEditText certificationWriteEnterpriseFoundingTimeEt;
    @BindView(R.id.certification_write_enterprise_term_of_operation_tv)
    TextView certificationWriteEnterpriseTermOfOperationTv;
    @BindView(R.id.certification_write_enterprise_term_of_operation_et)
    ClearEditText certificationWriteEnterpriseTermOfOperationEt;
    @BindView(R.id.certification_write_legal_representative_tv)
    TextView certificationWriteLegalRepresentativeTv;
    @BindView(R.id.certification_write_legal_representative_et)
    ClearEditText certificationWriteLegalRepresentativeEt;
    @BindView(R.id.certification_write_card_tv)
    TextView certificationWriteCardTv;
    @BindView(R.id.certification_write_card_et)
    ClearEditText certificationWriteCardEt;
    @BindView(R.id.certification_write_card_time_tv)
    TextView certificationWriteCardTimeTv;
    @BindView(R.id.certification_write_business_license_img)
    ImageView certificationWriteBusinessLicenseImg;
    @BindView(R.id.certification_write_business_license_fl)
    FrameLayout certificationWriteBusinessLicenseFl;
    @BindView(R.id.certification_write_business_card_front_img)
    ImageView certificationWriteBusinessCardFrontImg;
    @BindView(R.id.certification_write_business_card_fl)
    FrameLayout certificationWriteBusinessCardFl;
    @BindView(R.id.certification_write_card_behind_img)
    ImageView certificationWriteCardBehindImg;
    @BindView(R.id.certification_write_card_behind_fl)
    FrameLayout certificationWriteCardBehindFl;
    @BindView(R.id.certification_write_step_tv)
    TextView certificationWriteStepTv;
    @BindView(R.id.certification_write_enterprise_term_of_operation_rb)
    RadioButton certificationWriteEnterpriseTermOfOperationRb;
    @BindView(R.id.certification_write_card_time_start_tv)
    TextView certificationWriteCardTimeStartTv;
    @BindView(R.id.certification_write_card_time_end_tv)
    TextView certificationWriteCardTimeEndTv;
    @BindView(R.id.certification_write_card_time_rb)
    RadioButton certificationWriteCardTimeRb;
    Unbinder unbinder;

    /**
     * Replaced by a new dialog on each showDatePicker call.
     */
    private MonthPickerDialog datePicker;
    /**
     * Holds the last non-empty month chosen in either picker, start or end; each pick overwrites
     * it.
     */
    private String selectedDate;
    /**
     * Inflated once and kept for the fragment's lifetime, so the same widgets, with whatever they
     * hold, come back when the view is destroyed and recreated.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the cached view instead of a fresh
        // layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_certification_write, container, false);
            ButterKnife.bind(this, rootView);
        }
        // Binding again on every call is needed because onDestroyView unbinds and nulls the fields
        // while the cached rootView is reused; without this rebind the fields would be null on the
        // second creation.
        unbinder = ButterKnife.bind(this, rootView);
        /**
         * 设置不同颜色的文本
         */
        initMessageText();
        return rootView;
    }

    /**
     * Needs getContext() to be non-null for the color lookup, so this only works while the
     * fragment is attached.
     */
    private void initMessageText() {
        SpannableString spannableString = new SpannableString("请进款完成企业实名信息填写,实名认证之后才可以正常使用现代支付相关工呢(如在2019年12约31日未完成,需要新创建商户)");
        // The span runs from length - 27 to length, so for a 60-character string it colors indices
        // 33 through 59. INCLUSIVE_EXCLUSIVE means text inserted at the span's start would take
        // the color, while text appended after its end would not.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c_f08f3a)), "请进款完成企业实名信息填写,实名认证之后才可以正常使用现代支付相关工呢(如在2019年12约31日未完成,需要新创建商户)".length() - 27, "请进款完成企业实名信息填写,实名认证之后才可以正常使用现代支付相关工呢(如在2019年12约31日未完成,需要新创建商户)".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        certificationWriteMsgTv.setText(spannableString);
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker(TextView tv) {
        // Builds a new dialog each time, limited to the two month bounds passed last; the listener
        // writes the chosen month back into the same tv that opened the picker.
        datePicker = new MonthPickerDialog(getContext(), new MonthPickerDialog.OnDateSelectedListener() {
            public void onDateSelected(String date) {
                // A null or empty selection leaves both tv and selectedDate unchanged.
                if (date == null || date.equals("")) {
                    return;
                } else {
                    selectedDate = date;
                    tv.setText(date);
                }
            }
        }, "1990年01月", "2025年12月");
        // A tap outside the dialog cannot dismiss it.
        datePicker.setCanceledOnTouchOutside(false);
        // 如果tv有内容，就把tv上的日期设为当前日期
        if (tv == certificationWriteCardTimeStartTv) {
            // The start picker opens on the tv text if there is any, otherwise on the lower bound
            // given to the dialog.
            datePicker.show(TextUtils.isEmpty(tv.getText().toString()) ? "1990年01月" : tv.getText().toString());
        } else {
            // Any other tv, here only the end view, opens on its own text or else on the upper
            // bound.
            datePicker.show(TextUtils.isEmpty(tv.getText().toString()) ? "2025年12月" : tv.getText().toString());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references, while rootView itself stays cached for the next
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.certification_write_card_time_start_tv, R.id.certification_write_card_time_end_tv, R.id.certification_write_step_tv})
    public void onViewClicked(View view) {
        // Dispatches by view id; an id other than the three listed falls through with no effect.
        switch (view.getId()) {
            case R.id.certification_write_card_time_start_tv:
                showDatePicker(certificationWriteCardTimeStartTv);
                break;
            case R.id.certification_write_card_time_end_tv:
                showDatePicker(certificationWriteCardTimeEndTv);
                break;
            case R.id.certification_write_step_tv:
                submitStep();
                break;
        }
    }

    private void submitStep() {
        // The form's values go into the bean with position 2, and the confirmation page shows
        // them. Subscribers for CertificationHolder receive it through the event bus.
        CertificationHolder holder = new CertificationHolder();
        CertificationBean bean = new CertificationBean();
        bean.setPos(2);
        // Uses the personage button's text when that button is checked; otherwise it stores the
        // company button's text, even if neither button is checked.
        bean.setEnterpriseType((certificationWritePersonageRb.isChecked() ? certificationWritePersonageRb : certificationWriteCompanyRb).getText().toString());
        bean.setEnterpriseName(certificationWriteEnterpriseNameEt.getText().toString());
        bean.setEnterpriseVoucher(certificationWriteEnterpriseVoucherEt.getText().toString());
        bean.setEnterpriseAddress(certificationWriteEnterpriseAddressEt.getText().toString());
        bean.setEnterpriseFounding(certificationWriteEnterpriseFoundingTimeEt.getText().toString());
        bean.setEnterpriseTermOfOperation(certificationWriteEnterpriseTermOfOperationEt.getText().toString());
        // Stores whether the term-of-operation radio is checked as a boolean, alongside the typed
        // term text.
        bean.setEnterpriseTermOfOperationType(certificationWriteEnterpriseTermOfOperationRb.isChecked());
        bean.setLegalRepresentative(certificationWriteLegalRepresentativeEt.getText().toString());
        bean.setCard(certificationWriteCardEt.getText().toString());
        //身份证到期时间
        bean.setCardTime(certificationWriteCardTimeEndTv.getText().toString());
        bean.setCardTimeType(certificationWriteCardTimeRb.isChecked());
        holder.setCertification(bean);
        // The post reaches whichever subscribers are registered at that moment; if there are none,
        // the holder is not kept for later.
        EventBus.getDefault().post(holder);
    }
}
