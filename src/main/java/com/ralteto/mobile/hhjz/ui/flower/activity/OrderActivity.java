/*
 * Shows a paged, filterable list of orders and refreshes it from the presenter. Every load calls
 * loadOrders with the shared fields pageSize, pageNo, statusFilter and subTypeFilter, so those
 * fields must be set before the call. Loads come from first open, pull-to-refresh, scrolling to
 * the end, or a filter change. The presenter answers through showOrders, which replaces the list
 * when pageNo is 1 and appends otherwise, or through showError, which steps pageNo back. Tapping a
 * row opens OrderDetailActivity with the whole order attached as an extra.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.flower.adapter.OrderAdapter;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.ui.flower.contract.OrderContract;
import com.ralteto.mobile.hhjz.ui.flower.presenter.OrderPresenter;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends MvpBaseActivity<OrderContract.IPresenter> implements OrderContract.OrderView {

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Backing list shared with orderAdapter. It is created in the constructor so the adapter built
     * in initView holds this same instance, and showOrders edits it in place rather than replacing
     * it.
     */
    private List<OrderWrapper.Order> orders;
    private OrderAdapter orderAdapter;

    private RadioButton allRadio, pendingRadio, settledRadio;

    private int pageSize = 20;
    /**
     * Page requested by the next load. It starts at 1, is reset to 1 by refresh and filter
     * changes, and is raised by one per load-more. showOrders reads it to decide between replacing
     * and appending.
     */
    private int pageNo = 1;
    /**
     * Status filter sent to the presenter: 0, 1 or 2 from the first radio group. Together with
     * subTypeFilter it also picks the empty-list message.
     */
    private int statusFilter = 0;
    private int subTypeFilter = 0;
    private TextView emptyText;

    private int defaultPageSize = 20;

    public OrderActivity() {
        orders = new ArrayList<>();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_order;
    }

    @Override
    protected void initListener2() {
        // First load, run with the initial fields: page 1 of 20 orders with both filters at 0.
        presenter.loadOrders(pageSize, pageNo, statusFilter, subTypeFilter);
    }

    @Override
    protected void initView() {
        RadioGroup firstTypeGroup = findViewById(R.id.rg_first_type);
        RadioGroup secondTypeGroup = findViewById(R.id.rg_second_type);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setColorSchemeResources(R.color.normal_yellow);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so showOrders clears the list instead of appending to
                // it.
                pageNo = 1;
                presenter.loadOrders(pageSize, pageNo, statusFilter, subTypeFilter);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 1, getResources().getColor(R.color.order_line)));
        // The adapter is given the same list object that showOrders mutates, so
        // notifyDataSetChanged alone is enough to redraw.
        orderAdapter = new OrderAdapter(orders);
        recyclerView.setAdapter(orderAdapter);
        View emptyView = View.inflate(this, R.layout.order_empty, null);
        emptyText = emptyView.findViewById(R.id.tv_empty);
        orderAdapter.setEmptyView(emptyView);
        orderAdapter.disableLoadMoreIfNotFullPage(recyclerView);

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes orders directly. The order object itself is passed as a
                // serializable extra so the detail screen can draw it before its own request
                // returns.
                OrderWrapper.Order order = orders.get(position);
                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.EXTRA_ORDER, order);
                startActivity(intent);
            }
        });

        orderAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.load_more_view;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loading_tv;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loading_err;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loading_end;
            }
        });

        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before asking for it. If the request fails, showError
                // steps pageNo back so the same page is asked for again.
                pageNo += 1;
                presenter.loadOrders(pageSize, pageNo, statusFilter, subTypeFilter);
            }
        }, recyclerView);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.view_more_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = OnlineConfig.getInstance().getH5AnswerLink();
                Intent intent = new Intent(OrderActivity.this, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL_KEY, url);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_find_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivity.this, BrowserActivity.class);
                intent.putExtra("url", "https://api.bookkeeping.example/h5/user/upload/order");
                startActivity(intent);
            }
        });

        firstTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not in the switch leaves statusFilter unchanged, yet the list still
                // reloads from page 1.
                switch (checkedId) {
                    case R.id.rb_all:
                        statusFilter = 0;
                        break;
                    case R.id.rb_settlement:
                        statusFilter = 1;
                        break;
                    case R.id.rb_settled:
                        statusFilter = 2;
                        break;
                }

                // Any filter change restarts at page 1 so the new results replace the current list
                // rather than extend it.
                pageNo = 1;
                presenter.loadOrders(pageSize, pageNo, statusFilter, subTypeFilter);
            }
        });

        secondTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sub_all:
                        subTypeFilter = 0;
                        break;
                    case R.id.rb_sub_pay:
                        subTypeFilter = 1;
                        break;
                    case R.id.rb_sub_share:
                        subTypeFilter = 2;
                        break;
                }
                pageNo = 1;
                presenter.loadOrders(pageSize, pageNo, statusFilter, subTypeFilter);
            }
        });
    }

    @Override
    public void showOrders(List<OrderWrapper.Order> orders) {
        // A null result leaves the list, the load-more state and the refresh spinner as they are.
        if (orders == null) {
            return;
        }

        // Page 1 replaces the contents and sets the empty-view text for the current filters; later
        // pages append.
        if (pageNo == 1) {
            this.orders.clear();
            this.orders.addAll(orders);
            showEmptyMessage();
        } else {
            this.orders.addAll(orders);
        }
        orderAdapter.notifyDataSetChanged();

        // A short page ends paging. With pageSize 20, a reply of 13 orders calls loadMoreEnd,
        // while a full 20 calls loadMoreComplete so another load-more can follow. An empty later
        // page also counts as short.
        if (orders.size() < pageSize){
            orderAdapter.loadMoreEnd();
        }
        else {
            orderAdapter.loadMoreComplete();
        }
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        // Undoes the increment made before the failed request, so the next load-more asks for the
        // same page again.
        pageNo -= 1;
        orderAdapter.loadMoreFail();
        swipeRefresh.setRefreshing(false);
    }

    private void showEmptyMessage() {
        // Chooses the empty message from both filters. statusFilter 0 and 1 give the same three
        // texts, and any other value, such as 2, gives the settled versions. Within each,
        // subTypeFilter 0, 1 and anything else pick the all, purchase and share wording.
        if (statusFilter == 0) {
            if (subTypeFilter == 0) {
                // 全部
                emptyText.setText("您还没有订单记录:)用花掉的钱赚钱才是聪明人的玩法!");
            } else if (subTypeFilter == 1) {
                emptyText.setText("您还没有购物记录:)用花掉的钱赚钱才是聪明人的玩法!");
            } else {
                emptyText.setText("您还没有分享记录:)用花掉的钱赚钱才是聪明人的玩法!");
            }
        } else if (statusFilter == 1) {
            if (subTypeFilter == 0) {
                // 全部
                emptyText.setText("您还没有订单记录:)用花掉的钱赚钱才是聪明人的玩法!");
            } else if (subTypeFilter == 1) {
                emptyText.setText("您还没有购物记录:)用花掉的钱赚钱才是聪明人的玩法!");
            } else {
                emptyText.setText("您还没有分享记录:)用花掉的钱赚钱才是聪明人的玩法!");
            }
        } else {
            if (subTypeFilter == 0) {
                // 全部
                emptyText.setText("您还没有已结算的订单记录:)用花掉的钱赚钱才是聪明人的玩法!");
            } else if (subTypeFilter == 1) {
                emptyText.setText("您还没有已结算的购物记录:)用花掉的钱赚钱才是聪明人的玩法!");
            } else {
                emptyText.setText("您还没有已结算的分享记录:)用花掉的钱赚钱才是聪明人的玩法!");
            }
        }
    }


    @Override
    public OrderContract.IPresenter createPresenter() {
        return new OrderPresenter();
    }
}
