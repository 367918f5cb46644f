/*
 * Shows a payment-result screen after a successful payment. initViews looks up the three text
 * views and wires the title-bar back button and the add_new_bank button, and both return result
 * code 1 with resultString "00" and msg "success". initData fills the views with the current
 * device time, the order number from the intent and the recharge amount. initData writes into
 * views that initViews looks up, so initViews must run first.
 */
package com.alvoria.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ResourceIds;

public class JK_PaySuccessActivity extends JK_BaseActivity {


    private String mOrderNo;
    TextView mPaymentAmount;
    TextView mOrderNumber;
    TextView mTransactionTime;
    private String rechargeAmt;
    /**
     * Read from the intent extra "MainCode", defaulting to 0 when the extra is absent.
     */
    private int Maincode;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.jk_activity_pay_success;
    }

    @Override
    protected void initViews() {

        // Both exits send the same result, so the caller sees success whichever button closes the
        // screen.
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.putExtra("resultString", "00");
            intent.putExtra("msg", "success");
            setResult(1, intent);
            finish();
        });
        StatusBarCompat.setSystemUiVisibility(JK_PaySuccessActivity.this, true);

        TextView titleView = findViewById(ResourceIds.id.common_title_bar_title);
        titleView.setText("付款结果");
        findViewById(ResourceIds.id.add_new_bank).setOnClickListener((view) -> {

            Intent intent1 = new Intent();
            intent1.putExtra("resultString", "00");
            intent1.putExtra("msg", "success");
            setResult(1, intent1);
            finish();
        });
        mPaymentAmount = findViewById(ResourceIds.id.pay_amount);
        mOrderNumber = findViewById(ResourceIds.id.order_no);
        mTransactionTime = findViewById(ResourceIds.id.pay_data_time);

    }

    @Override
    protected void initData() {

        // The time shown is the device clock at display time, formatted in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        mTransactionTime.setText(formatter.format(curDate));

        mOrderNo = getIntent().getStringExtra("mOrderNo");
        rechargeAmt = getIntent().getStringExtra("rechargeAmt");
        Maincode = getIntent().getIntExtra("MainCode", 0);
        mOrderNumber.setText(mOrderNo);
        // The amount string goes through BigDecimalUtils.StringToBigDecimal and has "元" appended,
        // so "100" shows as that helper's result followed by 元.
        mPaymentAmount.setText(BigDecimalUtils.StringToBigDecimal(rechargeAmt) + "元");

    }


}
