/*
 * Shows a currency list with a search header, a recommended-currencies header, sticky letter
 * groups and a side index bar. It is used either to pick one currency or to mark several as
 * common. initView builds the views and adapters; initListener2 reads the mode from the intent and
 * calls requestCurrencies. requestCurrencies fetches recommendations when online and then calls
 * showCurrencies, which subscribes to the local currency repository; each emission sets every
 * currency's common flag for the mode and refreshes the list, header and index. Results go back
 * through setResult: a single Currency in select mode, or an ArrayList of common ones when the
 * right-hand button is tapped.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.mine.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.ralteto.mobile.hhjz.ui.mine.adapter.SelectCurrencyAdapter;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommonCurrencyEntity;
import com.ralteto.mobile.hhjz.ui.mine.listener.OnItemEventListener;
import com.ralteto.mobile.hhjz.utils.DividerDecorations;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.widget.recyclerview.IndexBar.widget.IndexBar;
import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;
import com.ralteto.mobile.hhjz.widget.recyclerview.suspension.SuspensionDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择币种界面
 */
public class SelectCurrencyActivity extends BaseActivity {

    /**
     * The recommendation row listener puts its result under the same literal string.
     */
    public static final String INTENT_CURRENCY = "intent_currency";
    /**
     * 是否编辑常用币种
     */
    public static final String INTENT_IS_ADD_COMMON_CURRENCY = "intent_is_add_common_currency";
    public static final String INTENT_SELECT_CURRENCY_KEY = "intent_select_currency_key";

    /**
     * Only changes the title, and only when not in common mode.
     */
    public static final String INTENT_IS_ADD_ACCOUNT = "intent_is_add_account";

    /**
     * The search header starts SearchCurrencyActivity with this request code. onActivityResult
     * does not check the request code, so any RESULT_OK result carrying INTENT_CURRENCY is handled
     * there.
     */
    static final int SEARCH_REQUEST_CODE = 333;

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;

    /**
     * The repository subscription made in showCurrencies, disposed in onDestroy.
     */
    private Disposable disposable;

