/*
 * Shows a secure, tabbed transaction-details screen and opens the account entry screen for either
 * direction of a transfer. onCreate protects the window, colours the status bar and builds the
 * tabs, then copies the caller's credentials from the Intent into static fields. Only that last
 * step attaches the click listeners for the two action buttons. onClick passes those static values
 * on to JK_FinancingAccountEntryActivity and adds a "turnOut" flag for the tv_tx button. onStart
 * closes the screen whenever no network is connected.
 */
package com.alvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.alvoria.adapter.FinancingPagerAdapter;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.NoScrollViewPager;

import unnamed.ResourceIds;

public class JK_FinancingTransactionDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    TabLayout.Tab firstTab;
    TabLayout.Tab secondTab;
    TabLayout.Tab thirdTab;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private FinancingPagerAdapter pagerAdapter;
    /**
     * These fields are static, so their values outlive this instance. Every onCreate overwrites
     * all five with what the new Intent carries, and getStringExtra leaves null for any extra that
     * is absent.
     */
    public static String orgNo;
    public static String userId;
    public static String privateKey;
    public static String publicKey;
    public static String merUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list. The setFlags call uses the same bit as its mask, so it only sets that bit again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_financing_transaction_details);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_ffffff);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置字体为暗色
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        initViews();
        readIntentExtras();
    }

    /**
     * 读取由Intent传入的用户信息
     */
    private void readIntentExtras() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        merUserId = getIntent().getStringExtra("merUserId");
        // tv_cz and tv_tx are hooked up here rather than in initViews, so neither button responds
        // until the credentials above have been stored.
        findViewById(ResourceIds.id.tv_cz).setOnClickListener(this);
        findViewById(ResourceIds.id.tv_tx).setOnClickListener(this);
    }

    /**
     * 初始化views
     */
    private void initViews() {
        findViewById(ResourceIds.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //找到控件
        viewPager = findViewById(ResourceIds.id.lmd_nsp_viewpager);
        tabLayout = findViewById(ResourceIds.id.lmd_tl_tablayout);
        //实例化ViewPagerAdapter
        pagerAdapter = new FinancingPagerAdapter(getSupportFragmentManager());
        //把ViewPagerAdapter设置给Viewpager
        viewPager.setAdapter(pagerAdapter);
        //是否允许滑动
        viewPager.setNoScroll(false);
        //关键
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null for an index past the tab count, so all three tabs are non-null
        // only when the adapter supplies at least three pages.
        firstTab = tabLayout.getTabAt(0);
        secondTab = tabLayout.getTabAt(1);
        thirdTab = tabLayout.getTabAt(2);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.id.pay_detial) {
        } else if (view.getId() == ResourceIds.id.tv_cz) {
            // Both branches send the same extras, keyed exactly as readIntentExtras reads them,
            // including the capital K in "public_Key". Only tv_tx adds turnOut=true, and merUserId
            // is not forwarded by either branch.
            Intent intent = new Intent();
            intent.setClass(this, JK_FinancingAccountEntryActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            // Each click makes a fresh order number from the current epoch milliseconds; for
            // example, 1234567890123 becomes the string "1234567890123". bgUrl is always sent
            // empty.
            intent.putExtra("mOrderNo", System.currentTimeMillis() + "");
            intent.putExtra("bgUrl", "");
            startActivityForResult(intent, 0);
        } else if (view.getId() == ResourceIds.id.tv_tx) {
            Intent intent = new Intent();
            intent.setClass(this, JK_FinancingAccountEntryActivity.class);
            intent.putExtra("turnOut", true);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            intent.putExtra("mOrderNo", System.currentTimeMillis() + "");
            intent.putExtra("bgUrl", "");
            startActivityForResult(intent, 0);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This check runs on every onStart, including the return from the entry screen. If the
        // network is lost while away, the user gets a prompt to connect and this screen closes.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
