/*
 * Shows a detail screen that compares two review records for one piece of content, built from a
 * CheckDiffRecordDetail passed in the launching Intent. initListener2 runs the setup in order. It
 * reads the extras, then turns the detail's one_check and check parts into two ReviewRecord rows.
 * Last, it builds the list adapter with a footer whose message is fetched from the server. The
 * footer request uses contentId and targetType, which initData copies from the check part, so
 * initData must run before initAdapter.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.train.adapter.ReviewRecordAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecordDetail;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.widget.ReviewResponseView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReviewedContentsDetailActivity extends BaseActivity {
    /**
     * Extra key for the Serializable CheckDiffRecordDetail;
     * ReviewedContentsListActivity.showDetail writes the detail under this same key.
     */
    public static final String CHECK_DIFF_DATA_KEY = "check_diff_data";
    private CheckDiffRecordDetail checkDiffDetail;
    /**
     * initData sets contentId and targetType from the check part; with no detail passed both stay
     * 0, and loadReason still sends 0 for both.
     */
    private int contentId;
    private TipDialog copySuccessDialog;
    ReviewRecordAdapter adapter;
    @BindView(2131299262)
    RecyclerView mRecyclerView;
    private String qqGroupNumber;
    private String qqGroupPath;
    private String reason;
    private int targetType;
    @BindView(2131300346)
    TextView tvBack;
    /**
     * The adapter receives this same list instance in initAdapter, so initData must fill it before
     * the adapter is created.
     */
    private List<ReviewRecord> records = new ArrayList();

    /**
     * Any exception while reading the extras or casting the detail is printed and swallowed,
     * leaving the fields null, so initData then adds no rows.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                this.qqGroupPath = intent.getStringExtra("review_qq_group_path");
                this.qqGroupNumber = intent.getStringExtra("review_qq_group_number");
                this.checkDiffDetail = (CheckDiffRecordDetail) intent.getSerializableExtra(CHECK_DIFF_DATA_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the reduce-reason map for contentId and targetType and writes its "reason" entry
     * into the footer view; a failed call and a missing key both end in an empty message.
     */
    private void loadReason(final ReviewResponseView reviewResponseView) {
        RetrofitManager.getInstance().getAuthApi().getReduceReasons(this.contentId, this.targetType).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<Map<String, String>>() {
            @Override
            protected void onFailure(String msg) {
                reviewResponseView.setMessage("");
            }

            @Override
            protected void onSuccess(Map<String, String> map) {
                String reason = map.get("reason");
                if (reason == null) {
                    reason = "";
                }
                reviewResponseView.setMessage(reason);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Also registers the subscription through the activity's addDisposable, besides
                // the base callback's own handling.
                ReviewedContentsDetailActivity.this.addDisposable(disposable);
            }
        });
    }

    /**
     * Needs mRecyclerView already bound by initView. The footer is inflated without a parent and
     * attached through addFooterView, so it appears after the record rows. Its link opens a fixed
     * web page through NativePageRouter's "openWebPage" route.
     */
    private void initAdapter() {
        this.adapter = new ReviewRecordAdapter(this.records);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(this.adapter);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_check_diff_message, null, false);
        TextView textView = (TextView) footerView.findViewById(R.id.tv_open_web_page);
        ReviewResponseView reviewResponseView = (ReviewResponseView) footerView.findViewById(R.id.review_response_view);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(BrowserActivity.URL_KEY, "https://m.app.example/article/webshow/10");
                NativePageRouter.openPage(ReviewedContentsDetailActivity.this, "openWebPage", bundle);
            }
        });
        // The request starts now. Its callback later writes into this same view object, even if
        // that happens before the footer is attached.
        loadReason(reviewResponseView);
        reviewResponseView.setTitle("终审留言");
        this.adapter.addFooterView(footerView);
    }

    /**
     * Builds the dialog on the first call and reuses it afterwards; the tag passed to show is the
     * dialog's class name.
     */
    private void showCopySuccessDialog() {
        if (this.copySuccessDialog == null) {
            this.copySuccessDialog = new TipDialog();
            this.copySuccessDialog.setTitle("复制成功");
            this.copySuccessDialog.setMessage("打开QQ,搜索粘贴,加入我们吧");
            this.copySuccessDialog.setNegativeText("", false);
            this.copySuccessDialog.setPositiveText("好的", true);
        }
        this.copySuccessDialog.show(getSupportFragmentManager(), this.copySuccessDialog.getClass().getName());
    }

    /**
     * Builds two rows in fixed order, first from one_check and then from check. Each row copies
     * the post-check content fields, the part's choose value and its mission type, and gets type
     * -3. Only the check part supplies reason, targetType and contentId.
     */
    private void initData() {
        CheckDiffRecordDetail checkDiffRecordDetail = this.checkDiffDetail;
        if (checkDiffRecordDetail != null) {
            ReviewRecord oneCheckRecord = new ReviewRecord();
            oneCheckRecord.content = checkDiffRecordDetail.one_check.content_after_check.content;
            oneCheckRecord.contentPlus = checkDiffRecordDetail.one_check.content_after_check.plus;
            oneCheckRecord.star = checkDiffRecordDetail.one_check.content_after_check.star;
            oneCheckRecord.category = checkDiffRecordDetail.one_check.content_after_check.cate.get(0);
            oneCheckRecord.role = checkDiffRecordDetail.one_check.content_after_check.role;
            oneCheckRecord.keywords = checkDiffRecordDetail.one_check.content_after_check.keywords;
            oneCheckRecord.audit_choose = checkDiffRecordDetail.one_check.choose;
            oneCheckRecord.type = -3;
            oneCheckRecord.missionType = checkDiffRecordDetail.one_check.mission_type;
            oneCheckRecord.ruleType = checkDiffRecordDetail.one_check.content_after_check.rule.rule_type;
            oneCheckRecord.emoji = checkDiffRecordDetail.one_check.content_after_check.emoji;
            this.records.add(oneCheckRecord);
            ReviewRecord checkRecord = new ReviewRecord();
            checkRecord.content = checkDiffRecordDetail.check.content_after_check.content;
            checkRecord.contentPlus = checkDiffRecordDetail.check.content_after_check.plus;
            checkRecord.star = checkDiffRecordDetail.check.content_after_check.star;
            checkRecord.category = checkDiffRecordDetail.check.content_after_check.cate.get(0);
            checkRecord.role = checkDiffRecordDetail.check.content_after_check.role;
            checkRecord.keywords = checkDiffRecordDetail.check.content_after_check.keywords;
            checkRecord.audit_choose = checkDiffRecordDetail.check.choose;
            checkRecord.type = -3;
            checkRecord.missionType = checkDiffRecordDetail.check.mission_type;
            checkRecord.ruleType = checkDiffRecordDetail.check.content_after_check.rule.rule_type;
            checkRecord.emoji = checkDiffRecordDetail.check.content_after_check.emoji;
            this.records.add(checkRecord);
            this.reason = checkDiffRecordDetail.check.reason;
            this.targetType = checkDiffRecordDetail.check.target_type;
            this.contentId = checkDiffRecordDetail.check.content_id;
        }
    }

    /**
     * Tapping the back text finishes the activity without setting a result.
     */
    private void initListener() {
        this.tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewedContentsDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void initListener2() {
        // Relies on initView's ButterKnife.bind having run, because initAdapter uses mRecyclerView
        // and initListener uses tvBack.
        readIntentExtras();
        initData();
        initAdapter();
        initListener();
    }

    @Override
    protected void initView() {
        // ButterKnife locates the generated ReviewedContentsDetailActivity_ViewBinding, which
        // fills mRecyclerView and tvBack.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_reviewed_contents_detail;
    }
}
