package com.ralteto.mobile.hhjz.ui.contact.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page for each fragment of the list it is given (the chat history tabs, the emoticon panels).
 */
public class CCHPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public CCHPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
