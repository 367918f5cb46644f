/*
 * Hosts four bottom tabs, each backed by a fragment that is shown or hidden inside R.id.content.
 * onCreate binds the radio buttons with ButterKnife, sets the status bar, builds the tab lists and
 * saves the screen size to shared preferences. Each tab click maps to an index that switchTab uses
 * to hide the current fragment and add or show the chosen one. The activity registers itself with
 * AppManager, and the back key closes every registered activity.
 */
package com.valnonia.wallet.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnonia.wallet.R;
import com.valnonia.wallet.fragment.DiscoverFragment;
import com.valnonia.wallet.fragment.IndexFragment;
import com.valnonia.wallet.fragment.LiCaiFragment;
import com.valnonia.wallet.fragment.MyFragment;
import com.alvoria.utils.AppManager;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;

/**
 * Tab host. switchTab uses one index for both lists: fragments holds Index, Discover, My, LiCai
 * and radioButtons holds visa, discover, my, licai.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.radio_visa)
    RadioButton radio_visa;
    @BindView(R.id.radio_my)
    RadioButton radio_my;
    @BindView(R.id.radio_licai)
    RadioButton radio_licai;
    @BindView(R.id.radio_discover)
    RadioButton radio_discover;

    private FragmentTransaction transaction;
    private List<Fragment> fragments;
    private List<RadioButton> radioButtons;
    private IndexFragment indexFragment;
    private DiscoverFragment discoverFragment;
    /**
     * Index of the visible tab. It starts at 0 to match the fragment that initFragments attaches
     * first.
     */
    private int currentIndex = 0;
    /**
     * Tab chosen by the last click. A click on an unmatched id keeps the previous value.
     */
    private int pendingIndex = 0;

    public static boolean isFirstStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //设置状态栏颜色
        setStatusBarColor(R.color.c_FF1000);

        initFragments();



        // Screen width and height in pixels are saved through SharedPreferenceUtil.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SharedPreferenceUtil.saveWidth(this, dm.widthPixels);
        SharedPreferenceUtil.saveHeight(this, dm.heightPixels);

        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor(int color) {
        // On API 23 and later, the requested color is applied, and setSystemUiVisibility gets true
        // only for c_FF1000. Older versions ignore the argument and always use c_4d4d4d.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setWindowStatusBarColor(this, color);
            if (color == R.color.c_FF1000) {
                StatusBarCompat.setSystemUiVisibility(this, true);
            } else {
                StatusBarCompat.setSystemUiVisibility(this, false);
            }
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, R.color.c_4d4d4d);
        }
    }

    /**
     * Both lists are indexed by the same tab number, so adding or reordering a tab must change
     * them together.
     */
    protected void initFragments() {
        radioButtons = new ArrayList<>();
        radioButtons.add(radio_visa);
        radioButtons.add(radio_discover);
        radioButtons.add(radio_my);
        radioButtons.add(radio_licai);

        (radioButtons.get(0)).setSelected(true);

        fragments = new ArrayList<>();
        indexFragment = new IndexFragment();
        discoverFragment = new DiscoverFragment();

        fragments.add(indexFragment);
        fragments.add(discoverFragment);

        MyFragment myFragment = new MyFragment();
        fragments.add(myFragment);
        fragments.add(new LiCaiFragment());

        // currentIndex is already 0, so this call changes nothing; the first tab is attached by
        // the transaction below.
        switchTab(0);

        FragmentTransaction initTransaction = getSupportFragmentManager().beginTransaction();
        // Fragments the manager still holds under the tags tab0 to tab3, e.g. after the activity
        // is recreated, are removed first. This leaves the new tab0 as the only one added.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                initTransaction.remove(restored);
            }
        }
        initTransaction.add(R.id.content, indexFragment, "tab0").commit();
    }

    @OnClick({R.id.radio_visa, R.id.radio_my, R.id.radio_licai, R.id.radio_discover})
    public void onClick(View view) {
        // Only the visa and my tabs reset the status bar. Choosing discover or licai keeps
        // whatever color was last set.
        if (view.getId() == R.id.radio_visa) {
            pendingIndex = 0;
            setStatusBarColor(R.color.c_FF1000);
        }

        if (view.getId() == R.id.radio_my) {
            pendingIndex = 2;
            setStatusBarColor(R.color.c_FF1000);
        }

        if (view.getId() == R.id.radio_discover) pendingIndex = 1;
        if (view.getId() == R.id.radio_licai) pendingIndex = 3;
        switchTab(pendingIndex);
    }

    /**
     * 切换Tab
     */
    private void switchTab(int index) {
        // Reselecting the current tab does nothing. Otherwise the radio selection moves and the
        // old fragment is hidden, while the new one is added with tag "tab"+index on first use and
        // only shown afterwards, so tab fragments keep their state.
        if (index != currentIndex) {
            transaction = getSupportFragmentManager().beginTransaction();
            radioButtons.get(currentIndex).setSelected(false);
            radioButtons.get(index).setSelected(true);
            transaction.hide(fragments.get(currentIndex));
            if (!fragments.get(index).isAdded()) {
                transaction.add(R.id.content, fragments.get(index), "tab" + index).show(fragments.get(index)).commit();
            } else {
                transaction.show(fragments.get(index)).commit();
            }
            currentIndex = index;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogHelper.debug("用户点击返回", "4");
            // Finishes every activity registered in AppManager, then this one, and still forwards
            // the key to the superclass.
            AppManager.getAppManager().finishAllActivity();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
