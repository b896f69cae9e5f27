/*
 * Shows paged goods search results for one keyword and platform, both read from the fragment
 * arguments. Every request goes through the presenter's searchGoods with the current platform,
 * keyword, sort key, sort order and page, always asking for 20 items, and the presenter answers
 * through showGoods, showError or showAuth. Sort choices arrive as NamePairEvent posts on the
 * EventBus and are applied only while the fragment is visible, and the first visibility with a
 * keyword starts the initial load. The list view is built the first time results are shown, using
 * the style of that response, and goodsList is handed to its adapter: page 1 replaces the contents
 * and later pages append to them.
 */
package com.ralteto.mobile.hhjz.ui.flower.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.ConfirmEvent;
import com.ralteto.mobile.hhjz.event.NamePairEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.activity.GoodsDetailActivity;
import com.ralteto.mobile.hhjz.ui.flower.adapter.SearchGoodsAdapter;
import com.ralteto.mobile.hhjz.ui.flower.bean.Goods;
import com.ralteto.mobile.hhjz.ui.flower.bean.GoodsWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.flower.contract.SearchResultContract;
import com.ralteto.mobile.hhjz.ui.flower.presenter.SearchResultPresenter;
import com.ralteto.mobile.hhjz.ui.flower.utils.JingDongAuthUtil;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TBAuthTipDialog;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends MvpBaseFragment<SearchResultContract.IPresenter> implements SearchResultContract.SearchResultView {

    private TBAuthTipDialog authTipDialog;
    /**
     * Counts calls to onSupportVisible, including those skipped for an empty keyword; a value of 1
     * marks the first visibility, which loads without comparing sorts.
     */
    private int resumeCount;
    private JingDongAuthUtil jdAuthUtil;
    /**
     * Latest sort pair received from the EventBus. It starts as an empty pair, so the first load
     * sends no sort, and it is stored even while the fragment is hidden so that onSupportVisible
     * can apply it later.
     */
    private NamePairEvent sortType = new NamePairEvent("", "");

    private String platform = "tb";
    private String keyword = "";
    /**
     * Sort key and order saved by loadWithSort; refresh, reload and paging reuse them, and they
     * are compared with sortType to decide whether a new sort needs a reload.
     */
    private String sortKey = "";
    private String sortOrder = "";
    /**
     * Page of the most recent request, starting at 1; showGoods clears goodsList only when this is
     * 1.
     */
    private int page = 1;
    /**
     * Passed to the adapter's constructor; showGoods changes it in place and then notifies the
     * adapter.
     */
    private List<Goods> goodsList;
    private SearchGoodsAdapter goodsAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout loadingContainer;
    private Button reloadButton;
    private ImageView placeHolderView;
    private ImageView backToTopView;
    private LoadingDialog loadingDialog;

    /**
     * Starts a fresh page-1 search for a sort pair and shows the loading dialog, which showGoods
     * or showError dismiss.
     */
    private void loadWithSort(NamePairEvent namePairEvent) {
        // 京东平台的价格排序不保存
        if (TextUtils.equals("price", namePairEvent.first) && TextUtils.equals("jd", platform)) {
            // Only the saved key and order are blanked here; this request still sends the event's
            // pair, while refresh, reload and later pages use the blank values.
            sortKey = "";
            sortOrder = "";
        } else {
            sortKey = namePairEvent.first;
            sortOrder = namePairEvent.second;
        }
        // Page 1 makes showGoods replace the list instead of appending to it.
        page = 1;
        loadingDialog.show(getChildFragmentManager(), loadingDialog.getClass().getName());
        presenter.searchGoods(platform, keyword, namePairEvent.first, namePairEvent.second, page, 20);
    }

    /**
     * Acts only when a focused view with a window token exists and the input method is active; it
     * runs on every scroll state change of the list.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Stops the refresh spinner, the loading dialog and the placeholder after a failed first load,
     * refresh or next page, and marks load-more as ended.
     */
    @Override
    public void showError(String error) {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        placeHolderView.setVisibility(View.GONE);
        if (goodsAdapter != null) {
            goodsAdapter.loadMoreEnd();
        }
        ToastUtils.show(error);
    }

    /**
     * Uses backToTopView, recyclerView and reloadButton, which setupViews assigns, so it relies on
     * setupViews having run before initData.
     */
    private void initListeners() {
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()) {
                    loadingContainer.setVisibility(View.GONE);
                    // Repeats the last request with the saved sort and the current page number,
                    // which is not necessarily 1.
                    presenter.searchGoods(platform, keyword, sortKey, sortOrder, page, 20);
                } else {
                    loadingContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initSwipeRefresh(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.srl_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showGoods clear the list before adding the new
                // results; the saved sort is kept.
                page = 1;
                presenter.searchGoods(platform, keyword, sortKey, sortOrder, page, 20);
            }
        });

    }

    /**
     * Advances the page before requesting, e.g. from 3 to 4; it is called by the adapter's
     * load-more callback.
     */
    private void loadNextPage() {
        page ++;
        presenter.searchGoods(platform, keyword, sortKey, sortOrder, page, 20);
    }

    /**
     * Opens login and stops there if no user is logged in.
     */
    private void onGoodsItemClick(BaseQuickAdapter adapter, View v, int position) {
        if (!CurrentUser.isLoggedIn()) {
            AuthNavigator.getInstance().openLogin(getActivity());
            return;
        }
        // Goods on any platform other than tb open their URL through a new JingDongAuthUtil, kept
        // in a field so that onDestroy can dispose it.
        if (!TextUtils.equals("tb", platform)) {
            jdAuthUtil = new JingDongAuthUtil(activity);
            jdAuthUtil.openUrl(goodsList.get(position).getUrl(), true);
            return;
        }

        // With recording enabled, a tb item opens the detail screen directly; otherwise, for a
        // position inside the list, the presenter's toggleFavorite gets the goods and whether the
        // named package is installed.
        if (TaobaoTradeUtils.isRecordEnabled()) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("goods", goodsList.get(position));
            startActivity(intent);
        } else {
            if (position >= 0 && position < goodsList.size()) {
                boolean isTaoBaoInstalled = AppUtil.isPackageInstalled(QnApplication.getInstance(), "com.taobao.taobao");
                presenter.toggleFavorite(isTaoBaoInstalled, goodsList.get(position));
            }
        }
    }

    /**
     * Runs only while no adapter exists, so the style of the first response it sees fixes the
     * layout and later responses only notify. A style of "line" gives a white single column; any
     * other style gives a two-column staggered grid on a grey background.
     */
    private void setupGoodsList(GoodsWrapper goodsWrapper) {
        RecyclerView.LayoutManager layoutManager;
        if (TextUtils.equals("line", goodsWrapper.getStyle())) {
            recyclerView.setBackgroundColor(Color.WHITE);
            layoutManager = new LinearLayoutManager(getActivity());
            goodsAdapter = new SearchGoodsAdapter(R.layout.item_layout_search_result_line, goodsList);
            goodsAdapter.setLayoutMode("line");
        } else {
            recyclerView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            goodsAdapter = new SearchGoodsAdapter(R.layout.item_layout_search_result_block, goodsList);
            goodsAdapter.setLayoutMode("block");
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(goodsAdapter);

        View emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_empty_search_result, (ViewGroup) recyclerView.getParent(), false);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tv_empty_retry = (TextView) emptyView.findViewById(R.id.tv_empty_retry);
        iv_empty.setImageResource(R.drawable.empty_search_goods_result);
        tv_empty_retry.setText("换个关键词吧");
        LinearLayout ll_empty_retry = (LinearLayout) emptyView.findViewById(R.id.ll_empty_retry);
        // The adapter shows this view when goodsList is empty; its retry row posts a ConfirmEvent
        // rather than searching again.
        goodsAdapter.setEmptyView(emptyView);
        ll_empty_retry.setOnClickListener(v -> EventBus.getDefault().post(new ConfirmEvent()));
        // Reaching the end of the list calls loadNextPage, and showGoods answers with
        // loadMoreComplete or loadMoreEnd.
        goodsAdapter.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, recyclerView);
        goodsAdapter.setOnItemClickListener((adapter, v, position) -> {
            onGoodsItemClick(adapter, v, position);
        });
    }

    /**
     * An authorized result opens the goods detail screen. Otherwise the tip dialog is created once
     * and shown only if it is not already added, and its confirm listener is replaced on each
     * call, so confirming opens the latest auth's authorization_url.
     */
    @Override
    public void showAuth(final TbAuth auth, Goods goods) {
        if (auth.isAuth()) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("goods", goods);
            startActivity(intent);
        } else {
            if (authTipDialog == null) {
                authTipDialog = new TBAuthTipDialog();
            }
            if (!authTipDialog.isAdded()) {
                authTipDialog.show(getChildFragmentManager(), authTipDialog.getClass().getName());
            }
            authTipDialog.setConfirmListener(new TBAuthTipDialog.ConfirmListener() {
                @Override
                public void onConfirmed() {
                    TaobaoTradeUtils.openUrl(getActivity(), auth.authorization_url, null, null, null, null);
                }
            });
        }
    }

    /**
     * Merges one page of results into goodsList, then settles the UI in one of three ways
     * depending on how many items the page holds.
     */
    @Override
    public void showGoods(GoodsWrapper goodsWrapper) {
        if (page == 1) {
            goodsList.clear();
        }
        goodsList.addAll(goodsWrapper.getGoods_list());
        // Empty page: build or refresh the list and end load-more, since no page follows; if
        // goodsList is also empty, the adapter shows the empty view.
        if (goodsWrapper.getGoods_list().size() == 0) {
            if (goodsAdapter == null) {
                setupGoodsList(goodsWrapper);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }
            goodsAdapter.loadMoreEnd();
            swipeRefreshLayout.setRefreshing(false);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            placeHolderView.setVisibility(View.GONE);
        } else if (goodsWrapper.getGoods_list().size() < 2) {
            page ++;
            presenter.searchGoods(platform, keyword, sortKey, sortOrder, page, 20);
        } else {
            if (goodsAdapter == null) {
                setupGoodsList(goodsWrapper);
            } else {
                goodsAdapter.notifyDataSetChanged();
                // Only a fresh first page scrolls back to the top; appended pages keep the scroll
                // position.
                if (page == 1) {
                    recyclerView.scrollToPosition(0);
                }
            }
            goodsAdapter.loadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            placeHolderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_search_result;
    }

    @Override
    public SearchResultContract.IPresenter createPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        resumeCount ++;
        // keyword is set only from the arguments, so an empty one never loads, though the count
        // still rises.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // 第一次回来要加载
        if (resumeCount == 1) {
            loadWithSort(sortType);
            return;
        }
        // After the first visibility, a reload happens only when a sort received while hidden
        // differs from the saved one.
        if (!TextUtils.equals(sortKey, sortType.first)
                || !TextUtils.equals (sortOrder, sortType.second)) {
            loadWithSort(sortType);
        }
    }

    /**
     * Reads the arguments, registers for sort events and creates goodsList, which showGoods and
     * item clicks depend on.
     */
    @Override
    protected void initData() {
        platform = getArguments().getString("platform", "tb");
        keyword = getArguments().getString("keyword", "");
        // EventBus throws if the same subscriber registers twice, so a repeated initData skips
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListeners();
        goodsList = new ArrayList<>();
    }

    /**
     * Finds the views and creates the loading dialog. The offline container is shown only if there
     * is no network at setup time, and its reload button retries later.
     */
    @Override
    protected void setupViews(View rootView) {
        initSwipeRefresh(rootView);
        loadingContainer = rootView.findViewById(R.id.global_loading_container);
        reloadButton = rootView.findViewById(R.id.btnReload);
        if (NetworkUtils.isConnected()) {
            loadingContainer.setVisibility(View.GONE);
        } else {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        placeHolderView = rootView.findViewById(R.id.iv_place_holder_loading);
        backToTopView  = rootView.findViewById(R.id.iv_back_to_top);
        recyclerView = rootView.findViewById(R.id.rv_container);
        loadingDialog = new LoadingDialog();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    /**
     * Runs on the main thread and always stores the pair, but searches only when visible, with a
     * keyword, and when the sort differs from the saved one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSortTypeChangedEvent(NamePairEvent namePairEvent) {
        sortType = namePairEvent;
        if (!isSupportVisible()) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (!TextUtils.equals(sortKey, namePairEvent.first)
                || !TextUtils.equals (sortOrder, namePairEvent.second)) {
            loadWithSort(namePairEvent);
        }
    }

    /**
     * Disposes the most recent JingDongAuthUtil and unregisters from EventBus, so no sort event
     * reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jdAuthUtil != null) {
            jdAuthUtil.dispose();
        }
        EventBus.getDefault().unregister(this);
    }
}
