/*
 * Lists the topic tags the user follows, with pull-to-refresh, a footer leading to a hot-tags
 * screen, and an event sent out when the list is empty. SquareMainVm loads the follows; the
 * observer in initData copies each result into follows, which the adapter is built on, stops the
 * refresh spinner and rebuilds the footer. Reloads also come from a swipe, from onLazyInitView
 * when rows already exist, and from FollowTagEvent posts on the event bus, received between
 * setupViews and onDestroy. Tapping a row opens the topic named by its title.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.FollowEmptyEvent;
import com.ralteto.mobile.hhjz.event.FollowTagEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareHotTagsActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.adapter.MyFollowListAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.Follow;
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowEmptyView;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

public class MyFollowListFragment extends BaseFragment {
    private MyFollowListAdapter adapter;
    private FollowEmptyView footerView;
    /**
     * Backing list of the adapter; refilled in place so the adapter keeps the same instance.
     */
    private List<Follow> follows = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    protected SquareMainVm viewModel;

    private void initRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.normal_yellow);
        // A swipe reloads the list; the observer turns the spinner off when a result arrives.
        refreshLayout.setOnRefreshListener(() -> refreshFollows());
    }

    private void refreshFollows() {
        viewModel.loadFollowList(true);
    }

    /**
     * Footer callback: records a statistics event and opens the hot tags screen.
     */
    private Unit onEmptyFooterClick() {
        StatisticsHelper.trackEvent(513);
        SquareHotTagsActivity.Companion.routeActivity(activity);
        return null;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes follows, the adapter's backing list.
        String tag = follows.get(position).title;
        TopicActivity.Companion.routeActivity(activity, tag);
    }

    public static MyFollowListFragment newInstance() {
        Bundle args = new Bundle();
        MyFollowListFragment fragment = new MyFollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.activity_my_follow_list;
    }

    /**
     * Footers are cleared first so repeated updates never stack more than one. When the list is
     * empty no footer is added; a FollowEmptyEvent is posted for other listeners instead.
     */
    private void updateFooter() {
        adapter.removeAllFooterView();
        if (follows.size() == 0) {
            EventBusHelper.postEvent(new FollowEmptyEvent());
        } else {
            adapter.addFooterView(footerView);
        }

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Reloads only when rows are already present; the first load comes from initData.
        if (follows.size() > 0) {
            viewModel.loadFollowList(true);
        }
    }

    @Subscribe
    public void followHasTagEvent(FollowTagEvent event) {
        viewModel.loadFollowList(true);
    }

    @Override
    protected void setupViews(View rootView) {
        // Paired with unregister in onDestroy; while registered, FollowTagEvent posts reach
        // followHasTagEvent.
        EventBusHelper.registerIfNotRegistered(this);
        RecyclerView rvContent = rootView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        adapter = new MyFollowListAdapter(follows);
        footerView = new FollowEmptyView(activity);
        footerView.setCallback(()-> onEmptyFooterClick());
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        initRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(SquareMainVm.class);
        // The load starts before observe is attached; LiveData hands its latest value to a newly
        // attached active observer, so a result set before this point is still delivered.
        viewModel.loadFollowList(true);
        viewModel.getFollowList().observe(this, new Observer<List<Follow>>() {
            @Override
            public void onChanged(List<Follow> followList) {
                // A null result keeps the current rows; the footer is still rebuilt from them.
                if (followList == null) {
                    refreshLayout.setRefreshing(false);
                    updateFooter();
                    return;
                }

                follows.clear();
                follows.addAll(followList);
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                updateFooter();
            }
        });
    }
}
