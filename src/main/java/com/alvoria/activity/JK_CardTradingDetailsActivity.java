/*
 * Shows two tabs in one content container, each backed by its own fragment, and switches between
 * them by hiding one fragment and showing the other. onCreate styles the status bar and drops any
 * fragments the system restored. initViews then wires the click listeners. initData copies the
 * intent extras into static fields, builds the parallel radioButtons and fragments lists, gives
 * both fragments the same Bundle and adds the first fragment. onClick picks index 0 or 1, swaps
 * the two tab icons and calls switchFragment, which relies on currentIndex naming the fragment now
 * visible.
 */
package com.alvoria.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alvoria.fragment.CardTradingFragment;
import com.alvoria.fragment.CreditCardDetailsFragment;
import com.alvoria.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import unnamed.LogHelper;
import unnamed.ResourceIds;

/**
 * 卡券交易明细
 */
public class JK_CardTradingDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private RadioButton radioTrading, radioDetails;
    private ImageView iconTrading, iconDetails;
    /**
     * fragments and radioButtons are parallel lists: index 0 is the trading tab and index 1 the
     * details tab, and switchFragment uses the same index in both.
     */
    private List<Fragment> fragments;
    private List<RadioButton> radioButtons;
    /**
     * Index of the fragment shown now; it starts at 0 because initData adds the trading fragment
     * first.
     */
    private int currentIndex = 0;
    /**
     * Tab chosen by the last tab click; it keeps its value across clicks that choose no tab, such
     * as the back button.
     */
    private int selectedIndex = 0;
    private FragmentTransaction transaction;
    private CardTradingFragment tradingFragment;

    /**
     * These are static, so other classes can read them without a reference to this activity, and
     * each new launch overwrites the values of the previous one.
     */
    public static String orgNo;
    public static String userId;
    public static String privateKey;
    public static String publicKey;
    public static String merchantUserId;
    public static String businessOrgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_card_trading_tetails);

        // From API 23 the window draws its own status bar background with the layout behind it,
        // and then StatusBarCompat sets the colour; older versions only get a different colour.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                //取消状态栏透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //添加Flag把状态栏设为可绘制模式
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(0);
            }
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        LogHelper.debug("Build.VERSION_CODES.M", "23");
        // After a recreation the fragment manager brings back the old fragments; removing them
        // first keeps them out of the content container, where the fresh ones from initData go.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    restored.remove(fragment);
                }
            }
            restored.commit();
        }
        initViews();
        initData();
    }

    /**
     * Both the row container and the radio button of each tab get this activity as listener, so
     * tapping either view reaches the same pair of onClick branches.
     */
    protected void initViews() {
        findViewById(ResourceIds.id.leftButton).setOnClickListener(this);

        radioTrading = findViewById(ResourceIds.id.radio_kqjy);
        radioDetails = findViewById(ResourceIds.id.radio_fkmx);

        iconTrading = findViewById(ResourceIds.id.tx_kqjy);
        iconDetails = findViewById(ResourceIds.id.tx_fkmx);

        findViewById(ResourceIds.id.r_kqjy).setOnClickListener(this);
        findViewById(ResourceIds.id.r_fkmx).setOnClickListener(this);
        radioTrading.setOnClickListener(this);
        radioDetails.setOnClickListener(this);
    }

    /**
     * Must run after initViews, because the radio buttons it puts in the list are found there.
     */
    protected void initData() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        merchantUserId = getIntent().getStringExtra("merUserId");
        businessOrgId = getIntent().getStringExtra("businessOrgId");

        radioButtons = new ArrayList<>();
        radioButtons.add(radioTrading);
        radioButtons.add(radioDetails);
        radioButtons.get(0).setSelected(true);

        fragments = new ArrayList<>();
        tradingFragment = new CardTradingFragment();
        CreditCardDetailsFragment detailsFragment = new CreditCardDetailsFragment();
        fragments.add(tradingFragment);
        fragments.add(detailsFragment);
        // currentIndex is already 0 here, so this call changes nothing; the trading fragment is
        // shown by the add transaction at the end of this method.
        switchFragment(0);

        // One Bundle is shared by both fragments, so both see the same six values under the same
        // keys the intent used.
        Bundle bundle = new Bundle();
        bundle.putString("orgNo", orgNo);
        bundle.putString("userId", userId);
        bundle.putString("private_key", privateKey);
        bundle.putString("public_Key", publicKey);
        bundle.putString("merUserId", merchantUserId);
        bundle.putString("businessOrgId", businessOrgId);
        tradingFragment.setArguments(bundle);
        detailsFragment.setArguments(bundle);

        // Only the trading fragment is added now; the details fragment joins the same container
        // the first time switchFragment selects index 1.
        getSupportFragmentManager().beginTransaction()
                .add(ResourceIds.id.content, tradingFragment)
                .commit();
    }

    /**
     * Hides the current fragment, shows the one at index (adding it to the content container on
     * first use) and moves the selected state between the radio buttons. Example: going from 0 to
     * 1 the first time hides fragment 0 and adds and shows fragment 1; going back to 0 later only
     * hides 1 and shows 0. A call with the current index does nothing.
     */
    private void switchFragment(int index) {
        if (index != currentIndex) {
            transaction = getSupportFragmentManager().beginTransaction();
            radioButtons.get(currentIndex).setSelected(false);
            radioButtons.get(index).setSelected(true);
            transaction.hide(fragments.get(currentIndex));

            if (!fragments.get(index).isAdded()) {
                transaction.add(ResourceIds.id.content, fragments.get(index)).show(fragments.get(index)).commit();
            } else {
                transaction.show(fragments.get(index)).commit();
            }
            currentIndex = index;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab has two clickable views, and both set the same index and swap the icons, so the
        // chosen tab gets the white icon and the other tab the red one.
        if (view.getId() == ResourceIds.id.leftButton) {
            finish();
        } else if (view.getId() == ResourceIds.id.r_kqjy) {
            selectedIndex = 0;
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_while).into(iconTrading);
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_red).into(iconDetails);
        } else if (view.getId() == ResourceIds.id.r_fkmx) {
            selectedIndex = 1;
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_red).into(iconTrading);
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_while).into(iconDetails);
        } else if (view.getId() == ResourceIds.id.radio_kqjy) {
            selectedIndex = 0;
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_while).into(iconTrading);
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_red).into(iconDetails);
        } else if (view.getId() == ResourceIds.id.radio_fkmx) {
            selectedIndex = 1;
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_red).into(iconTrading);
            Glide.with(getApplicationContext()).load(ResourceIds.mipmap.icon_kq_while).into(iconDetails);
        }
        // Runs after every click, back included; after a back click selectedIndex still equals
        // currentIndex, so nothing switches.
        switchFragment(selectedIndex);
    }
}
