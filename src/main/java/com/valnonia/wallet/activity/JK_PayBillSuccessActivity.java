/*
 * Shows a fixed payment-result screen. initViews sets the title text, its size and white color,
 * the back icon, and a red header background, while loadData and initData do nothing. Tapping the
 * left button calls onBackPressed.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnonia.wallet.R;

import unnamed.AppHelper;

public class JK_PayBillSuccessActivity extends BaseMyDefaultActivity {

  /**
   * This screen binds its own title bar views (left_button, title_text, right_button) rather than
   * the common_title_bar ids.
   */
  @BindView(R.id.left_button)
  TextView leftButton;
  @BindView(R.id.title_text)
  TextView titleText;
  @BindView(R.id.right_button)
  TextView rightButton;
  @BindView(R.id.jk_pay_bill_success_tv_help)
  TextView jkPayBillSuccessTvHelp;
  @BindView(R.id.jk_pay_bill_success_iv)
  ImageView jkPayBillSuccessIv;
  @BindView(R.id.jk_pay_bill_success_tv_desc)
  TextView jkPayBillSuccessTvDesc;
  @BindView(R.id.jk_pay_bill_success_tv_company)
  TextView jkPayBillSuccessTvCompany;
  @BindView(R.id.jk_pay_bill_success_tv_msg)
  TextView jkPayBillSuccessTvMsg;
  @BindView(R.id.jk_pay_bill_success_iv_type)
  ImageView jkPayBillSuccessIvType;
  @BindView(R.id.relativeLayout)
  RelativeLayout relativeLayout;
  @BindView(R.id.jk_pay_bill_success_tv_handle)
  TextView jkPayBillSuccessTvHandle;
  @BindView(R.id.jk_pay_bill_success_rl_handle)
  RelativeLayout jkPayBillSuccessRlHandle;
  @BindView(R.id.jk_pay_bill_success_tv_bill)
  TextView jkPayBillSuccessTvBill;
  @BindView(R.id.jk_pay_bill_success_rl_error)
  RelativeLayout jkPayBillSuccessRlError;

  @Override
  protected void initViews() {
    titleText.setText("缴费结果");
    // setTextSize with a bare float uses scaled pixels, so this is 17sp and follows the user's
    // font scale.
    titleText.setTextSize(17);
    // getContext2 returns this activity, so the color resolves against its resources and theme.
    titleText.setTextColor(ContextCompat.getColor(getContext2(), R.color.white));
    // setCompoundDrawables draws using the drawable's existing bounds. The drawable returned by
    // getDrawable must already have bounds set, or the icon will not appear.
    leftButton.setCompoundDrawables(AppHelper.getInstance().getDrawable(getContext2(),  R.mipmap.nav_back_white), null, null, null);
    // Colors the header container red; no other method in this class changes it.
    relativeLayout.setBackgroundColor(ContextCompat.getColor(getContext2(), R.color.red));
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_jk_pay_bill_success;
  }

  @Override
  protected Context getContext2() {
    return this;
  }


  @OnClick(R.id.left_button)
  public void onViewClicked() {
    // Leaves through the same path as the system back key.
    onBackPressed();
  }
}
