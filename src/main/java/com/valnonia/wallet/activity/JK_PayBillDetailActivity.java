/*
 * Shows the details of one bill from a PayBillBean passed in the Intent under "payBillBean".
 * initViews sets the title, and initData fills the icon, the type label and the value rows from
 * the bean. loadData does nothing. The title bar's left view closes the screen through
 * onBackPressed.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.PayBillBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.DataUtils;

import unnamed.AppHelper;

public class JK_PayBillDetailActivity extends BaseMyDefaultActivity {

  @BindView(R.id.common_title_bar_title)
  TextView commonTitleBarTitle;
  @BindView(R.id.jk_pay_bill_detail_iv)
  ImageView jkPayBillDetailIv;
  @BindView(R.id.jk_pay_bill_detail_tv_state)
  TextView jkPayBillDetailTvState;
  @BindView(R.id.jk_pay_bill_tv_item_tv_company)
  TextView jkPayBillTvItemTvCompany;
  @BindView(R.id.jk_pay_bill_detail_tv_price_v)
  TextView jkPayBillDetailTvPriceV;
  @BindView(R.id.jk_pay_bill_detail_tv_price_type_v)
  TextView jkPayBillDetailTvPriceTypeV;
  @BindView(R.id.jk_pay_bill_detail_tv_code_v)
  TextView jkPayBillDetailTvCodeV;
  @BindView(R.id.jk_pay_bill_detail_tv_time_v)
  TextView jkPayBillDetailTvTimeV;
  @BindView(R.id.jk_pay_bill_detail_tv_order_number_v)
  TextView jkPayBillDetailTvOrderNumberV;
  @BindView(R.id.jk_pay_bill_detail_tv_price_k)
  TextView jkPayBillDetailTvPriceK;
  @BindView(R.id.jk_pay_bill_detail_tv_price_type_k)
  TextView jkPayBillDetailTvPriceTypeK;
  @BindView(R.id.jk_pay_bill_detail_tv_code_k)
  TextView jkPayBillDetailTvCodeK;
  @BindView(R.id.jk_pay_bill_detail_tv_time_k)
  TextView jkPayBillDetailTvTimeK;
  @BindView(R.id.jk_pay_bill_detail_tv_order_number_k)
  TextView jkPayBillDetailTvOrderNumberK;
  /**
   * Read once in initData; no other method in this class uses it.
   */
  private PayBillBean payBillBean;

  @Override
  protected void initViews() {
    commonTitleBarTitle.setText("账单详情");
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void initData() {
    // The Intent must carry this extra. A missing one leaves null here, and the getType call below
    // throws.
    payBillBean = getIntent().getParcelableExtra("payBillBean");
    // The type picks the label and icon: 2 gives electricity, 1 gives water, and any other value,
    // such as 0 or 3, falls to the natural-gas branch.
    if (payBillBean.getType()==2){
      jkPayBillDetailTvState.setText("电费");
      jkPayBillDetailIv.setImageResource(R.mipmap.icon_pay_list_electric);
    }else if (payBillBean.getType()==1){
      jkPayBillDetailTvState.setText("水费");
      jkPayBillDetailIv.setImageResource(R.mipmap.icon_pay_list_water);
    }else {
      jkPayBillDetailTvState.setText("燃气费");
      jkPayBillDetailIv.setImageResource(R.mipmap.icon_pay_list_naturalgas);
    }
    jkPayBillTvItemTvCompany.setText(payBillBean.getCompanyName());
    // Concatenating with "" shows the string form of whatever the conversion returns.
    jkPayBillDetailTvPriceV.setText(BigDecimalUtils.StringToBigDecimal(payBillBean.getAmount()) + "");
    // A null or empty pay-type name is shown as an empty string instead.
    jkPayBillDetailTvPriceTypeV.setText(TextUtils.isEmpty(payBillBean.getPayTypeName())?"":payBillBean.getPayTypeName());
    jkPayBillDetailTvCodeV.setText(payBillBean.getHouseholdNo());
    // createTime is unboxed with longValue, so a null createTime throws here. The value is
    // formatted with the pattern yyyy-MM-dd HH:mm:ss.
    jkPayBillDetailTvTimeV.setText(DataUtils.transferlongToDate(payBillBean.getCreateTime().longValue(),"yyyy-MM-dd HH:mm:ss"));
    jkPayBillDetailTvOrderNumberV.setText(payBillBean.getOrderNo());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_jk_pay_bill_detail;
  }

  @Override
  protected Context getContext2() {
    // Returns the activity itself as the Context the base class asks for.
    return this;
  }

  @OnClick(R.id.common_title_bar_left)
  public void onViewClicked() {
    onBackPressed();
  }
}
