/*
 * Shows one square tab as a two-column staggered grid of posts, loaded page by page with the tab's
 * theme_id through inherited methods. setupViews builds the list, adapter, swipe refresh,
 * load-more, tap and child-tap handlers and the scroll listener. initData hands the adapter,
 * refresh layout and items to observeSquareData. The first onVisible clears the items and loads
 * them. Each visibility change and each scroll stop auto-plays, muted, the first video in the
 * visible range. Event bus events remove a deleted post or replace a liked one. The items list is
 * the adapter's own data, so every change to it is followed by a notify call.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.VideoView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.SquareItemEvent;
import com.ralteto.mobile.hhjz.event.SquareItemHolder;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher;
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareTabAdapter;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset;
import com.ralteto.mobile.hhjz.ui.square.widget.VideoPlayerController;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场单个tab的列表
 */
public class SquareTabFragment extends BaseSquareFragment {

    private StaggeredGridLayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected SquareTabAdapter adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private ControllerManager videoController;
    /**
     * Index of the last video chosen for playback; compared with the visible range to decide
     * whether to stop all playback.
     */
    private int playingPosition;
    private View emptyView;
    private SquareHelper zanActionHelper;
    /**
     * Backing list given to SquareTabAdapter; subclasses read and fill this same object.
     */
    protected List<SquareItemWrapper.SquareItem> items = new ArrayList<>();
    /**
     * Becomes true on the first onVisible, so resetAndLoad runs only once per instance.
     */
    private boolean hasInitialized;
    /**
     * Adapter empty view; shown only when a load returns nothing and there is no connection.
     */
    private View networkErrorView;

    /**
     * Largest of the per-span last visible positions; the array needs at least one entry. {7, 9}
     * gives 9.
     */
    private int findMaxValue(int[] lastPositions) {
        int maxPos = lastPositions[0];
        for (int value : lastPositions) {
            if (value > maxPos) {
                maxPos = value;
            }
        }
        return maxPos;
    }

    /**
     * Smallest of the per-span first visible positions, e.g. {3, 2} gives 2.
     */
    private int findMinValue(int[] firstVisibleItemPosition) {
        int minPos = firstVisibleItemPosition[0];
        for (int value : firstVisibleItemPosition) {
            if (value < minPos) {
                minPos = value;
            }
        }
        return minPos;
    }