    //布局管理器
    private LinearLayoutManager layoutManager;
    /**
     * Wraps currencyAdapter with two headers: search at position 0 and recommendations at position
     * 1, so list row k is at adapter position k + 2.
     */
    private HeaderRecyclerAndFooterWrapperAdapter headerAdapter;
    private SuspensionDecoration suspensionDecoration;
    //悬浮的右边的indexbar
    private IndexBar sideIndexBar;
    //数据
    private List<SuspensionEntity> suspensionItems = new ArrayList<>();//装饰集合
    /**
     * Holds exactly one entry, the recommended group, which finishWithCommonCurrencies and the
     * item click handler read at index 0.
     */
    private List<CommonCurrencyEntity> commonEntities = new ArrayList<>();
    /**
     * Package-visible, like currencies and isCommonMode, because the header click listeners read
     * and update them.
     */
    SelectCurrencyAdapter currencyAdapter;
    List<Currency> currencies = new ArrayList<>();
    boolean isCommonMode;
    private LoadingDialog loadingDialog;
    /**
     * Key of the caller's current currency; in select mode only the currency with this key is
     * flagged, and none is flagged when it is null or empty.
     */
    private String selectedKey;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_currency;
    }

    @Override
    protected void initListener2() {
        isCommonMode = getIntent().getBooleanExtra(INTENT_IS_ADD_COMMON_CURRENCY, false);
        selectedKey = getIntent().getStringExtra(INTENT_SELECT_CURRENCY_KEY);
        if (isCommonMode) {
            tvRight.setVisibility(View.VISIBLE);
            tvTitle.setText("选择常用货币");
        } else {
            tvRight.setVisibility(View.GONE);
            if (getIntent().getBooleanExtra(INTENT_IS_ADD_ACCOUNT, false)) {
                tvTitle.setText("选择账户币种");
            } else {
                tvTitle.setText("选择记账货币");
            }
        }
        // requestCurrencies shows loadingDialog, and its results fill adapters created in
        // initView, so initView must run before this method.
        requestCurrencies();
    }

    @Override
    protected void initView() {
        // Binding must come first, because tvRight and tvBack are used right below.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog();
        tvRight.setText("完成");
        tvRight.setTextColor(Color.parseColor("#ffc44c"));

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithCommonCurrencies();
            }
        });

        initRecyclerView();
    }

    private void finishWithCommonCurrencies() {
        //收集选中的常用货币
        ArrayList<Currency> commonCurrencies = new ArrayList<>();

        // Recommended currencies are collected before the rest, so they lead the returned list;
        // contains relies on Currency.equals to drop a currency that appears in both lists.
        for (Currency c : ((CommonCurrencyEntity) commonEntities.get(0)).getCommonCurrencyList()) {
            if (c.common == Currency.COMMON) {
                if (!commonCurrencies.contains(c)) {
                    commonCurrencies.add(c);
                }
            }
        }

        for (Currency c : currencies) {
            if (c.common == Currency.COMMON) {
                if (!commonCurrencies.contains(c)) {
                    commonCurrencies.add(c);
                }
            }
        }

        Intent intent = new Intent();
        // Here the extra holds an ArrayList of Currency, whereas in select mode INTENT_CURRENCY
        // holds a single Currency.
        intent.putExtra(INTENT_CURRENCY, commonCurrencies);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showCurrencies(List<Currency> commonCurrencies) {
        // subscribeOn(Schedulers.io()) runs the repository query and the doOnNext flag pass on a
        // background thread; only the subscriber below touches views, after observeOn moves it to
        // the main thread.
        disposable = HelperRegistry.getCurrencyRepository().observeAllCurrencies().subscribeOn(Schedulers.io()).doOnNext(new Consumer<List<Currency>>() {
            @Override
            public void accept(List<Currency> list) throws Exception {
                if (isCommonMode) {
                    // List.contains uses Currency.equals, so a currency counts as common when it
                    // matches one in the stored common list.
                    List<Currency> c = HelperRegistry.getCurrencyRepository().listCommonCurrencies();
                    for (Currency currency : list) {
                        if (c.contains(currency)) {
                            currency.common = Currency.COMMON;
                        } else {
                            currency.common = Currency.UNCOMMON;
                        }
                    }

                    // The recommended objects are separate from those in list, so they are flagged
                    // separately by the same rule.
                    for (Currency currency : commonCurrencies) {
                        if (c.contains(currency)) {
                            currency.common = Currency.COMMON;
                        } else {
                            currency.common = Currency.UNCOMMON;
                        }
                    }
                } else {
                    for (Currency currency : list) {
                        // A currency is flagged COMMON, and so shows as selected, only when its
                        // key equals selectedKey; a null or empty selectedKey leaves every
                        // currency UNCOMMON.
                        if (TextUtils.isEmpty(selectedKey)) {
                            currency.common = Currency.UNCOMMON;
                        } else {
                            if (TextUtils.equals(currency.key, selectedKey)) {
                                currency.common = Currency.COMMON;
                            } else {
                                currency.common = Currency.UNCOMMON;
                            }
                        }
                    }

                    for (Currency currency : commonCurrencies) {
                        if (TextUtils.isEmpty(selectedKey)) {
                            currency.common = Currency.UNCOMMON;
                        } else {
                            if (TextUtils.equals(currency.key, selectedKey)) {
                                currency.common = Currency.COMMON;
                            } else {
                                currency.common = Currency.UNCOMMON;
                            }
                        }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Currency>>() {
            @Override
            public void accept(List<Currency> bankDetails) throws Exception {
                loadingDialog.dismissAllowingStateLoss();
                // A null or empty emission leaves the list, header and index bar as they were.
                if (null == bankDetails || bankDetails.size() == 0) {

                } else {
                    currencies.clear();
                    currencies.addAll(bankDetails);
                    // The index bar prepares the source data before that data goes to the adapter
                    // and, below, to the index and decoration lists.
                    sideIndexBar.getDataHelper().prepareSourceData(currencies);
                    currencyAdapter.replaceData(currencies);
                    headerAdapter.notifyDataSetChanged();

                    // suspensionItems already starts with the recommended group from
                    // initRecyclerView, so the currencies follow it from index 1 onward.
                    suspensionItems.addAll(currencies);
                    sideIndexBar.setSourceData(suspensionItems).requestLayout();
                    suspensionDecoration.setItems(suspensionItems);

                    ((CommonCurrencyEntity) commonEntities.get(0)).setCommonCurrencyList(commonCurrencies);
                    // Position 1 is the recommendations header; rebinding it builds a new nested
                    // adapter over the list just stored.
                    headerAdapter.notifyItemRangeChanged(1, 1);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the dialog is closed and the message logged; the list stays as it was.
                loadingDialog.dismissAllowingStateLoss();
                LogUtils.logError("TAG", "E = " + throwable.getMessage());
            }
        });
    }

    private void requestCurrencies() {
        // Closed by onFailure, or by either consumer in showCurrencies.
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.getClass().getName());
        // When offline, no recommendations are fetched and the header gets an empty list; the
        // repository list is still shown.
        if (!NetworkUtils.isNetworkAvailable(SelectCurrencyActivity.this)) {
            showCurrencies(new ArrayList<>());
        } else {
            RetrofitManager.getInstance().getAuthApi().getRecommendCurrencies().compose(RxSchedulers.ioToMain()).subscribe(new HttpResultCallback<List<Currency>>() {
                @Override
                protected void onFailure(String message) {
                    ToastUtils.show(message);
                    loadingDialog.dismissAllowingStateLoss();
                    // A failed request still shows the local list, with no recommendations.
                    showCurrencies(new ArrayList<>());
                }

                @Override
                protected void onSuccess(List<Currency> list) {
                    showCurrencies(list);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // The request's Disposable goes to addDisposable and is not kept in
                    // disposable, so onDestroy does not dispose it here.
                    addDisposable(d);
                }
            });
        }
    }

    private void initRecyclerView() {
        //初始化RecyclerView
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //热门推荐分组，数据加载后填充
        commonEntities.add(new CommonCurrencyEntity(new ArrayList<>(), "热门推荐", "热"));
        // The group is added first, so it becomes index 0 in suspensionItems, ahead of the
        // currencies added after loading.
        suspensionItems.addAll(commonEntities);

        currencyAdapter = new SelectCurrencyAdapter(this, currencies);
        currencyAdapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The check runs before either mode, so without a connection neither toggling nor
                // picking works.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show("网络连接错误");
                    return;
                }
                Currency currency = currencies.get(position);
                if (isCommonMode) {
                    if (currency.common == Currency.COMMON) {
                        currency.common = Currency.UNCOMMON;
                    } else {
                        currency.common = Currency.COMMON;
                    }

                    //同步热门推荐
                    for (int i = 0; i < commonEntities.get(0).getCommonCurrencyList().size(); i++) {
                        // The recommended objects are separate from those in currencies, so they
                        // are matched by key.
                        Currency c = commonEntities.get(0).getCommonCurrencyList().get(i);
                        if (TextUtils.equals(currency.key, c.key)) {
                            c.common = currency.common;
                        }
                    }

                    // Refreshes the whole wrapped list, so the tapped row and the recommendations
                    // header are both rebound.
                    headerAdapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_CURRENCY, currency);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        //headerAdapter
        headerAdapter = new CurrencyHeaderAdapter(this, currencyAdapter);
        //设置HeaderView
        headerAdapter.setHeaderView(0, R.layout.header_search_currency, null);
        // The entity object itself is passed, so setCommonCurrencyList in showCurrencies changes
        // what this header binds.
        headerAdapter.setHeaderView(1, R.layout.header_hot_bank, commonEntities.get(0));
        //滚动监听，对RecyclerView滑动时的位置判断
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //不需要用newState判断，实时改变数据
                //得到当前悬停的分组tag
                String tag = ((SuspensionDecoration) recyclerView.getItemDecorationAt(0)).getCurrentTag();
                // The tag comes from decoration 0, which is suspensionDecoration because it is
                // added before the divider. The recommended group's tag maps to index 0, and any
                // other tag maps to its place in the index data, or to -1 when it is absent.
                int position;
                if ("热门推荐".equals(tag)) {
                    position = 0;
                } else {
                    position = sideIndexBar.getmIndexDatas().indexOf(tag);
                }
                //找到了就直接选中
                sideIndexBar.setSelectPosition(position);
                sideIndexBar.invalidate();
            }
        });
        //设置adapter
        recyclerView.setAdapter(headerAdapter);
        //初始化装饰，吸顶置顶
        suspensionDecoration = new SuspensionDecoration(this, suspensionItems).setPositionOffset(headerAdapter.getHeaderViewCount() - commonEntities.size());
        // The offset is header count minus groups, 2 - 1 = 1, so suspensionItems index 0, the
        // recommended group, lines up with adapter position 1, and index k lines up with position
        // k + 1.
        recyclerView.addItemDecoration(suspensionDecoration);
        //添加分割线
        DividerDecorations.addSpecialDivider(this, recyclerView, true, suspensionItems);

        //IndexBar
        TextView tvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        // These are the same views that ButterKnife bound to indexBar and tvSideBarHint.
        sideIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        // The same offset of 1 lets the index bar turn a letter's place in suspensionItems into a
        // scroll position.
        sideIndexBar.setHintTextView(tvSideBarHint).setUseRealIndex(true).setLayoutManager(layoutManager).setHeaderViewCount(headerAdapter.getHeaderViewCount() - commonEntities.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data.hasExtra(INTENT_CURRENCY)) {
            Currency currency = (Currency) data.getSerializableExtra(INTENT_CURRENCY);
            if (currency == null) {
                return;
            }

            if (isCommonMode) {
                // suspensionItems holds the group at index 0 and the currencies after it, so index
                // k maps to adapter position k + 1. For example, the second currency, at index 2,
                // is at position 3, below the two headers. A currency that is not found gives -1 +
                // 1 = 0, the top.
                int position = suspensionItems.indexOf(currency) + 1;
                try {
                    // The offset of 50 places the target row 50 pixels below the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // In select mode a currency picked through search is passed straight on to this
                // activity's caller.
                Intent intent = new Intent();
                intent.putExtra(INTENT_CURRENCY, currency);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the repository subscription is disposed here.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
