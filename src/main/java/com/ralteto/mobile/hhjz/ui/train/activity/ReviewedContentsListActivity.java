/*
 * Shows a paged list of review-comparison records with summary counts, and opens the detail screen
 * for a tapped record. initView binds the views, wires the listeners and the adapter, and fills
 * the four counters from Intent extras. initListener2 starts the first load. The presenter answers
 * through showRecords, onListLoadFailed, showDetail and onDetailLoadFailed. The refreshing flag,
 * set by each requestList call, tells those callbacks whether a result belongs to a
 * pull-to-refresh or a load-more; the other gesture is disabled while that request is pending.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.train.adapter.CheckDiffRecordAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecordDetail;
import com.ralteto.mobile.hhjz.ui.train.contract.ReviewedContentsListContract;
import com.ralteto.mobile.hhjz.ui.train.presenter.ReviewedContentsListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReviewedContentsListActivity extends MvpBaseActivity<ReviewedContentsListPresenter> implements ReviewedContentsListContract.View2 {
    private static final String DES_TIP_DIALOG_TAG = "desTipDialog";
    private static final String TAG = "ReviewedContentsListAct";
    private CheckDiffRecordAdapter adapter;
    @BindView(R.id.ll_checked_tip)
    LinearLayout llCheckedTip;
    @BindView(R.id.ll_passed_tip)
    LinearLayout llPassedTip;
    @BindView(R.id.ll_refuse_tip)
    LinearLayout llRefuseTip;
    @BindView(R.id.ll_same_percent)
    LinearLayout llSamePercent;
    @BindView(2131299262)
    RecyclerView mRecyclerView;
    @BindView(2131299784)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private String qqGroupNumber;
    private String qqGroupPath;
    @BindView(2131300346)
    TextView tvBack;
    @BindView(R.id.tv_checked)
    TextView tvChecked;
    @BindView(R.id.tv_passed)
    TextView tvPassed;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    private TipDialog tipDialog;
    /**
     * Created with the activity and reused for every detail request; a row tap shows it, and
     * showDetail or onDetailLoadFailed dismiss it.
     */
    private LoadingDialog loadingDialog = new LoadingDialog();
    private List<CheckDiffRecord> records = new ArrayList();
    /**
     * True when the pending list request replaces the list, false when it appends a page;
     * requestList sets it before each presenter call.
     */
    private boolean refreshing = true;

    /**
     * Needs the views bound first. The adapter shares the records list, so positions from its
     * listeners index straight into records. Load-more asks for the next page with refresh set to
     * false.
     */
    private void setupRecyclerView() {
        this.adapter = new CheckDiffRecordAdapter(this.records);
        this.adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_check_diff, (ViewGroup) this.mRecyclerView.getParent(), false));
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ReviewedContentsListActivity.this.requestList(false);
            }
        }, this.mRecyclerView);
        this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only taps on the ll_checked_item child open details. A second tap before the
                // reply does not show the loading dialog again, but it still sends another
                // loadDetail.
                if (view.getId() == R.id.ll_checked_item) {
                    if (!ReviewedContentsListActivity.this.loadingDialog.isDialogShowing()) {
                        ReviewedContentsListActivity.this.loadingDialog.show(ReviewedContentsListActivity.this.getSupportFragmentManager(), ReviewedContentsListActivity.TAG);
                    }
                    ReviewedContentsListActivity.this.presenter.loadDetail(ReviewedContentsListActivity.this.records.get(position).contentId, ReviewedContentsListActivity.this.records.get(position).missionType);
                }
            }
        });
        // Each tip row opens an explanation dialog; taps are throttled to avoid repeated dialogs.
        this.disposables.add(RxView.clicks(this.llCheckedTip).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                ReviewedContentsListActivity.this.showDescriptionDialog("被终审：你点击“通过”的语料被终审的数量");
            }
        }));
        this.disposables.add(RxView.clicks(this.llRefuseTip).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                ReviewedContentsListActivity.this.showDescriptionDialog("和终审不一致：你点击通过但终审结果是“拒绝”的语料数量");
            }
        }));
        this.disposables.add(RxView.clicks(this.llPassedTip).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                ReviewedContentsListActivity.this.showDescriptionDialog("和终审一致：你点击通过、终审结果也是“通过”的语料数量");
            }
        }));
        this.disposables.add(RxView.clicks(this.llSamePercent).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                ReviewedContentsListActivity.this.showDescriptionDialog("终审一致率：和终审一致/被终审数");
            }
        }));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(this.adapter);
    }

    /**
     * Disables the competing gesture for the duration: a refresh turns off load-more, and a
     * load-more turns off swipe-to-refresh. showRecords or onListLoadFailed turn it back on.
     */
    private void requestList(boolean refresh) {
        this.refreshing = refresh;
        if (refresh) {
            this.adapter.setEnableLoadMore(false);
        } else {
            this.mSwipeRefreshLayout.setEnabled(false);
        }
        this.presenter.loadList(refresh);
    }

    /**
     * One dialog is built on first use and reused; only its message changes per call, and
     * confirming just dismisses it.
     */
    private void showDescriptionDialog(String message) {
        if (this.tipDialog == null) {
            this.tipDialog = new TipDialog();
            this.tipDialog.setTitle("说明");
            this.tipDialog.setPositiveText("知道了", true);
            this.tipDialog.setNegativeText("", false);
            this.tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                @Override
                public void onConfirmed(String text) {
                    ReviewedContentsListActivity.this.tipDialog.dismiss();
                }
            });
        }
        this.tipDialog.setMessage(message);
        this.tipDialog.show(getSupportFragmentManager(), DES_TIP_DIALOG_TAG);
    }

    private void initListener() {
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReviewedContentsListActivity.this.requestList(true);
            }
        });
        this.tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewedContentsListActivity.this.finish();
            }
        });
    }

    /**
     * Restores both gestures. After a failed load-more the adapter shows its failure state; after
     * a failed refresh, load-more is enabled again. In both cases the refresh spinner stops.
     */
    @Override
    public void onListLoadFailed() {
        if (!this.refreshing) {
            this.adapter.loadMoreFail();
        } else {
            this.adapter.setEnableLoadMore(true);
        }
        this.mSwipeRefreshLayout.setEnabled(true);
        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public ReviewedContentsListPresenter createPresenter() {
        return new ReviewedContentsListPresenter();
    }

    /**
     * Example: a load-more returning 7 records calls loadMoreEnd and then appends them, while one
     * returning 20 calls loadMoreComplete so the next page can be requested. A refresh accepts any
     * size.
     */
    @Override
    public void showRecords(List<CheckDiffRecord> list) {
        // A refresh replaces the whole list and enables load-more again.
        if (this.refreshing) {
            this.adapter.setEnableLoadMore(true);
            this.records.clear();
            this.records.addAll(list);
            this.adapter.notifyDataSetChanged();
            this.mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A full page of 20 means more records may follow.
        if (list.size() == 20) {
            this.adapter.loadMoreComplete();
        } else {
            this.adapter.loadMoreEnd();
        }
        this.records.addAll(list);
        this.adapter.notifyDataSetChanged();
        this.mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Passes the loaded detail and the two group extras under the keys that
     * ReviewedContentsDetailActivity.readIntentExtras reads back.
     */
    @Override
    public void showDetail(CheckDiffRecordDetail checkDiffRecordDetail) {
        if (this.loadingDialog.isDialogShowing()) {
            this.loadingDialog.dismiss();
        }
        Intent intent = new Intent(this, ReviewedContentsDetailActivity.class);
        intent.putExtra(ReviewedContentsDetailActivity.CHECK_DIFF_DATA_KEY, checkDiffRecordDetail);
        intent.putExtra("review_qq_group_path", this.qqGroupPath);
        intent.putExtra("review_qq_group_number", this.qqGroupNumber);
        startActivity(intent);
    }

    /**
     * First list request, run as a refresh; it needs the adapter that initView creates.
     */
    @Override
    protected void initListener2() {
        requestList(true);
    }

    /**
     * The failure is only logged; the loading dialog closes and the user stays on the list.
     */
    @Override
    public void onDetailLoadFailed() {
        if (this.loadingDialog.isDialogShowing()) {
            this.loadingDialog.dismiss();
        }
        LogUtils.logDebug(TAG, "获取详情失败");
    }

    /**
     * Binding comes first because initListener and setupRecyclerView use the bound views. Any
     * missing count extra defaults to 0.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        initListener();
        setupRecyclerView();
        Intent intent = getIntent();
        if (intent != null) {
            int checkedCount = intent.getIntExtra("auditPassCheckCount", 0);
            int rejectDiffCount = intent.getIntExtra("auditRejectDiffCount", 0);
            int passSameCount = intent.getIntExtra("auditPassSameCount", 0);
            float checkPercent = intent.getFloatExtra("auditPassCheckPercent", 0.0f);
            this.qqGroupPath = intent.getStringExtra("review_qq_group_path");
            this.qqGroupNumber = intent.getStringExtra("review_qq_group_number");
            this.tvChecked.setText(String.valueOf(checkedCount));
            this.tvRefuse.setText(String.valueOf(rejectDiffCount));
            this.tvPassed.setText(String.valueOf(passSameCount));
            // String.valueOf on a float keeps a decimal part, so 87.5f shows as "87.5%" and a
            // missing extra shows as "0.0%".
            this.tvPercent.setText(String.valueOf(checkPercent) + "%");
        }
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_reviewed_contents_list;
    }
}
