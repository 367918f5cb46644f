/*
 * Implements the ButterKnife binding for CertificationWriteFragment. The constructor looks up
 * every annotated view under source by id, casts it to the field's type and stores it on the
 * fragment. It also attaches debounced click listeners that forward to onViewClicked for the step
 * view and the two card-time views. Those three views are kept in fields here so unbind can detach
 * their listeners. unbind then nulls the fragment's fields and this object's references; it works
 * once, and a second call throws.
 */
package com.valnonia.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.view.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CertificationWriteFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the null check in unbind uses it to reject a second call.
   */
  private CertificationWriteFragment target;

  /**
   * Kept only so unbind can clear its click listener; the same object is also stored in
   * target.certificationWriteStepTv.
   */
  private View stepView;

  private View cardTimeStartView;

  private View cardTimeEndView;

  /**
   * Must run on the UI thread. Each required lookup throws an IllegalStateException naming the
   * field if the id is absent from source, so the layout has to contain every listed id.
   */
  @UiThread
  public CertificationWriteFragment_ViewBinding(final CertificationWriteFragment target,
      View source) {
    this.target = target;

    // Reused scratch reference for the three views that need both a field and a listener.
    View view;
    // The quoted strings only feed the error message; they do not affect the lookup.
    target.certificationWriteMsgTv = Utils.findRequiredViewAsType(source, R.id.certification_write_msg_tv, "field 'certificationWriteMsgTv'", TextView.class);
    target.certificationWriteCompanyRb = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_rb, "field 'certificationWriteCompanyRb'", RadioButton.class);
    target.certificationWritePersonageRb = Utils.findRequiredViewAsType(source, R.id.certification_write_personage_rb, "field 'certificationWritePersonageRb'", RadioButton.class);
    target.certificationWriteRg = Utils.findRequiredViewAsType(source, R.id.certification_write_rg, "field 'certificationWriteRg'", RadioGroup.class);
    target.certificationWriteEnterpriseNameTv = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_name_tv, "field 'certificationWriteEnterpriseNameTv'", TextView.class);
    target.certificationWriteEnterpriseNameEt = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_name_et, "field 'certificationWriteEnterpriseNameEt'", ClearEditText.class);
    target.certificationWriteEnterpriseVoucherTv = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_voucher_tv, "field 'certificationWriteEnterpriseVoucherTv'", TextView.class);
    target.certificationWriteEnterpriseVoucherEt = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_voucher_et, "field 'certificationWriteEnterpriseVoucherEt'", ClearEditText.class);
    target.certificationWriteEnterpriseAddressTv = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_address_tv, "field 'certificationWriteEnterpriseAddressTv'", TextView.class);
    target.certificationWriteEnterpriseAddressEt = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_address_et, "field 'certificationWriteEnterpriseAddressEt'", ClearEditText.class);
    target.certificationWriteEnterpriseFoundingTimeTv = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_founding_time_tv, "field 'certificationWriteEnterpriseFoundingTimeTv'", TextView.class);
    target.certificationWriteEnterpriseFoundingTimeEt = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_founding_time_et, "field 'certificationWriteEnterpriseFoundingTimeEt'", ClearEditText.class);
    target.certificationWriteEnterpriseTermOfOperationTv = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_term_of_operation_tv, "field 'certificationWriteEnterpriseTermOfOperationTv'", TextView.class);
    target.certificationWriteEnterpriseTermOfOperationEt = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_term_of_operation_et, "field 'certificationWriteEnterpriseTermOfOperationEt'", ClearEditText.class);
    target.certificationWriteLegalRepresentativeTv = Utils.findRequiredViewAsType(source, R.id.certification_write_legal_representative_tv, "field 'certificationWriteLegalRepresentativeTv'", TextView.class);
    target.certificationWriteLegalRepresentativeEt = Utils.findRequiredViewAsType(source, R.id.certification_write_legal_representative_et, "field 'certificationWriteLegalRepresentativeEt'", ClearEditText.class);
    target.certificationWriteCardTv = Utils.findRequiredViewAsType(source, R.id.certification_write_card_tv, "field 'certificationWriteCardTv'", TextView.class);
    target.certificationWriteCardEt = Utils.findRequiredViewAsType(source, R.id.certification_write_card_et, "field 'certificationWriteCardEt'", ClearEditText.class);
    target.certificationWriteCardTimeTv = Utils.findRequiredViewAsType(source, R.id.certification_write_card_time_tv, "field 'certificationWriteCardTimeTv'", TextView.class);
    target.certificationWriteBusinessLicenseImg = Utils.findRequiredViewAsType(source, R.id.certification_write_business_license_img, "field 'certificationWriteBusinessLicenseImg'", ImageView.class);
    target.certificationWriteBusinessLicenseFl = Utils.findRequiredViewAsType(source, R.id.certification_write_business_license_fl, "field 'certificationWriteBusinessLicenseFl'", FrameLayout.class);
    target.certificationWriteBusinessCardFrontImg = Utils.findRequiredViewAsType(source, R.id.certification_write_business_card_front_img, "field 'certificationWriteBusinessCardFrontImg'", ImageView.class);
    target.certificationWriteBusinessCardFl = Utils.findRequiredViewAsType(source, R.id.certification_write_business_card_fl, "field 'certificationWriteBusinessCardFl'", FrameLayout.class);
    target.certificationWriteCardBehindImg = Utils.findRequiredViewAsType(source, R.id.certification_write_card_behind_img, "field 'certificationWriteCardBehindImg'", ImageView.class);
    target.certificationWriteCardBehindFl = Utils.findRequiredViewAsType(source, R.id.certification_write_card_behind_fl, "field 'certificationWriteCardBehindFl'", FrameLayout.class);
    // Found first as a plain View, so the same object can be cast into the field, remembered in
    // stepView and given a listener.
    view = Utils.findRequiredView(source, R.id.certification_write_step_tv, "field 'certificationWriteStepTv' and method 'onViewClicked'");
    // castView throws IllegalStateException if the view is not a TextView.
    target.certificationWriteStepTv = Utils.castView(view, R.id.certification_write_step_tv, "field 'certificationWriteStepTv'", TextView.class);
    stepView = view;
    // DebouncingOnClickListener ignores a click that comes right after another until the main
    // thread has processed the first, so a fast double tap reaches onViewClicked once. The final
    // target is captured, so the listener keeps calling the fragment given here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.certificationWriteEnterpriseTermOfOperationRb = Utils.findRequiredViewAsType(source, R.id.certification_write_enterprise_term_of_operation_rb, "field 'certificationWriteEnterpriseTermOfOperationRb'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.certification_write_card_time_start_tv, "field 'certificationWriteCardTimeStartTv' and method 'onViewClicked'");
    target.certificationWriteCardTimeStartTv = Utils.castView(view, R.id.certification_write_card_time_start_tv, "field 'certificationWriteCardTimeStartTv'", TextView.class);
    // Uses the same pattern as the step view: a field on the fragment, a remembered view here and
    // a listener.
    cardTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.certification_write_card_time_end_tv, "field 'certificationWriteCardTimeEndTv' and method 'onViewClicked'");
    target.certificationWriteCardTimeEndTv = Utils.castView(view, R.id.certification_write_card_time_end_tv, "field 'certificationWriteCardTimeEndTv'", TextView.class);
    cardTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.certificationWriteCardTimeRb = Utils.findRequiredViewAsType(source, R.id.certification_write_card_time_rb, "field 'certificationWriteCardTimeRb'", RadioButton.class);
  }

  /**
   * Clears this.target before nulling the fields, so any later call sees null and throws instead
   * of repeating the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    CertificationWriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be released while the
    // fragment lives on; code that touches these fields afterwards gets a NullPointerException
    // until a new bind.
    target.certificationWriteMsgTv = null;
    target.certificationWriteCompanyRb = null;
    target.certificationWritePersonageRb = null;
    target.certificationWriteRg = null;
    target.certificationWriteEnterpriseNameTv = null;
    target.certificationWriteEnterpriseNameEt = null;
    target.certificationWriteEnterpriseVoucherTv = null;
    target.certificationWriteEnterpriseVoucherEt = null;
    target.certificationWriteEnterpriseAddressTv = null;
    target.certificationWriteEnterpriseAddressEt = null;
    target.certificationWriteEnterpriseFoundingTimeTv = null;
    target.certificationWriteEnterpriseFoundingTimeEt = null;
    target.certificationWriteEnterpriseTermOfOperationTv = null;
    target.certificationWriteEnterpriseTermOfOperationEt = null;
    target.certificationWriteLegalRepresentativeTv = null;
    target.certificationWriteLegalRepresentativeEt = null;
    target.certificationWriteCardTv = null;
    target.certificationWriteCardEt = null;
    target.certificationWriteCardTimeTv = null;
    target.certificationWriteBusinessLicenseImg = null;
    target.certificationWriteBusinessLicenseFl = null;
    target.certificationWriteBusinessCardFrontImg = null;
    target.certificationWriteBusinessCardFl = null;
    target.certificationWriteCardBehindImg = null;
    target.certificationWriteCardBehindFl = null;
    target.certificationWriteStepTv = null;
    target.certificationWriteEnterpriseTermOfOperationRb = null;
    target.certificationWriteCardTimeStartTv = null;
    target.certificationWriteCardTimeEndTv = null;
    target.certificationWriteCardTimeRb = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment; the fields
    // are then cleared so this binding holds no views.
    stepView.setOnClickListener(null);
    stepView = null;
    cardTimeStartView.setOnClickListener(null);
    cardTimeStartView = null;
    cardTimeEndView.setOnClickListener(null);
    cardTimeEndView = null;
  }
}
