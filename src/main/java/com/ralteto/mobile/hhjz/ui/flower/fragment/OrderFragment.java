/*
 * Shows a vertical list of orders for one pair of type values taken from the arguments, and opens
 * an order's details when it is tapped. initData reads the two values and asks the presenter for
 * the first page. The adapter's load-more callback repeats the same request with pageSize and
 * page. The adapter shares the orders list, so results must go into that list for rows to appear.
 */
package com.ralteto.mobile.hhjz.ui.flower.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.flower.activity.OrderDetailActivity;
import com.ralteto.mobile.hhjz.ui.flower.adapter.OrderAdapter;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.ui.flower.contract.OrderContract;
import com.ralteto.mobile.hhjz.ui.flower.presenter.OrderPresenter;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends MvpBaseFragment<OrderContract.IPresenter> implements OrderContract.OrderView {

    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    /**
     * Shared with OrderAdapter and read by the item click listener, so positions index this list.
     */
    private List<OrderWrapper.Order> orders = new ArrayList<>();
    /**
     * Page size sent with every loadOrders call, together with page, which starts at 0.
     */
    private int pageSize = 20;
    private int page = 0;
    private int firstTypeValue = 0;
    private int secondTypeValue = 0;
    private int limit = 20;
    private int count;

    /**
     * Argument keys read back in initData. A missing key yields 0, which equals defaultType.
     */
    public static String firstTypeKey = "first_type";
    public static String secondTypeKey = "second_type";
    public static int defaultType = 0;
    public static int firstType = 1;
    public static int secondType = 2;

    /**
     * Stores both type values in the arguments, which the framework keeps across recreation, and
     * initData reads them back.
     */
    public static OrderFragment newInstance(int first_type, int second_type) {
        Bundle args = new Bundle();
        args.putInt(firstTypeKey, first_type);
        args.putInt(secondTypeKey, second_type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public OrderContract.IPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected void setupViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each row gets a 0.5 dp divider in the order_line color.
        int height = DensityUtils.dip2px(activity, 0.5f);
        SpacesItemDecoration decoration = new SpacesItemDecoration(0, height, activity.getResources().getColor(R.color.order_line));
        recyclerView.addItemDecoration(decoration);
        orderAdapter = new OrderAdapter(orders);
        recyclerView.setAdapter(orderAdapter);

        // The adapter shows this view while orders has no items.
        View emptyView = View.inflate(activity, R.layout.order_empty, null);
        orderAdapter.setEmptyView(emptyView);
        // Turns load-more off when the rows do not fill the RecyclerView, so a short list does not
        // trigger another request.
        orderAdapter.disableLoadMoreIfNotFullPage(recyclerView);

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The order is passed as an Intent extra, which compiles only if Order is
                // Serializable or Parcelable.
                OrderWrapper.Order order = orders.get(position);
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.EXTRA_ORDER, order);
                startActivity(intent);
            }
        });

        // Maps the loading, failed and end states to their views in load_more_view.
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
                // Requests again with the current pageSize, page and type values.
                presenter.loadOrders(pageSize, page, firstTypeValue, secondTypeValue);
            }
        }, recyclerView);

    }

    @Override
    protected void initData() {
        // The type values must be read before the first request because loadOrders sends them.
        // Without arguments, both stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            firstTypeValue = arguments.getInt(firstTypeKey);
            secondTypeValue = arguments.getInt(secondTypeKey);
        }

        presenter.loadOrders(pageSize, page, firstTypeValue, secondTypeValue);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_order;
    }

    @Override
    public void showOrders(List<OrderWrapper.Order> ordersIn) {
    }

    @Override
    public void showError(String errorTitle) {
    }
}
