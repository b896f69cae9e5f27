/*
 * Feeds a fixed list of RecordTypeFragment pages to a ViewPager through FragmentStatePagerAdapter,
 * where the list size sets the page count. Because getItemPosition always answers POSITION_NONE,
 * notifyDataSetChanged rebuilds every page.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordTypeFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordTypeFragAdapter extends FragmentStatePagerAdapter {
    private List<RecordTypeFragment> fragments;
    
    private List<List<List<ISecondColumn>>> columnGroups = new ArrayList<>();
    public RecordTypeFragAdapter(FragmentManager fm, List<RecordTypeFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so the pager rebuilds all of them on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
