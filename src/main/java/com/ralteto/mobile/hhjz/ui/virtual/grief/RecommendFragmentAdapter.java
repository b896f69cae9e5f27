/*
 * Feeds a fixed list of fragments to a pager through FragmentStatePagerAdapter. The page count and
 * each page come straight from the list given to the constructor, which the adapter keeps by
 * reference.
 */
package com.ralteto.mobile.hhjz.ui.virtual.grief;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralteto.mobile.hhjz.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public RecommendFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The caller's list replaces the empty default, so a null argument would make getCount
        // throw.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
