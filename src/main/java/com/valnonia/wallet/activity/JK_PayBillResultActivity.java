/*
 * Shows a payment-result page whose texts all come from Intent string extras. initViews sets the
 * title and hides defaultMain. initData reads the extras and writes the headline, description,
 * footer, amount and pay type, and the title bar's back view closes the page through
 * onBackPressed. The title is read and set in both init methods, so it ends up the same whichever
 * order the base class calls them in.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnonia.wallet.R;

import unnamed.LogHelper;

public class JK_PayBillResultActivity extends BaseMyDefaultActivity {
  @BindView(R.id.common_title_bar_title)
  TextView commonTitleBarTitle;
  @BindView(R.id.default_tv)
  TextView defaultTv;
  @BindView(R.id.default_main)
  RelativeLayout defaultMain;
  @BindView(R.id.view)
  View view;
  @BindView(R.id.lin)
  LinearLayout lin;
  @BindView(R.id.jk_pay_bill_result_tv)
  TextView jkPayResultTv;
  @BindView(R.id.jk_pay_bill_result_tv_dopay)
  TextView jkPayResultTvDopay;
  @BindView(R.id.jk_pay_bill_result_tv_dopay_desc)
  TextView jkPayResultTvDopayDesc;
  @BindView(R.id.jk_pay_bill_result_tv_ok)
  TextView jkPayResultTvOk;
  @BindView(R.id.jk_pay_bill_result_tv_price)
  TextView jkPayResultTvPrice;
  @BindView(R.id.jk_pay_bill_result_tv_type)
  TextView jkPayResultTvType;
  @BindView(R.id.jk_pay_bill_result_tv_msg)
  TextView jkPayResultTvMsg;
  @BindView(R.id.jk_pay_bill_result_tv_price_title)
  TextView jkPayResultTvPriceTitle;
  @BindView(R.id.jk_pay_bill_result_tv_type_title)
  TextView jkPayResultTvTypeTitle;
  @BindView(R.id.default_pb)
  ProgressBar defaultPb;
  /**
   * Filled from extras in initData; these fields are stored but read only inside that method.
   */
  private String title;
  private String amount;
  private String payType;
  private String titleDesc;
  private String footText;

  @Override
  protected void initViews() {
    title = getIntent().getStringExtra("title");
    commonTitleBarTitle.setText(title);
    // Hidden here, and no method in this class makes it visible again.
    defaultMain.setVisibility(View.GONE);

  }

  @Override
  protected void loadData() {
  }

  @Override
  protected void initData() {
    payType = getIntent().getStringExtra("payType");
    LogHelper.debug("------------",payType);
    amount = getIntent().getStringExtra("amount");
    title = getIntent().getStringExtra("title");
     titleDesc = getIntent().getStringExtra("strTitleDesc");
     footText = getIntent().getStringExtra("footStr");
    commonTitleBarTitle.setText(title);
    // The headline comes straight from the "strTitle" extra without a field. getStringExtra
    // returns null for an absent key, and TextView shows null as empty text. A missing title,
    // headline, description or footer extra therefore blanks its view, unlike amount and payType
    // below.
    jkPayResultTvDopay.setText(getIntent().getStringExtra("strTitle"));
    jkPayResultTvDopayDesc.setText(titleDesc);
    jkPayResultTvMsg.setText(footText);
    // The amount is shown only when it is non-empty. Otherwise the
    // price view keeps its layout text.
    if (!TextUtils.isEmpty(amount)) {
      jkPayResultTvPrice.setText(amount);
    }
    // With an empty payType, the type view is not overwritten.
    if (!TextUtils.isEmpty(payType)) {
      jkPayResultTvType.setText(payType);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_jk_pay_bill_result;
  }

  @Override
  protected Context getContext2() {
    return this;
  }

  @OnClick(R.id.common_title_bar_left)
  public void onViewClicked() {
    // The binding also routes the ok view here, so both the ok view and the back view close the
    // page.
    onBackPressed();
  }
}
