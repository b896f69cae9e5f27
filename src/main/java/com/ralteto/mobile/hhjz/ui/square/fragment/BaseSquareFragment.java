/*
 * Shared paging and result handling for square feed fragments built on SquareMainVm. Subclasses
 * call refresh or requestTabData for a load and loadNextPage for later pages, and wire their
 * adapter, SwipeRefreshLayout and item list with observeSquareData or observeTheaterSearch; the
 * observers then route each result into handleSquareItems or handleTheaterData and each error into
 * a page rollback. page is the shared cursor: loading the next page advances it before the
 * request, a failure moves it back, and page 1 results replace the list while later pages append.
 * tabOne, read from the arguments, decides the recommend flag and whether an empty result on a
 * follow tab triggers a follow-user load.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter;
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper;
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm;

import java.util.List;

public abstract class BaseSquareFragment extends BaseFragment {
    /**
     * Null when the fragment has no "tab_one" argument; every use here is null-checked.
     */
    protected SquareTabWrapper.TabOne tabOne;
    protected SquareMainVm viewModel;
    /**
     * pageSize starts at 30 and is overwritten from getPageSize in onCreate.
     */
    protected int page = 1, pageSize = 30, offset = 0;

    private void dispatchSquareItems(BaseQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> adapter,
                                     List<SquareItemWrapper.SquareItem> items, SwipeRefreshLayout refreshLayout, SquareItemWrapper data) {
        handleSquareItems(data, adapter, items, refreshLayout);
    }

    private void dispatchLoadError(List<SquareItemWrapper.SquareItem> items,
                                   BaseQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> adapter,
                                   SwipeRefreshLayout refreshLayout, String error) {
        onLoadError(items, adapter, refreshLayout, error);
    }

    /**
     * Rolls page back so the next load-more asks for the same page again: if page 3 fails it drops
     * to 2, and loadNextPage then requests 3. Page 1 is never lowered.
     */
    protected void onLoadError(List<SquareItemWrapper.SquareItem> items,
                               BaseQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> adapter,
                               SwipeRefreshLayout refreshLayout, String error) {
        refreshLayout.setRefreshing(false);
        ToastUtils.showError(error);
        if (page > 1) {
            page--;
        }
        adapter.loadMoreFail();
        onLoadFailed(error);

        refreshFollowIfEmpty(items);
    }

    /**
     * Hook for subclasses, called after the load-more state is marked failed; empty here.
     */
    protected void onLoadFailed(String errorMsg)  {

    }

    protected void handleSquareItems(SquareItemWrapper data,
                                     BaseQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> adapter,
                                     List<SquareItemWrapper.SquareItem> items, SwipeRefreshLayout refreshLayout) {
        // With no list the adapter is told loading has ended; the flag is true only when the
        // adapter holds fewer than pageSize rows, e.g. 12 rows with pageSize 30 gives true, while
        // 30 or more gives false.
        if (data == null || data.list == null) {
            adapter.loadMoreEnd(adapter.getData().size() >= pageSize ? false : true);
            refreshFollowIfEmpty(adapter.getData());
            refreshLayout.setRefreshing(false);
            return;
        }
        // Page 1 is a refresh: the list is replaced and handed to the adapter with setNewData;
        // later pages only append and notify.
        if (page == 1) {
            items.clear();
            items.addAll(data.list);
            adapter.setNewData(items);
            refreshLayout.setRefreshing(false);
        } else {
            items.addAll(data.list);
            adapter.notifyDataSetChanged();
        }
        // over in the result ends paging; otherwise load-more stays armed for the next page.
        if (data.over) {
            adapter.loadMoreEnd(adapter.getData().size() >= pageSize ? false : true);
        } else {
            adapter.loadMoreComplete();
        }

        refreshFollowIfEmpty(adapter.getData());
    }

    /**
     * Returns without requesting when any argument is null; only tab is read, and the adapter,
     * layout and list are left to the observers.
     */
    protected void requestTheaters(String cateId, SquareTabWrapper.TabTwo tab, TheaterSearchAdapter adapter,
                                   SwipeRefreshLayout refreshLayout, List<TheaterSearch> items) {
        if (tab == null || adapter == null || refreshLayout == null || items == null) {
            return;
        }

        String tagId = tab.tcate_id;
        viewModel.loadSquareItems(cateId, tagId, page, pageSize);
    }

    protected void handleTheaterError(TheaterSearchAdapter adapter, SwipeRefreshLayout refreshLayout, String error) {
        refreshLayout.setRefreshing(false);
        ToastUtils.showError(error);
        if (page > 1) {
            page--;
        }
        adapter.loadMoreFail();
        onLoadFailed(error);
    }

    /**
     * Same flow as handleTheaterData but for a SearchWrapper result; items is cleared and refilled
     * while the adapter is only notified, so rows change only if items is the list the adapter was
     * built on.
     */
    protected void handleTheaterSearch(TheaterSearchAdapter adapter, List<TheaterSearch> items,
                                       SwipeRefreshLayout refreshLayout, SearchWrapper data) {
        if (data == null || data.getTheaterSearches() == null) {
            adapter.loadMoreEnd(adapter.getData().size() >= pageSize ? false : true);
            refreshLayout.setRefreshing(false);
            onDataLoaded(adapter.getData());
            return;
        }

        if (page == 1) {
            items.clear();
            refreshLayout.setRefreshing(false);
        }

        items.addAll(data.getTheaterSearches());
        adapter.notifyDataSetChanged();

        if (data.getOver()) {
            adapter.loadMoreEnd(adapter.getData().size() >= pageSize ? false : true);
        } else {
            adapter.loadMoreComplete();
        }

        onDataLoaded(adapter.getData());
    }

    protected void onDataLoaded(List<ISearch> data) {

    }

    /**
     * Pre-increments page, so the field already holds the requested number while the request runs;
     * onLoadError undoes it on failure.
     */
    protected void loadNextPage(String cateId, String tagId) {
        viewModel.loadSquareItems(cateId, tagId, ++page, pageSize);
    }

    protected void refresh(String offset, String cateId) {
        refresh(offset, cateId, "");
    }

    /**
     * Resets the cursor so the result is handled as a first page; the recommend flag comes from
     * tabOne and is false without it. A follow tab also reloads the follow list.
     */
    protected void refresh(String offset, String cateId, String tagId) {
        this.page = 1;
        viewModel.loadSquareFeed(offset, cateId, tagId, 1, pageSize, (tabOne != null && tabOne.isRecommend()));
        if (tabOne != null && tabOne.isFollow()) {
            viewModel.loadFollowList(false);
        }
    }

    protected void requestTabData() {
        if (tabOne == null) {
            return;
        }
        // Uses the current page rather than forcing 1, with the tab's theme_id as the first
        // argument.
        viewModel.loadSquareFeed(tabOne.theme_id, "", "", page, pageSize, tabOne.isRecommend());
    }

    protected void observeSquareData(BaseQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> adapter,
                    SwipeRefreshLayout refreshLayout, List<SquareItemWrapper.SquareItem> items) {
        // Both observers are bound to this fragment's lifecycle and reach the overridable handlers
        // through the private dispatch methods.
        viewModel.getSquareItems().observe(this, (data) ->
                dispatchSquareItems(adapter, items, refreshLayout, data));
        viewModel.getErrorMessage().observe(this, (error) ->
                dispatchLoadError(items, adapter, refreshLayout, error));
    }

    public void observeTheaterSearch(TheaterSearchAdapter adapter,
                                     SwipeRefreshLayout refreshLayout,
                                     List<TheaterSearch> items) {
        // Shares getSquareItems with observeSquareData but reads the theater list from each
        // result.
        viewModel.getSquareItems().observe(this, (data) ->
                handleTheaterData(adapter, refreshLayout, items, data));
        viewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // Unlike onLoadError, this path calls neither onLoadFailed nor
                // refreshFollowIfEmpty.
                refreshLayout.setRefreshing(false);
                ToastUtils.showError(error);
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Only on a follow tab: an empty feed leads to loading follow users instead.
     */
    protected void refreshFollowIfEmpty(List<SquareItemWrapper.SquareItem> items) {
        if (items.size() == 0 && tabOne != null && tabOne.isFollow()) {
            viewModel.loadFollowUsers();
        }
    }

    private void handleTheaterData(TheaterSearchAdapter adapter,
                                   SwipeRefreshLayout refreshLayout,
                                   List<TheaterSearch> items, SquareItemWrapper data) {
        if (data == null || data.theater == null) {
            adapter.loadMoreEnd(adapter.getData().size() >= pageSize ? false : true);
            refreshLayout.setRefreshing(false);
            onDataLoaded(adapter.getData());
            return;
        }

        // A first page clears the old rows; data.theater is then appended in both cases.
        if (page == 1) {
            items.clear();
            refreshLayout.setRefreshing(false);
        }

        items.addAll(data.theater);
        adapter.notifyDataSetChanged();

        if (data.over) {
            adapter.loadMoreEnd(adapter.getData().size() >= pageSize ? false : true);
        } else {
            adapter.loadMoreComplete();
        }

        onDataLoaded(adapter.getData());
    }

    /**
     * Override to change the page size; onCreate copies the result into pageSize.
     */
    public int getPageSize() {
        return 30;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSize = getPageSize();
    }

    @Override
    protected void onInflated(Bundle savedInstanceState) {
        super.onInflated(savedInstanceState);
        // viewModel is created here, so every method that calls it relies on onInflated having
        // run.
        if (getArguments() != null) {
            tabOne = (SquareTabWrapper.TabOne)getArguments().getSerializable("tab_one");
        }
        viewModel = new ViewModelProvider(this).get(SquareMainVm.class);
    }
}
