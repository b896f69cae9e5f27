/*
 * Supplies a ViewPager with pages from a fragment list given at construction. A null list counts
 * as zero pages.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class RecommendFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private final List<? extends Fragment> fragments;

    public RecommendFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // pages are always recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

}
