/*
 * Shows a refreshable, paged list of theaters for one theme and optional sub-tab, with loading and
 * paging delegated to the BaseSquareFragment helpers. setupViews builds the list and
 * pull-to-refresh, initData links the adapter and list to observeTheaterSearch, and the first
 * onVisible reads the arguments and starts loadTheaters. Swipe-refresh calls refresh and scrolling
 * to the end calls loadNextPage, both with the same theme id and sub-tab category id. The
 * theaterSearches list is shared by the adapter and the base helpers. A TheaterHolder event marks
 * a matching theater as joined in place.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.TheaterHolder;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch;
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SquareTheaterFragment extends BaseSquareFragment {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;

    protected TheaterSearchAdapter adapter;

    private View emptyView;

    /**
     * Both are filled from the arguments only on the first onVisible, so a refresh or load-more
     * fired before that sends a null theme id and an empty category id.
     */
    private String themeId;
    private SquareTabWrapper.TabTwo tabTwo;

    /**
     * Passed by reference to the adapter and the base helpers, so the adapter sees changes to this
     * list after notifyDataSetChanged or notifyItemChanged.
     */
    public List<TheaterSearch> theaterSearches = new ArrayList<>();
    /**
     * Keeps onVisible from clearing the list and reloading each time the page comes back into
     * view.
     */
    private boolean hasLoaded = false;

    private void initRefresh(){
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow);
        // A pull-down always reloads from the first page through loadFirstPage.
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void initRecyclerView(RecyclerView recyclerView){
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // Built over theaterSearches itself, so clearing or filling that list changes what the
        // adapter shows.
        adapter = new TheaterSearchAdapter(theaterSearches, new EnterType(10));
        recyclerView.setAdapter(adapter);
        // The empty view starts hidden and is only made visible by updateEmptyView after a load
        // returns no items while the network is down.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_error_network, null);
        emptyView.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        // Stops the load-more footer from firing when the first page is too short to fill the
        // screen.
        adapter.disableLoadMoreIfNotFullPage(recyclerView);
        // Called when the user scrolls to the end of the list, and requests the next page for the
        // same theme and sub-tab.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.logDebug("SquareTheaterFragment", "onLoadMoreRequested");
                loadMore();
            }
        }, recyclerView);
    }

    private void onRefresh(){
        loadFirstPage();
    }

    private void initArgumentsAndLoad(){
        if(getArguments() != null){
            themeId = getArguments().getString("theme_id");
            tabTwo = (SquareTabWrapper.TabTwo) getArguments().getSerializable("tab_two");
        }
        // Clears any rows before the first load so the list starts empty, and notifies the adapter
        // so it never keeps positions for removed items.
        theaterSearches.clear();
        adapter.notifyDataSetChanged();
        loadTheaters();
    }

    public static SquareTheaterFragment newInstance() {
        Bundle args = new Bundle();
        SquareTheaterFragment fragment = new SquareTheaterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SquareTheaterFragment newInstanceWithTheme(String theme_id, SquareTabWrapper.TabTwo tabTwo) {
        Bundle args = new Bundle();
        // theme_id is a String, so it is stored as a Serializable here and read back with
        // getString in initArgumentsAndLoad.
        args.putSerializable("theme_id", theme_id);
        args.putSerializable("tab_two", tabTwo);
        SquareTheaterFragment fragment = new SquareTheaterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateEmptyView(){
        if(emptyView!=null){
            // Visible only when no network is available: with the network up, an empty result
            // leaves the view hidden.
            emptyView.setVisibility(NetworkUtils.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_square_theater;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Loads only on the first visit; later visits keep the current list and paging state, and
        // only a swipe-refresh reloads it.
        if(!hasLoaded) {
            initArgumentsAndLoad();
        }
        hasLoaded = true;
    }

    @Override
    protected void onDataLoaded(List<ISearch> items) {
        // Non-empty results leave the empty view as it is; only a zero-size list rechecks the
        // network.
        if (items.size() == 0) {
            updateEmptyView();
        }
    }

    protected void loadTheaters() {
        requestTheaters(themeId, tabTwo, adapter, swipeRefreshLayout, theaterSearches);
    }
    protected void loadMore() {
        // A null tabTwo sends an empty category id, so the theme is paged without a sub-tab
        // filter.
        loadNextPage(themeId, tabTwo == null ? "" : tabTwo.tcate_id);
    }

    protected void loadFirstPage() {
        refresh(themeId, tabTwo == null ? "" : tabTwo.tcate_id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTheaterChatEvent(TheaterHolder theaterHolder) {
        // An empty list has nothing to mark, so the event is ignored.
        if (theaterSearches.size() == 0) {
            return;
        }
        for (int i = 0; i < theaterSearches.size(); i++) {
            TheaterSearch theaterSearch = theaterSearches.get(i);
            // Ids are compared as strings through String.valueOf, so two null ids both become
            // "null" and count as a match.
            if (TextUtils.equals(String.valueOf(theaterSearch.getTheater_id()), String.valueOf(theaterHolder.theater.getTheater_id()))) {
                theaterSearch.setJoined(Boolean.TRUE);
                // The adapter counts header rows in its positions, so list index 2 with one header
                // row refreshes adapter row 3.
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                // Stops at the first match, so only one entry is marked even if the list holds the
                // same theater twice.
                break;
            }
        }
    }

    @Override
    protected void setupViews(View view) {
        // Registers before the views exist so joined events are received; onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.verticalRecyclerView);
        initRecyclerView(recyclerView);
        initRefresh();
    }

    @Override
    protected void initData() {
        // Needs adapter and swipeRefreshLayout, which setupViews creates, so this has to run after
        // setupViews.
        observeTheaterSearch(adapter, swipeRefreshLayout, theaterSearches);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.logDebug("SquareTheaterFragment", "onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events can still update the list while the view is
        // torn down but the fragment is alive.
        EventBusHelper.unregister(this);
    }
}
