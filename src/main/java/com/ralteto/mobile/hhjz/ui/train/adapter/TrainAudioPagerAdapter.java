/*
 * Pages through the list of TrainAudioFragment instances handed in by the caller, using its size
 * as the page count and each element as one page.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralteto.mobile.hhjz.ui.train.fragment.TrainAudioFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainAudioPagerAdapter extends FragmentPagerAdapter {

    private List<TrainAudioFragment> fragments = new ArrayList<>();

    public TrainAudioPagerAdapter(FragmentManager fm, List<TrainAudioFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
