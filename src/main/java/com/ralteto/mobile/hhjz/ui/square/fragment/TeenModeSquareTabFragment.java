/*
 * Teen-mode variant of the square tab that loads items by page number through the view model's
 * page methods. A page counter drives paging: refresh resets it to 1, load-more advances it, and
 * the first load uses its current value. initData connects the view model's page items and page
 * errors to the base class handlers, which update the list, adapter and refresh spinner.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

public class TeenModeSquareTabFragment extends SquareTabFragment {

    public static TeenModeSquareTabFragment newInstance() {
        Bundle args = new Bundle();
        TeenModeSquareTabFragment fragment = new TeenModeSquareTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitialData() {
        // Uses whatever page holds at this point and does not reset it.
        viewModel.loadPageItems(page, pageSize);
    }

    @Override
    protected void onLoadMore() {
        // Advances the page before the request, so after the first page, load-more asks for page
        // 2.
        page++;
        viewModel.loadPageItems(page, pageSize);
    }

    @Override
    protected void onRefresh() {
        // Resets to the first page so that load-more continues from page 2 afterwards.
        page = 1;
        viewModel.loadPageItems(page, pageSize);
    }

    @Override
    protected void initData() {
        // Each result is passed to handleSquareItems with the shared items list, adapter and
        // refresh layout.
        viewModel.getPageItems().observe(this, new Observer<SquareItemWrapper>() {
            @Override
            public void onChanged(SquareItemWrapper squareItemWrapper) {
                handleSquareItems(squareItemWrapper, adapter, items, swipeRefreshLayout);
            }
        });
        // Failures go to onLoadError with the error message, along with the same list, adapter and
        // refresh layout.
        viewModel.getPageError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                onLoadError(items, adapter, swipeRefreshLayout, s);
            }
        });
    }
}
