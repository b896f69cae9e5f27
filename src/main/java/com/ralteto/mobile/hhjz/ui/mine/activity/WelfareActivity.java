/*
 * Shows a paged list of welfare entries fetched from the auth API 15 at a time, with
 * pull-to-refresh and load-more. initView builds the title bar, the RecyclerView with its empty
 * view and load-more hook, and the swipe refresh; initListener2 then requests page 1. Each
 * loadWelfare call shows a loading dialog, and its callback dismisses it, stops the refresh
 * spinner and merges the result into welfareList, the same list the adapter was built on. The page
 * field is shared: refresh resets it to 1, and load-more increments it before each request.
 * Tapping an item opens either its link scheme or a native page route.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.WelfareAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.WelfareEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.WelfareWrapper;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

//最新福利页面
public class WelfareActivity extends BaseActivity {
    /**
     * Backing list shared with welfareAdapter and read by the item click handler; it holds every
     * page loaded so far and is emptied when page 1 comes back.
     */
    private List<WelfareEntity> welfareList;
    private WelfareAdapter welfareAdapter;
    /**
     * Next page to request, starting at 1; for example, after two load-more requests it holds 3,
     * and a pull-to-refresh sets it back to 1.
     */
    private int page = 1;
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_welfare;
    }

    @Override
    protected void initListener2() {
        // The callback touches welfareAdapter and swipeRefreshLayout, so initView must have
        // created both before this first request runs.
        loadWelfare(page);
    }

    @Override
    protected void initView() {
        ConstraintLayout constraintLayout = findViewById(R.id.cl_root);
        constraintLayout.setBackgroundColor(Color.parseColor("#f2f4f7"));
        loadingDialog = new LoadingDialog();
        TextView tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        TextViewUtils2.setBold(tvTitle);
        tvTitle.setText("最新活动");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecyclerView();
        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The spinner starts off; the first load uses the loading dialog instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler clear the accumulated list instead of
                // appending to it.
                page = 1;
                loadWelfare(page);
            }
        });
    }

    /**
     * The parameter shadows the field, so the page == 1 checks in the callback use the page this
     * request was made for, even if the field changes before the response arrives.
     */
    private void loadWelfare(final int page) {
        // The dialog is shown for every request, including refresh and load-more; both callbacks
        // dismiss it with dismissAllowingStateLoss so dismissal still works after the activity
        // state has been saved.
        loadingDialog.show(getSupportFragmentManager(),loadingDialog.getClass().getName());
        RetrofitManager.getInstance().getAuthApi().getWelfareList(page, 15)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<WelfareWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        loadingDialog.dismissAllowingStateLoss();
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed request ends load-more, so the footer stops asking for further
                        // pages.
                        welfareAdapter.loadMoreEnd();
                    }

                    @Override
                    protected void onSuccess(WelfareWrapper data) {
                        loadingDialog.dismissAllowingStateLoss();
                        swipeRefreshLayout.setRefreshing(false);
                        // A non-empty page on page 1 replaces the contents, and later pages
                        // append; for example, page 1 with 15 entries then page 2 with 15 gives 30
                        // rows.
                        if (data != null && data.list.size() != 0) {
                            if (page == 1) {
                                welfareList.clear();
                            }
                            welfareList.addAll(data.list);
                            if (welfareAdapter.getData().size() == 0) {
                                welfareAdapter.setNewData(welfareList);
                            } else {
                                welfareAdapter.replaceData(welfareList);
                            }
                             // Completing load-more lets the next scroll to the bottom request
                             // another page.
                             welfareAdapter.loadMoreComplete();
                        } else {
                            // On a null or empty result, page 1 clears the list so the empty view
                            // shows, while a later page keeps the rows already loaded.
                            if (page == 1) {
                                welfareList.clear();
                                if (welfareAdapter.getData().size() == 0) {
                                    welfareAdapter.setNewData(welfareList);
                                } else {
                                    welfareAdapter.replaceData(welfareList);
                                }
                            }
                            // No data means the end of the list, so no further load-more requests
                            // are made.
                            welfareAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription lets the base activity keep track of it
                        // alongside its other disposables.
                        addDisposable(d);
                    }
                });
    }

    private void initRecyclerView() {
        welfareList = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        welfareAdapter = new WelfareAdapter(welfareList);
        recyclerView.setAdapter(welfareAdapter);
        // Inflating against the RecyclerView's parent without attaching gives the view proper
        // layout params; the adapter shows it only while its data is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_fan_contribution, (ViewGroup) recyclerView.getParent(), false);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        ivEmpty.setImageResource(R.drawable.train_empty_star);
        tvEmpty.setText("暂无网络");
        // The cast requires iv_empty to sit inside a ConstraintLayout in empty_fan_contribution.
        ConstraintLayout.LayoutParams ivEmptyParams = (ConstraintLayout.LayoutParams) ivEmpty.getLayoutParams();
        ivEmptyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ivEmptyParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A 200dp top margin moves the empty image down the screen.
        ivEmptyParams.setMargins(0, DensityUtils.dp2px(200.0F), 0, 0);
        ivEmpty.setLayoutParams(ivEmptyParams);
        welfareAdapter.setEmptyView(emptyView);
        welfareAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The field is incremented before the request, so loadWelfare receives the next
                // page number.
                page++;
                loadWelfare(page);
            }
        },recyclerView);

        welfareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes welfareList directly, which is the list the adapter
                // displays.
                WelfareEntity welfareEntity = welfareList.get(position);
                if (welfareEntity == null) {
                    return;
                }
                // A tap acts only if the item has a link, or has both ddjz_action and ddjz_target.
                // A link takes priority: with a link set, handleScheme runs whatever the other two
                // fields hold. With no link, ddjz_target is passed under BrowserActivity.URL_KEY
                // to the page named by ddjz_action.
                if (!TextUtils.isEmpty(welfareEntity.link) || (!TextUtils.isEmpty(welfareEntity.ddjz_action) && !TextUtils.isEmpty(welfareEntity.ddjz_target))) {
                    if (TextUtils.isEmpty(welfareEntity.link)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BrowserActivity.URL_KEY,welfareEntity.ddjz_target);
                        NativePageRouter.openPage(WelfareActivity.this, welfareEntity.ddjz_action,bundle);
                    } else {
                        IntentHelper.handleScheme(WelfareActivity.this, welfareEntity.link);
                    }
                }
            }
        });
    }
}
