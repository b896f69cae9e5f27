/*
 * Supplies a ViewPager with pages from a caller-given list of TypesFragment instances, one page
 * per list position.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralteto.mobile.hhjz.ui.train.TypesFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainTypesPagerAdapter extends FragmentPagerAdapter {

    /**
     * The constructor replaces this list with the caller's list, which may be null; getCount then
     * reports zero pages.
     */
    private List<TypesFragment> fragments = new ArrayList<>();

    public TrainTypesPagerAdapter(FragmentManager fm, List<TypesFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Expects position to lie within the list, which holds because the pager asks only for
        // positions below getCount.
        return fragments.get(position);
    }
}