    /**
     * 找出当前可见的起止 position，结果为 {起始, 结束}
     */
    private int[] getVisiblePositionRange(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        // Defaults to {0, 0} and is returned that way when the child lookup below finds nothing.
        int[] visibleItemSharePosition = new int[2];
        // A staggered grid reports first and last positions per span, so the arrays are sized to
        // the span count.
        int[] firstItemPosition = new int[staggeredGridLayoutManager.getSpanCount()];
        int[] lastItemPosition = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstItemPosition);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastItemPosition);
        int startPosition = findMinValue(firstItemPosition);
        int endPosition = findMaxValue(lastItemPosition);
        // The child index is the distance between the first and last visible positions. Its
        // adapter position becomes the end, and the start is that position minus the same
        // distance. First {4, 3} and last {8, 9} give start 3 and end 9, child index 6; if that
        // child sits at 9, the range is {3, 9}.
        View childAt = staggeredGridLayoutManager.getChildAt(endPosition - startPosition);
        if (childAt == null) {
            return visibleItemSharePosition;
        }
        int position = staggeredGridLayoutManager.getPosition(childAt);
        visibleItemSharePosition[0] = position - (endPosition - startPosition);
        visibleItemSharePosition[1] = position;
        return visibleItemSharePosition;
    }

    private void initSwipeRefresh() {
        // A pull gesture calls onRefresh, which subclasses override.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square_tab;
    }

    public static SquareTabFragment newInstance(SquareTabWrapper.TabOne tabOne) {
        Bundle bundle = new Bundle();
        // Stored under "tab_one"; onLoadMore and onRefresh read the inherited tabOne and its
        // theme_id.
        bundle.putSerializable("tab_one", tabOne);
        SquareTabFragment fragment = new SquareTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateNetworkErrorView() {
        if (networkErrorView != null) {
            // Visible only when there is no network connection.
            networkErrorView.setVisibility(NetworkUtils.isNetworkConnected() ?View.GONE: View.VISIBLE);
        }
    }

    private void autoPlayVideo(StaggeredGridLayoutManager layoutManager) {
        ImageView imgCover;
        VideoView videoView;

        int[] range = getVisiblePositionRange(layoutManager);
        LogUtils.logDebug("SquareTabFragment", "startPosition:" + range[0] + " endPosition:" + range[1]);
        // Works only when the visible range lies inside items.
        if (range[0] >= 0 && range[1] <= items.size() - 1) {
            // Playback is stopped when the last chosen video has left the visible range.
            if (playingPosition < range[0] || playingPosition > range[1]) {
                videoController.stopAll();
            }
            // Scans from range[0] up to range[1], not including it. It takes the first video item
            // and then breaks, so one call starts at most one video. playingPosition moves even
            // when the item's views are not bound.
            for (int i = range[0]; i < range[1]; i++) {
                final SquareItemWrapper.SquareItem item = items.get(i);
                if (item.isVideo()) {
                    playingPosition = i;
                    imgCover = (ImageView) adapter.getViewByPosition(recyclerView, i, R.id.img_cover);
                    videoView = (VideoView) adapter.getViewByPosition(recyclerView, i, R.id.videoView);
                    if (imgCover != null && videoView != null) {
                        // Tapping the playing video opens the detail and reports the click, the
                        // same as tapping the item.
                        videoController.playVideo(videoView, imgCover, item.getVideoUrl(), new VideoPlayerController.VideoClickListener() {
                            @Override
                            public void onClick() {
                                ClickDispatcher.openItemDetail(activity, item, false);
                                onItemClicked(item);
                            }
                        });
                        // Auto-played videos start muted.
                        videoView.setVolume(0.f, 0.f);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onLoadFailed(String msg) {
        super.onLoadFailed(msg);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void refreshFollowIfEmpty(final List<SquareItemWrapper.SquareItem> list) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (list.size() == 0) {
            updateNetworkErrorView();
            return;
        }
        if (page == 1) {
            runDelayed(2000L, new Runnable() {
                @Override
                public void run() {
                    autoPlayVideo(layoutManager);
                }
            });
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The first visibility clears and loads; each visibility then tries auto-play.
        if (!hasInitialized) {
            resetAndLoad();
        }
        hasInitialized = true;
        autoPlayVideo(layoutManager);
    }

    /**
     * Hook for the first load; search subclasses replace the data source here.
     */
    protected void loadInitialData() {
        requestTabData();
    }

    @Override
    protected void setupViews(View rootView) {
        // Receives SquareItemEvent and SquareItemHolder; onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        emptyView = rootView.findViewById(R.id.scroll_follow_empty);

        recyclerView = rootView.findViewById(R.id.list_square_data);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SquareTabAdapter(items);
        recyclerView.setAdapter(adapter);
        // shouldShowEmpty returns true here, so the list stays hidden behind scroll_follow_empty
        // until onLoadFailed or refreshFollowIfEmpty shows it.
        if (shouldShowEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Inflated without a parent and hidden; updateNetworkErrorView shows it once a load comes
        // back empty with no connection.
        networkErrorView = LayoutInflater.from(activity).inflate(R.layout.empty_error_network, null);
        networkErrorView.setVisibility(View.GONE);
        adapter.setEmptyView(networkErrorView);
        recyclerView.addItemDecoration(createItemDecoration());
        initSwipeRefresh();
        zanActionHelper = new SquareHelper();
        videoController = new ControllerManager(activity);
        adapter.disableLoadMoreIfNotFullPage(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the items list, so the position indexes items directly.
                final SquareItemWrapper.SquareItem item = (SquareItemWrapper.SquareItem) adapter.getData().get(position);
                ClickDispatcher.openItemDetail(activity, item, false);
                onItemClicked(item);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                final SquareItemWrapper.SquareItem item = (SquareItemWrapper.SquareItem) adapter.getData().get(position);
                switch (view.getId()) {
                    // The like count follows the checkbox and never goes below 0. The action comes
                    // from the old zan flag, and then the flag flips. With zan false and the box
                    // checked, zan_num rises by 1, the action is "zan" and zan becomes true.
                    case R.id.cb_zan:
                        CheckBox cbZan = (CheckBox) view;
                        final String action;
                        if (cbZan.isChecked()) {
                            item.zan_num++;
                        } else {
                            if (item.zan_num > 0) {
                                item.zan_num--;
                            }
                        }
                        action = item.zan ? "cancel" : "zan";
                        item.zan = !item.zan;

                        // 替换 内存 , 刷新recyclerView
                        items.set(position, item);
                        // The adapter parameter hides the field, so the outer adapter is named
                        // explicitly.
                        SquareTabFragment.this.adapter.notifyItemChanged(position);

                        // The request is sent after the local state and row are already updated.
                        zanActionHelper.onCancelOrClickZan(item.post_id, null, action, position, null);
                        break;

                    case R.id.avatar:
                    case R.id.tv_nickname:
                        SquareMainPageActivity.Companion.start(activity, item.creator_info.user_id, item.getSUid());
                        break;

                    case R.id.tv_label:
                        StatisticsHelper.trackEvent(532);

                        // The first tag is used as the topic to open.
                        String topic = item.getTags().get(0);
                        TopicActivity.Companion.routeActivity(requireContext(), topic);
                        break;
                    case R.id.reprintTheaterParentView:
                        IntentHelper.handleScheme(getActivity(), item.getTheaterLink());
                        break;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play runs only when scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(layoutManager);
                }
            }
        });
        super.setupViews(rootView);
    }

    @Subscribe
    public void handlerDeletePostEvent(SquareItemEvent event) {
        int index = items.indexOf(event.item);
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // 5 dp spacing converted to pixels for the two-column grid.
        int edge = DensityUtil.dpToPxApp(5.0F);
        return new MediaGridInset(2, edge, true);
    }

    @Override
    public int getPageSize() {
        // Page size used for every tab request.
        return 15;
    }

    protected void onLoadMore() {
        // An empty theme id is sent when there is no tab.
        loadNextPage(tabOne == null ? "" : tabOne.theme_id, null);
    }

    protected void onRefresh() {
        refresh(tabOne == null ? "" : tabOne.theme_id, null);
    }

    protected void resetAndLoad() {
        // Cleared first so the first page does not add to stale items.
        items.clear();
        loadInitialData();
    }

    @Override
    public void onDestroy() {
        // Stops video and releases the like helper before the base teardown; both may be null if
        // setupViews never ran.
        if (videoController != null) {
            videoController.stopAll();
        }
        if (zanActionHelper != null) {
            zanActionHelper.onDestroy();
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public void setItems(List<SquareItemWrapper.SquareItem> result) {
        // Fills the same list object the adapter holds; a null result leaves it empty, and
        // loadMoreEnd(true) stops further paging.
        items.clear();
        if (result != null) {
            items.addAll(result);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.loadMoreEnd(true);
        }
    }

    @Subscribe
    public void postZanEvent(final SquareItemHolder holder) {
        // Replaces the matching item with the event's object and redraws only that row.
        int index = items.indexOf(holder.item);
        if (index != -1 && index <= items.size() - 1) {
            items.set(index, holder.item);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Default click tracking; search tabs override it with their own events.
     */
    protected void onItemClicked(SquareItemWrapper.SquareItem item) {
        StatisticsHelper.trackEvent(424);
    }

    protected boolean shouldShowEmpty() {
        return true;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Hiding the tab stops all playback; videoController is created in setupViews.
        videoController.stopAll();
    }

    @Override
    protected void initData() {
        // Wires the inherited data observer to this fragment's adapter, refresh layout and items.
        observeSquareData(adapter, swipeRefreshLayout, items);
    }

}
