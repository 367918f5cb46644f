/*
 * Supplies three financing fragments as tabs of a ViewPager. getItem creates each fragment on
 * first request and keeps it in a field, while getPageTitle reads from titles. Positions 0, 1 and
 * 2 must therefore mean the same page in both methods, and the length of the array sets the page
 * count.
 */
package com.alvoria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvoria.fragment.FinancingProfitFragment;
import com.alvoria.fragment.FinancingToChangeIntoFragment;
import com.alvoria.fragment.FinancingTurnOutFragment;

public class FinancingPagerAdapter extends FragmentPagerAdapter {
    private FinancingToChangeIntoFragment changeIntoFragment;
    private FinancingTurnOutFragment turnOutFragment;
    private FinancingProfitFragment profitFragment;


    /**
     * The order matches getItem: 0 is profit, 1 is turn-out, 2 is change-into.
     */
    private String[] titles = { "收益", "转出", "转入"};

    public FinancingPagerAdapter(FragmentManager fm) {
     super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through to the change-into fragment.
        if (position == 0) {
            // Creating the fragment only when the field is null means repeated calls for a
            // position return the same instance.
            if (profitFragment == null) {
                profitFragment = new FinancingProfitFragment();
            }
            return profitFragment;
        } else if (position == 1) {
            if (turnOutFragment == null) {
                turnOutFragment = new FinancingTurnOutFragment();
            }
            return turnOutFragment;

        } else  {
            if (changeIntoFragment == null) {
                changeIntoFragment = new FinancingToChangeIntoFragment();
            }
            return changeIntoFragment;
        }

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 would throw ArrayIndexOutOfBoundsException; getCount keeps the
        // pager within this range.
        return titles[position];

    }
}
