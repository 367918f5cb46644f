/*
 * Shows a payment result page with the order number and amount from the launching intent, plus the
 * current device time as the payment time. initData fills the views that initViews found, so it
 * must run after initViews. All three ways out (the title-bar back, the add_new_bank button and
 * the back key) return result code 1 with resultString "00" and msg "success".
 */
package com.alvoria.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ResourceIds;
import unnamed.LogHelper;

public class JK_NewPaySuccessActivity extends JK_BaseActivity {

    private String orderNo;
    private String rechargeAmount;
    TextView payAmountView, payAmountCopyView, orderNoView, payDateTimeView;
    private TextView titleView;


    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.jk_activity_new_pay_success;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("resultString", "00");
                intent.putExtra("msg", "success");
                setResult(1, intent);
                finish();
            }
        });
        titleView.setText("付款结果");
        StatusBarCompat.setSystemUiVisibility(JK_NewPaySuccessActivity.this, true);
        findViewById(ResourceIds.id.add_new_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("resultString", "00");
                intent.putExtra("msg", "success");
                setResult(1, intent);
                finish();
            }
        });
        payAmountView = findViewById(ResourceIds.id.pay_amount);
        payAmountCopyView = findViewById(ResourceIds.id.pay_amount1);
        orderNoView = findViewById(ResourceIds.id.order_no);
        payDateTimeView = findViewById(ResourceIds.id.pay_data_time);
    }

    @Override
    protected void initData() {
        // The time shown comes from the device clock when initData runs, not from the intent.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String datetime = df.format(new Date());
        payDateTimeView.setText(datetime);
        orderNo = getIntent().getStringExtra("mOrderNo");
        rechargeAmount = getIntent().getStringExtra("rechargeAmt");
        orderNoView.setText(orderNo);
        // The amount extra goes through BigDecimalUtils.StringToBigDecimal and gets the yuan
        // suffix, and both amount views show the same text.
        payAmountView.setText(BigDecimalUtils.StringToBigDecimal(rechargeAmount) + "元");
        payAmountCopyView.setText(BigDecimalUtils.StringToBigDecimal(rechargeAmount) + "元");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogHelper.debug("用户点击返回", "4");
            Intent intent = new Intent();
            intent.putExtra("resultString", "00");
            intent.putExtra("msg", "success");
            // The back key gives the same result as the two click handlers, so the caller gets
            // code 1 however the page is left.
            setResult(1, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
