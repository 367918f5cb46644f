/*
 * Sets up the merchant management screen: the title bar gets its title text ("商户管理", merchant
 * management) and an icon plus "新增" (add) on its right button, and a vertical XRecyclerView shows
 * the beans list through a CommonAdapter. The base activity gets its layout from getLayoutId and
 * its context from getContext2. Tapping the left title button closes the screen.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.MerchantManagementBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;

public class MerchantManagementActivity extends BaseMyDefaultActivity {

    @BindView(R.id.common_title_bar_left)
    TextView commonTitleBarLeft;
    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.common_title_bar_right)
    TextView commonTitleBarRight;
    @BindView(R.id.common_title_bar_re)
    RelativeLayout commonTitleBarRe;
    @BindView(R.id.default_tv)
    TextView defaultTv;
    @BindView(R.id.default_main)
    RelativeLayout defaultMain;
    @BindView(R.id.merchant_management_rv)
    XRecyclerView merchantManagementRv;


    /**
     * Renders each entry of beans with the merchant_management_item layout; it is created once in
     * initData.
     */
    private CommonAdapter<MerchantManagementBean> adapter;
    private List<MerchantManagementBean> beans;


    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("商户管理");
        // The drawable goes in the left slot of setCompoundDrawables, so the add icon sits before
        // the "新增" text on the right title button.
        commonTitleBarRight.setCompoundDrawables(AppHelper.getInstance().getDrawable(getApplicationContext(), R.mipmap.icon_merchant_management_add, 16), null, null, null);
        commonTitleBarRight.setText("新增");


    }

    @Override
    protected void initData() {
        // Nothing in this class makes defaultMain visible again once it is hidden here.
        defaultMain.setVisibility(View.GONE);
        beans = new ArrayList<MerchantManagementBean>();
        beans.add(new MerchantManagementBean());
        beans.add(new MerchantManagementBean());


        adapter = new CommonAdapter<MerchantManagementBean>(getApplicationContext(), R.layout.merchant_management_item, beans) {
            @Override
            protected void convert(ViewHolder holder, MerchantManagementBean item, int position) {

            }
        };


        // A RecyclerView lays out no rows until it has a LayoutManager, so this must be set for
        // the list to appear.
        merchantManagementRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        merchantManagementRv.setAdapter(adapter);
        // With pull refresh and load more both off, the list only ever shows what the adapter was
        // given in initData.
        merchantManagementRv.setPullRefreshEnabled(false);   /*禁止下拉刷新*/
        merchantManagementRv.setLoadingMoreEnabled(false);   /*禁止加载更多*/
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.common_title_bar_left, R.id.common_title_bar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                // Closing the activity returns the user to the previous screen.
                finish();
                break;
        }
    }


    @Override
    protected Context getContext2() {
        // Returns the activity itself rather than the application context.
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_management;
    }
}
