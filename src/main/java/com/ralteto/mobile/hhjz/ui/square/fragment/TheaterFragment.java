/*
 * Shows a vertical list of theater entries from a fixed set built in memory. setupViews attaches a
 * TheaterSearchAdapter over the theaters list, and initData then fills that list and notifies the
 * adapter. No network request, refresh or paging is involved.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TheaterFragment extends BaseFragment {

    /**
     * Shared with the adapter, so rows added in initData appear after notifyDataSetChanged.
     */
    private List<TheaterSearch> theaters = new ArrayList<>();

    private TheaterSearchAdapter adapter;

    public static TheaterFragment newInstance() {
        Bundle args = new Bundle();
        TheaterFragment fragment = new TheaterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_theater;
    }

    @Override
    protected void setupViews(View view) {
       RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
       recyclerView.setLayoutManager(new LinearLayoutManager(activity));
       // Uses the same EnterType value as SquareTheaterFragment, so rows are displayed the same
       // way.
       adapter = new TheaterSearchAdapter(theaters, new EnterType(10));
       recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Adds ten entries that differ only in the one string argument built by appending the loop
        // index.
        for (int i = 0; i < 10; i++) {
            theaters.add(new TheaterSearch(null,
                    Arrays.asList("王源", "王源", "王源"),
                    "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1597905499338&di=107053da1214510dcde6fa808b6964d0&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F86%2F10%2F01300000184180121920108394217.jpg",
                    10,20, 30,
                    "", 1000, 50, "",
                    true, 123, "哈哈哈" + i, false, 1,
                    Arrays.asList("傻逼", "操蛋", "玩蛇")));
        }
        // The adapter was built over this same list in setupViews, so one full refresh shows every
        // added row.
        adapter.notifyDataSetChanged();
    }
}
