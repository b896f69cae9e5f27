/*
 * Serves a fixed list of StaffAudioFragment instances to a pager. It returns the same instance for
 * each position, and a count of zero when the list is null.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StaffAudioPagerAdapter extends FragmentPagerAdapter {
    private List<StaffAudioFragment> fragments = new ArrayList<>();


    public StaffAudioPagerAdapter(FragmentManager fm, List<StaffAudioFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
