package com.ralteto.mobile.hhjz.ui.contact.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralteto.mobile.hhjz.library.base.BaseFragment;

import java.util.List;

public class CCHPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public CCHPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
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
