/*
 * Shows search results for one post type in the square's two-column grid. It reuses
 * SquareTabFragment's list, adapter and click and like handling, but takes its data from SearchVM
 * instead of the tab data source. initData reads the keyword and PostType from the arguments and
 * creates the view model. loadInitialData sends the first request and subscribes to the result and
 * error LiveData, so later load-more and refresh calls only send requests and their results reach
 * the same observers. The offset returned with each result is sent with the next request. A
 * NameEvent replaces the keyword and refreshes, but the refresh only runs while the fragment is
 * visible.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.NameEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper;
import com.ralteto.mobile.hhjz.ui.square.bean.PostType;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareSearchWrapper;
import com.ralteto.mobile.hhjz.ui.square.vm.SearchVM;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果中的tab fragment
 */
public class SquareSearchTabFragment extends SquareTabFragment {
    /**
     * Set from the arguments and replaced by each NameEvent; every request sends the current
     * value.
     */
    private String searchKeyword;
    /**
     * Not null once initData has run; its sortType is sent with every search request.
     */
    private PostType postType;
    private SearchVM searchViewModel;
    private ScrollExposureHelper impressionTracker;

    /**
     * Creates the tracker once and attaches it to the list each call; the callback maps a visible
     * position range to post ids. Runs from setupViews and again on each refresh that goes ahead.
     */
    private void setupImpressionTracker() {
        if (impressionTracker == null) {
            impressionTracker = ScrollExposureHelper.getInstance().setType("sns_search");
        }
        impressionTracker.attach(recyclerView, (startPosition, endPosition) -> getPostIdsInRange(startPosition, endPosition));
    }

    /**
     * Returns post ids from startPosition inclusive to endPosition exclusive, or null when the
     * list is empty or either bound lies outside 0..items.size(). With 5 items, (1, 4) gives the
     * ids at 1, 2 and 3, and (2, 6) gives null.
     */
    private List<String> getPostIdsInRange(int startPosition, int endPosition) {
        if (items.size() == 0) {
            return null;
        }
        if (startPosition < 0 || startPosition > items.size() || endPosition < 0 || endPosition > items.size()) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (int k = startPosition; k < endPosition; k++) {
            result.add(items.get(k).post_id);
        }
        return result;
    }

    /**
     * The argument keys must match the ones read back in initData.
     */
    public static SquareSearchTabFragment newInstance(PostType postType, String searchInput) {
        Bundle bundle = new Bundle();
        SquareSearchTabFragment fragment = new SquareSearchTabFragment();
        bundle.putString("search_input", searchInput);
        bundle.putSerializable("post_type", postType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInflated(Bundle savedInstanceState) {
        super.onInflated(savedInstanceState);
        // Lets searchKeyChangedEvent receive NameEvent; onDestroy undoes this.
        EventBusHelper.registerIfNotRegistered(this);
    }

    /**
     * True between onVisible and onInvisible; onRefresh does nothing while it is false.
     */
    private boolean resumed;

    @Override
    public void onVisible() {
        super.onVisible();
        resumed = true;
    }

    @Override
    protected void loadInitialData() {
        // The parent's resetAndLoad calls this on the first onVisible only, so the observers below
        // are added once and also carry the results of later load-more and refresh requests.
        searchViewModel.searchSquare(searchKeyword, "", postType.sortType, page, pageSize, offset);
        searchViewModel.getSquareSearchResult().observe(this, new Observer<SquareSearchWrapper>() {
            @Override
            public void onChanged(SquareSearchWrapper wrapper) {
                // A null result only stops the refresh spinner and leaves the list unchanged.
                if (wrapper == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (wrapper.search_info != null) {
                    // Keeps the server's offset for the next page; when search_info is missing,
                    // the previous offset stays.
                    offset = wrapper.search_info.offset;
                }
                handleSquareItems(wrapper.post_list, adapter, items, swipeRefreshLayout);
            }
        });
        searchViewModel.getSquareSearchError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                onLoadError(items, adapter, swipeRefreshLayout, error);
            }
        });
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        // Replaces the network error view that super.setupViews set as the adapter's empty view,
        // so an empty result shows this message instead.
        View emptyView = View.inflate(activity, R.layout.empty_search, null);
        TextView text = emptyView.findViewById(R.id.text);
        text.setText("嗷，没有找到满足条件的内容(⊙-⊙)");
        adapter.setEmptyView(emptyView);
        setupImpressionTracker();
    }

    @Override
    protected void onLoadMore() {
        // The page is advanced before the request; the offset from the last result goes with it.
        page++;
        searchViewModel.searchSquare(searchKeyword, "", postType.sortType, page, pageSize, offset);
    }

    @Override
    protected void onRefresh() {
        // While hidden, a keyword change is stored but not searched until a later refresh.
        if (!resumed) {
            return;
        }
        // Page and offset go back to the start so the search restarts from the first result.
        page = 1;
        offset = 0;
        searchViewModel.searchSquare(searchKeyword, "", postType.sortType, page, pageSize, offset);

        setupImpressionTracker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onItemClicked(SquareItemWrapper.SquareItem item) {
        if (item == null) {
            return;
        }
        if (item.isVideo()) {
            StatisticsHelper.trackEvent(440);
        } else if (item.isPic()) {
            StatisticsHelper.trackEvent(441);
        } else if (item.isArticle()) {
            StatisticsHelper.trackEvent(442);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        resumed = false;
    }

    @Subscribe
    public void searchKeyChangedEvent(NameEvent event) {
        searchKeyword = event.name;
        onRefresh();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("search_input");
            postType = (PostType) getArguments().getSerializable("post_type");
        }
        // A default PostType is used when the arguments carry none, so postType.sortType can
        // always be read.
        if (postType == null) {
            postType = new PostType();
        }
        // Scoped to this fragment, so each search tab has its own SearchVM and LiveData.
        searchViewModel = new ViewModelProvider(this).get(SearchVM.class);

        // Sends one tracking event for sort value 10 and another for 20; other values send
        // nothing.
        if (isSortType10(postType.sortType)) {
            StatisticsHelper.trackEvent(443);
        } else if (isSortType20(postType.sortType)) {
            StatisticsHelper.trackEvent(444);
        }
    }

    public boolean isSortTypeDefault(int sortType){
        return sortType == 0;
    }

    public boolean isSortType10(int sortType){
        return sortType == 10;
    }

    public boolean isSortType20(int sortType){
        return sortType == 20;
    }
}
