/*
 * Shows the user's followed groups as a pull-to-refresh list backed by SquareMainVm. Every load
 * goes through loadFollowList(true): on start, on pull, and when a follow or tag change event
 * arrives on the event bus. A single LiveData observer copies each result into follows, which the
 * adapter shares, then stops the spinner and updates the footer. Views and the adapter are built
 * in initView and the view model in initListener2, and the observer and event handlers use both.
 * Event bus registration in initView is paired with unregistering in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.square.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.FollowChangedEvent;
import com.ralteto.mobile.hhjz.event.FollowEmptyEvent;
import com.ralteto.mobile.hhjz.event.FollowTagEvent;
import com.ralteto.mobile.hhjz.event.TheaterChatEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.ui.square.adapter.MyFollowListAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.Follow;
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowEmptyView;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFollowListActivity extends BaseActivity {

    protected SquareMainVm mainVm;
    private MyFollowListAdapter followAdapter;
    /**
     * Backing list handed to the adapter. The observer refills it in place rather than replacing
     * it, so the adapter keeps working on the same list object.
     */
    private List<Follow> follows = new ArrayList<Follow>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Footer view whose callback opens the hot tags page.
     */
    private FollowEmptyView emptyFooterView;

    private void initRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.normal_yellow);
        refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    private void refreshData() {
        mainVm.loadFollowList(true);
    }

    /**
     * Footer callback that records an analytics event and opens the hot tags page; it returns a
     * Unit value to fit the callback's type.
     */
    private Unit openTagPage() {
        StatisticsHelper.trackEvent(513);
        SquareHotTagsActivity.Companion.routeActivity(this);
        return null;
    }

    /**
     * Opens the topic page for the tapped group by its title. It blanks the update count only in
     * the row's view; the update_count stored in follows is left unchanged.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TopicActivity.Companion.routeActivity(this, follows.get(position).title);
        ((TextView) view.findViewById(R.id.tv_update_count)).setText("");
    }

    public static MyFollowListActivity newInstance() {
        return new MyFollowListActivity();
    }

    /**
     * Footers are cleared first so one is never added twice. With no follows, a FollowEmptyEvent
     * is posted and no footer is shown; with at least one follow, emptyFooterView is appended
     * below the list.
     */
    private void updateEmptyState() {
        followAdapter.removeAllFooterView();
        if (follows.size() == 0) {
            EventBusHelper.postEvent(new FollowEmptyEvent());
        } else {
            followAdapter.addFooterView(emptyFooterView);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFollowListActivity.class));
    }

    @Override
    protected void initListener2() {
        mainVm = new ViewModelProvider(this).get(SquareMainVm.class);

        mainVm.loadFollowList(true);

        mainVm.getFollowList().observe(this, new Observer<List<Follow>>() {
            @Override
            public void onChanged(List<Follow> followList) {
                // A null result keeps the previous contents of follows but still stops the refresh
                // indicator and re-evaluates the footer.
                if (followList == null) {
                    refreshLayout.setRefreshing(false);
                    updateEmptyState();
                    return;
                }
                // Clear then addAll keeps the same list reference the adapter was built with;
                // refreshLayout and followAdapter from initView must already exist here.
                follows.clear();
                follows.addAll(followList);
                followAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                updateEmptyState();
            }
        });

    }

    /**
     * Runs on the main thread because it edits adapter data and notifies the adapter. It resets
     * update_count to 0 on every follow whose title equals the event title, not only the first
     * match. For example, two entries titled "A" both drop to 0. set(i, follow) writes back the
     * same object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTheaterChatEvent(TheaterChatEvent event) {
        List<Follow> data = followAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).title.equals(event.getTitle())) {
                Follow follow = data.get(i);
                follow.update_count = 0;
                data.set(i, follow);
            }
        }
        followAdapter.notifyDataSetChanged();
    }

    /**
     * With the default thread mode this runs on the posting thread. It only asks the view model to
     * reload, and the new list arrives through the observer.
     */
    @Subscribe
    public void followHasTagEvent(FollowTagEvent event) {
        mainVm.loadFollowList(true);
    }

    @Override
    protected void initView() {
        EventBusHelper.registerIfNotRegistered(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        TextView tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        tvTitle.setText("兴趣小组");

        TextView back = findViewById(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvSubTitle = findViewById(R.id.tv_subtitle);
        tvSubTitle.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refreshLayout);
        followAdapter = new MyFollowListAdapter(follows);
        emptyFooterView = new FollowEmptyView(this);
        // The footer's callback is routed to openTagPage.
        emptyFooterView.setCallback(() -> openTagPage());
        recyclerView.setAdapter(followAdapter);
        followAdapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter, itemView, position));
        initRefresh();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_follow_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Same reload as followHasTagEvent, triggered by FollowChangedEvent instead.
     */
    @Subscribe
    public void subscribeTagEvent(FollowChangedEvent event) {
        mainVm.loadFollowList(true);
    }
}
