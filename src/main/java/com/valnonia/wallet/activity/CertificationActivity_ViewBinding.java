/*
 * Wires CertificationActivity's annotated fields to views found under a source view, and sends
 * clicks on the title-bar left button and the step text to onViewClicked. The constructor looks
 * each view up by id, checks its type and assigns it. unbind clears those fields and the two click
 * listeners, and it may be called only once per binding.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.valnonia.wallet.views.MyViewPagerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CertificationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CertificationActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View viewTitleBarLeft;

  private View viewStepTv;

  @UiThread
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: the description string names the field, and the method where one is
    // bound, in the error raised if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.common_title_bar_left, "field 'commonTitleBarLeft' and method 'onViewClicked'");
    target.commonTitleBarLeft = Utils.castView(view, R.id.common_title_bar_left, "field 'commonTitleBarLeft'", TextView.class);
    viewTitleBarLeft = view;
    // Debouncing drops rapid repeat taps before they reach onViewClicked, which then dispatches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain fields need only a typed lookup; no listener is attached.
    target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
    target.commonTitleBarRight = Utils.findRequiredViewAsType(source, R.id.common_title_bar_right, "field 'commonTitleBarRight'", TextView.class);
    target.commonTitleBarRe = Utils.findRequiredViewAsType(source, R.id.common_title_bar_re, "field 'commonTitleBarRe'", RelativeLayout.class);
    target.certificationTvOne = Utils.findRequiredViewAsType(source, R.id.certification_tv_one, "field 'certificationTvOne'", TextView.class);
    target.certificationTvOneTitle = Utils.findRequiredViewAsType(source, R.id.certification_tv_one_title, "field 'certificationTvOneTitle'", TextView.class);
    target.certificationTvTwo = Utils.findRequiredViewAsType(source, R.id.certification_tv_two, "field 'certificationTvTwo'", TextView.class);
    target.certificationTvTwoTitle = Utils.findRequiredViewAsType(source, R.id.certification_tv_two_title, "field 'certificationTvTwoTitle'", TextView.class);
    target.certificationTvThree = Utils.findRequiredViewAsType(source, R.id.certification_tv_three, "field 'certificationTvThree'", TextView.class);
    target.certificationTvThreeTitle = Utils.findRequiredViewAsType(source, R.id.certification_tv_three_title, "field 'certificationTvThreeTitle'", TextView.class);
    target.certificationTvFour = Utils.findRequiredViewAsType(source, R.id.certification_tv_four, "field 'certificationTvFour'", TextView.class);
    target.certificationTvFourTitle = Utils.findRequiredViewAsType(source, R.id.certification_tv_four_title, "field 'certificationTvFourTitle'", TextView.class);
    target.certificationVp = Utils.findRequiredViewAsType(source, R.id.certification_vp, "field 'certificationVp'", MyViewPagerView.class);
    target.certificationDefaultTv = Utils.findRequiredViewAsType(source, R.id.certification_default_tv, "field 'certificationDefaultTv'", TextView.class);
    // The step text is both a field and a click target, so like the left button it is looked up
    // untyped, cast, and given a listener.
    view = Utils.findRequiredView(source, R.id.certification_step_tv, "field 'certificationStepTv' and method 'onViewClicked'");
    target.certificationStepTv = Utils.castView(view, R.id.certification_step_tv, "field 'certificationStepTv'", TextView.class);
    viewStepTv = view;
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
    CertificationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above fails on any repeat call.
    this.target = null;

    target.commonTitleBarLeft = null;
    target.commonTitleBarTitle = null;
    target.commonTitleBarRight = null;
    target.commonTitleBarRe = null;
    target.certificationTvOne = null;
    target.certificationTvOneTitle = null;
    target.certificationTvTwo = null;
    target.certificationTvTwoTitle = null;
    target.certificationTvThree = null;
    target.certificationTvThreeTitle = null;
    target.certificationTvFour = null;
    target.certificationTvFourTitle = null;
    target.certificationVp = null;
    target.certificationDefaultTv = null;
    target.certificationStepTv = null;

    // Listeners are removed from the kept views so those views stop referencing the activity
    // through the anonymous listeners.
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewStepTv.setOnClickListener(null);
    viewStepTv = null;
  }
}
