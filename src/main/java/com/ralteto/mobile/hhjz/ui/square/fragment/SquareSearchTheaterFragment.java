/*
 * Lists theater results for a search keyword. It queries SearchVM.searchUsers with type
 * THEATER_TYPE and passes results and errors to the parent's handleTheaterSearch and
 * handleTheaterError. initData registers the observers once. The first request waits for the first
 * onVisible, and later loads only send requests.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.NameEvent;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.square.vm.SearchVM;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索结果中围读列表
 */
public class SquareSearchTheaterFragment extends SquareTheaterFragment {
    private String searchKeyword;
    private SearchVM searchViewModel;
    /**
     * Set after the first onVisible so that later visibility changes do not reload.
     */
    public boolean loaded;

    public static SquareSearchTheaterFragment newInstance(String searchInput) {
        Bundle bundle = new Bundle();
        bundle.putString("search_input", searchInput);
        SquareSearchTheaterFragment fragment = new SquareSearchTheaterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called after each result; it installs the no-results message only while theaterSearches is
     * empty.
     */
    private void showEmptySearchView() {
        if (theaterSearches.size() == 0) {
            View emptyView = View.inflate(activity, R.layout.empty_search, null);
            TextView text = emptyView.findViewById(R.id.text);
            text.setText("嗷，没有找到满足条件的内容(⊙-⊙)");
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Only the first visibility starts a load; it uses whatever page is current.
        if (!loaded) {
            loadTheaters();
        }
        loaded = true;
    }

    public static final String THEATER_TYPE = "12";
    @Override
    protected void loadTheaters() {
        searchViewModel.searchUsers(searchKeyword, THEATER_TYPE, page, pageSize);
    }

    @Override
    protected void loadMore() {
        // The page is advanced before the next page is requested.
        page++;
        searchViewModel.searchUsers(searchKeyword, THEATER_TYPE, page, pageSize);
    }

    @Override
    protected void loadFirstPage() {
        page = 1;
        searchViewModel.searchUsers(searchKeyword, THEATER_TYPE, page, pageSize);
    }

    @Subscribe
    public void searchKeyChangedEvent(NameEvent event) {
        // Replaces the keyword and reloads from page 1 through loadFirstPage.
        searchKeyword = event.name;
        loadFirstPage();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("search_input");
        }
        searchViewModel = new ViewModelProvider(this).get(SearchVM.class);
        // Bound to this fragment's lifecycle; every request made above reports here.
        searchViewModel.getSearchResult().observe(this, new Observer<SearchWrapper>() {
            @Override
            public void onChanged(SearchWrapper wrapper) {
                handleTheaterSearch(adapter, theaterSearches, swipeRefreshLayout, wrapper);
                showEmptySearchView();
            }
        });
        searchViewModel.getSearchError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                handleTheaterError(adapter, swipeRefreshLayout, s);
            }
        });
    }
}
