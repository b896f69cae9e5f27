/*
 * Adapts a SwipeRefreshLayout to the listener shape of a pull-down refresh library, so hosts keep
 * calling addEasyEvent and refreshComplete. Only the pull gesture is wired to the listener.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ajguan.library.LoadModel;

/**
 * The theater chat's pull-down: pulling the list down asks the listener for the previous chapter;
 * refreshComplete ends the spinner.
 */
public class CustomerEasyRefreshLayout extends SwipeRefreshLayout {

    private LoadModel loadModel = LoadModel.NONE;
    private View refreshHeadView;

    public CustomerEasyRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomerEasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreModel(LoadModel loadModel) {
        this.loadModel = loadModel;
    }

    public void setHideLoadViewAnimatorDuration(long duration) {
    }

    public void setScrollToTopDuration(long duration) {
    }

    public void setRefreshHeadView(View headView) {
        this.refreshHeadView = headView;
    }

    public void addEasyEvent(final OnLoadListener listener) {
        // The pull gesture triggers onRefreshing only; nothing in this class calls onLoadMore.
        setOnRefreshListener(listener::onRefreshing);
    }

    public void refreshComplete() {
        // Hides the spinner; hosts call this when loading finishes, whether it succeeded or
        // failed.
        setRefreshing(false);
    }

    public interface OnLoadListener {
        void onLoadMore();

        void onRefreshing();
    }
}
