/*
 * Real-name certification screen that shows three fragments in a pager under a four-slot step
 * indicator. Page changes come from EventBus CertificationHolder events, which set the pager's
 * current item. The pager's page listener then calls switchStep to move the highlight from the old
 * step to the new one. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and it keeps the affirm fragment so that an event for page 2 can hand it the
 * certification data.
 */
package com.valnonia.wallet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnonia.wallet.R;
import com.valnonia.wallet.fragment.CertificationAffirmFragment;
import com.valnonia.wallet.fragment.CertificationEstablishFragment;
import com.valnonia.wallet.fragment.CertificationWriteFragment;
import com.valnonia.wallet.views.MyViewPagerView;
import com.alvoria.bean.CertificationBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.CertificationHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 实名认证页面
 */

public class CertificationActivity extends AppCompatActivity {
    /**
     * 标题栏左侧按钮
     */
    @BindView(R.id.common_title_bar_left)
    TextView         commonTitleBarLeft;
    /**
     * 标题栏标题
     */
    @BindView(R.id.common_title_bar_title)
    TextView         commonTitleBarTitle;
    /**
     * 标题栏右侧按钮
     */
    @BindView(R.id.common_title_bar_right)
    TextView commonTitleBarRight;
    /**
     * 标题
     */
    @BindView(R.id.common_title_bar_re)
    RelativeLayout   commonTitleBarRe;
    @BindView(R.id.certification_tv_one)
    TextView         certificationTvOne;
    @BindView(R.id.certification_tv_one_title)
    TextView         certificationTvOneTitle;
    @BindView(R.id.certification_tv_two)
    TextView         certificationTvTwo;
    @BindView(R.id.certification_tv_two_title)
    TextView         certificationTvTwoTitle;
    @BindView(R.id.certification_tv_three)
    TextView         certificationTvThree;
    @BindView(R.id.certification_tv_three_title)
    TextView         certificationTvThreeTitle;
    @BindView(R.id.certification_tv_four)
    TextView         certificationTvFour;
    @BindView(R.id.certification_tv_four_title)
    TextView         certificationTvFourTitle;
    @BindView(R.id.certification_vp)
    MyViewPagerView certificationVp;
    @BindView(R.id.certification_default_tv)
    TextView certificationDefaultTv;
    @BindView(R.id.certification_step_tv)
    TextView certificationStepTv;

    /**
     * Pager pages in order: establish (0), write (1), affirm (2).
     */
    private List<Fragment>                 fragments;
    /**
     * 选中颜色
     */
    private int activeColor;
    /**
     * 普通颜色
     */
    private int normalColor;
    /**
     * 白色
     */
    private int whiteColor;
    /**
     * 灰色
     */
    private int grayColor;

    /**
     * 选中、去认证
     */
    private CertificationEstablishFragment establishFragment;
    /**
     * 填写资料
     */
    private CertificationWriteFragment      writeFragment;
    /**
     * 资料确认
     */
    private CertificationAffirmFragment     affirmFragment;
    /**
     * 当前step步骤
     */
    private int                             currentStep   = 0;
    /**
     * Step indicator circles indexed by step number; there are four entries against three pages,
     * so pager positions only reach indices 0 to 2.
     */
    private ArrayList<TextView>             stepCircleViews;
    /**
     * Titles matching stepCircleViews, index for index.
     */
    private ArrayList<TextView>             stepTitleViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);

        setStatusBar();
        // Views must be bound before initData, which collects the bound step views into lists.
        initData();
        initTitleBar();
        initViewPager();
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_FF1000));
    }


    private void initData() {
        activeColor = ContextCompat.getColor(getApplicationContext(), R.color.c_59a7f9);
        normalColor = ContextCompat.getColor(getApplicationContext(), R.color.c_4c4c4c);
        normalColor = ContextCompat.getColor(getApplicationContext(), R.color.c_4c4c4c);
        grayColor = ContextCompat.getColor(getApplicationContext(), R.color.c_999999);
        whiteColor = ContextCompat.getColor(getApplicationContext(), R.color.c_ffffff);


        fragments = new ArrayList<>();
        stepCircleViews = new ArrayList<>();
        stepTitleViews = new ArrayList<>();

        fragments.clear();
        stepCircleViews.clear();

        // Each step's circle and title are added in step order, so the list index equals the step
        // number used by switchStep.
        stepCircleViews.add(certificationTvOne);
        stepTitleViews.add(certificationTvOneTitle);
        stepCircleViews.add(certificationTvTwo);
        stepTitleViews.add(certificationTvTwoTitle);
        stepCircleViews.add(certificationTvThree);
        stepTitleViews.add(certificationTvThreeTitle);
        stepCircleViews.add(certificationTvFour);
        stepTitleViews.add(certificationTvFourTitle);

        establishFragment = new CertificationEstablishFragment();
        writeFragment = new CertificationWriteFragment();
        affirmFragment = new CertificationAffirmFragment();
        // The add order here fixes which fragment each pager position shows.
        fragments.add(establishFragment);
        fragments.add(writeFragment);
        fragments.add(affirmFragment);
    }

    /**
     * 初始化title
     */
    private void initTitleBar() {
        // The left title button is hidden here, even though onViewClicked handles its click with
        // finish.
        commonTitleBarLeft.setVisibility(View.GONE);
        commonTitleBarTitle.setText("实名认证");
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViewPager() {
        certificationVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in initData, so each position maps to the fragments
                // list order.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        //certificationVp 监听,只用于监听跳转
        certificationVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard keeps switchStep from clearing and re-highlighting the same step;
                // because currentStep starts at 0, nothing here styles step 0 at startup.
                if (currentStep != position) {
                    switchStep(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CertificationHolder certification) {
        // Runs on the main thread per its subscription mode, so it can touch views directly;
        // moving the pager then drives switchStep through the page listener.
        final CertificationBean certificationBean = certification.getCertification();
        // 跳转到选中的页面
        certificationVp.setCurrentItem(certificationBean.getPos());
        // Only the confirm page (position 2) receives the bean, after the pager has been moved to
        // it; other positions just switch pages.
        if (certificationBean.getPos() == 2) {
            affirmFragment.fillCertification(certificationBean);
        }
    }


    /**
     * 状态跳转
     */
    private void switchStep(int step) {
        //原点
        stepCircleViews.get(currentStep).setTextColor(grayColor);
        // Resource id 0 clears the previous circle's background.
        stepCircleViews.get(currentStep).setBackgroundResource(0);
        stepTitleViews.get(currentStep).setTextColor(normalColor);
        //选中
        stepCircleViews.get(step).setTextColor(whiteColor);
        stepCircleViews.get(step).setBackgroundResource(R.drawable.oval);
        stepTitleViews.get(step).setTextColor(activeColor);

        // Recording the new step lets the next call restore it. Example: going from 0 to 1, circle
        // 0 turns grey with no background and title 0 takes the normal color, while circle 1 gets
        // white text on the oval and title 1 the active color.
        currentStep = step;
    }


    @OnClick({R.id.common_title_bar_left, R.id.certification_step_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                finish();
                break;
            // Clicks on the step text are received but trigger nothing.
            case R.id.certification_step_tv:
                break;
        }
    }
}
