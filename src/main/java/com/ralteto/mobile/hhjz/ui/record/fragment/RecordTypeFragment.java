/*
 * Shows the secondary record categories as swipeable pages, where each inner list of columns fills
 * one page and a circle indicator tracks the current page. The page lists are stored in the
 * arguments through newInstance. setupViews unwraps them and copies them into the fragment's own
 * list with setRecordTypes, then hands that same list to the pager adapter. Tapping a column posts
 * a SecondColumnEvent on the event bus, and a swipe that settles onto a page is reported to the
 * statistics helper.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.SecondColumnEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordTypePagerAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.ui.record.bean.SecondColumnWrapper;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录页面二级分类，可滑动
 */
public class RecordTypeFragment extends BaseFragment {

    private ViewPager viewPager;
    private RecordTypePagerAdapter adapter;
    /**
     * One entry per page, and the pager adapter holds this same list. setRecordTypes refills it in
     * place, so the adapter always sees the current contents without being rebuilt.
     */
    private List<List<ISecondColumn>> recordTypes;

    public static String KEY_DATA = "data";

    /**
     * The outer list is wrapped because a Bundle can only carry it as a Serializable. Passing null
     * still works: setRecordTypes then leaves the list empty and the pager shows no pages.
     */
    public static RecordTypeFragment newInstance(List<List<ISecondColumn>> recordTypes) {
        RecordTypeFragment typeFragment = new RecordTypeFragment();
        Bundle arguments = new Bundle();
        SecondColumnWrapper wrapper = new SecondColumnWrapper(recordTypes);
        arguments.putSerializable(KEY_DATA, wrapper);
        typeFragment.setArguments(arguments);
        return typeFragment;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_second_type;
    }

    @Override
    protected void setupViews(View view) {
        // Makes sure the adapter created below gets a non-null list even on the first setup.
        if (recordTypes == null) {
            recordTypes = new ArrayList<>();
        }
        Bundle arguments = getArguments();
        List<List<ISecondColumn>> secondColumns = null;
        if (arguments != null) {
            SecondColumnWrapper wrapper = (SecondColumnWrapper) arguments.getSerializable(KEY_DATA);
            if (wrapper != null) {
                secondColumns = wrapper.data;
            }
        }
        viewPager = view.findViewById(R.id.second_type_viewpager);
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        // Runs before the adapter is created, so on first setup it only fills the list. Calls made
        // once the adapter exists also trigger notifyDataSetChanged.
        setRecordTypes(secondColumns);
        adapter = new RecordTypePagerAdapter(activity, recordTypes);
        viewPager.setAdapter(adapter);
        CircleIndicator indicator = view.findViewById(R.id.type_indicator);
        indicator.setViewPager(viewPager);
        // Lets the indicator update its dot count whenever the adapter reports new data.
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
        adapter.setListener(new RecordTypePagerAdapter.OnColumnSelectListener() {
            @Override
            public void onColumnSelected(ISecondColumn column) {
                EventBusHelper.postEvent(new SecondColumnEvent(column));
                LogUtils.logDebug("RecordListFragment", "onRecordTypeClick:" + column.getName());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.logDebug("recordTypePagerAdapter", "onPageScrollStateChanged:" + state);
                // 2 is ViewPager.SCROLL_STATE_SETTLING, entered once when a released swipe glides
                // to a page. Tracking it there counts one event per swipe rather than one per
                // scroll frame.
                if(state == 2){
                    // 左右滑二级分类
                    StatisticsHelper.trackEvent(116);
                }
            }
        });
    }

    /**
     * Clears and then adds, instead of assigning a new list, so the instance shared with the
     * adapter stays the same. For example, calling it with three pages after holding five leaves
     * exactly three. Null input simply empties the list.
     */
    public void setRecordTypes(List<List<ISecondColumn>> recordTypes) {
        if (this.recordTypes == null) {
            this.recordTypes = new ArrayList<>();
        } else {
            this.recordTypes.clear();
        }
        if (recordTypes != null) {
            this.recordTypes.addAll(recordTypes);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LogUtils.logDebug("RecordTypeFragment", "setRecordTypes");
    }

    @Override
    protected void initData() {

    }
}
