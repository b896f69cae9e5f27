/*
 * Shows the reviewer's mission queue in a list and submits a verdict on its head. The records list
 * is shared with ReviewRecordAdapter. showReviewRecords refills it from the presenter, and pass
 * and refuse send the first record's fields through submitMission. showMissionSubmitResult drops
 * that record and reloads the queue when none remain. The last page is kept for the counts handed
 * to the reviewed-contents screen, and the guide info supplies the rule link.
 */
package com.ralteto.mobile.hhjz.ui.train.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.ReviewedContentsListActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.train.adapter.ReviewRecordAdapter;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewApplyGuardStarBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewMissionSubmitWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecordWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.StickerMission;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.ReviewRecordContract;
import com.ralteto.mobile.hhjz.ui.train.presenter.ReviewRecordPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The review queue, TrainAndReviewActivity's second tab: the missions handed to the reviewer, the
 * first of which is passed or refused with the buttons below the list.
 */
public class ReviewRecordFragment extends MvpBaseFragment<ReviewRecordPresenter> implements ReviewRecordContract.View2 {

    /** audit_choose: 4 passes every part of the mission, 2 refuses it by the first reason. */
    private static final int CHOOSE_PASS = 4;
    private static final int CHOOSE_REFUSE = 2;

    /**
     * This list is owned here and handed to the adapter by reference, so every change is followed
     * by refreshList to redraw it.
     */
    private final List<ReviewRecord> records = new ArrayList<>();
    private ReviewRecordAdapter adapter;
    private View emptyView;
    private ReviewRecordWrapper lastPage;
    /**
     * This is set from the guide info. While it is empty, taps on a row's rule link do nothing.
     */
    private String ruleUrl;

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_review_record;
    }

    @Override
    public ReviewRecordPresenter createPresenter() {
        return new ReviewRecordPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void setupViews(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_review);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReviewRecordAdapter(records);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.read_review_rule && !TextUtils.isEmpty(ruleUrl)) {
                startActivity(new Intent(getActivity(), BrowserActivity.class).putExtra(BrowserActivity.URL_KEY, ruleUrl));
            }
        });
        emptyView = rootView.findViewById(R.id.tv_empty);
        rootView.findViewById(R.id.tv_pass).setOnClickListener(v -> submit(CHOOSE_PASS));
        rootView.findViewById(R.id.tv_refuse).setOnClickListener(v -> submit(CHOOSE_REFUSE));
        rootView.findViewById(R.id.tv_reviewed_contents).setOnClickListener(v -> openReviewedContents());
    }

    /** The contents this reviewer has reviewed, with the final review's counts the queue last reported. */
    private void openReviewedContents() {
        Intent intent = new Intent(getActivity(), ReviewedContentsListActivity.class);
        // Before any page has loaded, lastPage is null and the screen opens with no count extras.
        if (lastPage != null) {
            intent.putExtra("auditPassCheckCount", lastPage.audit_pass_check_count);
            intent.putExtra("auditRejectDiffCount", lastPage.audit_reject_diff_count);
            intent.putExtra("auditPassSameCount", lastPage.audit_pass_same_count);
            intent.putExtra("auditPassCheckPercent", lastPage.audit_pass_check_percent);
        }
        startActivity(intent);
    }

    @Override
    protected void initData() {
        presenter.loadReviewRecords(true);
        presenter.loadTrainDaoDao();
    }

    private void submit(int auditChoose) {
        // With an empty queue, neither button sends anything, and the toast says no review
        // missions remain today.
        if (records.isEmpty()) {
            ToastUtils.show("今日已无审核任务啦");
            return;
        }
        // Only the head of the queue is ever judged, and showMissionSubmitResult removes it
        // afterwards.
        ReviewRecord record = records.get(0);
        StringBuilder roleIds = new StringBuilder();
        if (record.role != null) {
            for (ReviewRecord.RoleBean role : record.role) {
                // Role ids are joined with commas and no trailing separator: roles 3 and 7 give
                // "3,7", and no roles give an empty string.
                roleIds.append(roleIds.length() == 0 ? "" : ",").append(role.role_id);
            }
        }
        // A missing category or star is sent as id 0, and only a record's first star is sent. A
        // missing content body is sent as an empty string.
        int cateId = record.category == null ? 0 : record.category.cate_id;
        int starId = record.star == null || record.star.isEmpty() ? 0 : record.star.get(0).star_id;
        String content = record.content == null ? "" : record.content.content;
        // A refusal adds "1" in the slot after ruleType. A pass leaves that slot empty, like the
        // other blank strings.
        presenter.submitMission(record.mission_id, auditChoose, record.mtime, record.rule_id, roleIds.toString(),
                cateId, starId, record.keywords, record.remark, content, "", "", record.ruleType,
                auditChoose == CHOOSE_REFUSE ? "1" : "", "");
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        // The empty hint follows the list: it is shown when there are no records and hidden
        // otherwise.
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showReviewRecords(ReviewRecordWrapper reviewRecordWrapper) {
        // Each page replaces the queue entirely. A page without corpus leaves the queue empty, so
        // the hint is shown.
        lastPage = reviewRecordWrapper;
        records.clear();
        if (reviewRecordWrapper.corpus != null) {
            records.addAll(reviewRecordWrapper.corpus);
        }
        adapter.setCounts(reviewRecordWrapper.pass_mission, reviewRecordWrapper.total_mission);
        refreshList();
    }

    @Override
    public void showMissionSubmitResult(ReviewMissionSubmitWrapper.ReviewMissionSubmitBean bean) {
        ToastUtils.show("审核已提交", true);
        // A null result still shows the success toast, but the queue keeps its head and the counts
        // stay as they were.
        if (bean == null) {
            return;
        }
        adapter.setCounts(bean.passMission, bean.totalMission);
        // The judged head is dropped. Once the last one is gone, a fresh page is requested.
        if (!records.isEmpty()) {
            records.remove(0);
        }
        if (records.isEmpty()) {
            presenter.loadReviewRecords(true);
        }
        refreshList();
    }

    @Override
    public void showReviewRecord(ReviewRecord record) {
        // Every row with the same mission id is replaced, not just the first. With no match, the
        // list is unchanged but still redrawn.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).mission_id == record.mission_id) {
                records.set(i, record);
            }
        }
        refreshList();
    }

    @Override
    public void showApiError(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showReviewRecordsError(String message) {
        ToastUtils.show(message);
        // After a failed load, the old rows stay and the empty hint is recomputed from them.
        refreshList();
    }

    @Override
    public void showUploadFailed(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showTrainDaoDaoError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showGuardStarError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onReviewSubmitted(int status) {
        // Submitting, deleting or cancelling a review all end in a full reload of the queue.
        presenter.loadReviewRecords(true);
    }

    @Override
    public void onReviewDeleted(int reviewId) {
        presenter.loadReviewRecords(true);
    }

    @Override
    public void onReviewCancelled() {
        presenter.loadReviewRecords(true);
    }

    @Override
    public void showReviewStars(ReviewStarWrapper starWrapper, boolean reviewMode) {
    }

    @Override
    public void showCopyrightMap(Map<String, String> copyrightIdsMap) {
    }

    @Override
    public void onRequestFailed() {
    }

    @Override
    public void onRecordUploaded(int position) {
    }

    @Override
    public void showTrainDaoDao(TrainDaoDaoWrapper daoDaoWrapper) {
        // the review tab's rule link opens the review rules the guide info names
        ruleUrl = daoDaoWrapper == null ? null : daoDaoWrapper.rule_url;
        // The host screen is told the same url only when it is a TrainAndReviewActivity and the
        // url is not empty. A null or empty url changes nothing there.
        if (daoDaoWrapper != null && !TextUtils.isEmpty(daoDaoWrapper.rule_url) && getActivity() instanceof TrainAndReviewActivity) {
            ((TrainAndReviewActivity) getActivity()).setCustomRuleUrl(daoDaoWrapper.rule_url);
        }
    }

    @Override
    public void showEmoticonCategories(List<EmoticonsCategory> it) {
    }

    @Override
    public void showGuardStar(int applied, ReviewApplyGuardStarBean starBean) {
    }

    @Override
    public void showStickerMission(StickerMission mission) {
    }

    @Override
    public void onStickerMissionFailed() {
    }

    @Override
    public void showCheckResult(int check) {
    }

    @Override
    public void showHelpSignName(String imgUrl, int id) {
    }

    @Override
    public void renderPage(List<EmoticonsCategory> categories) {
    }

    @Override
    public void showMainImage(String url) {
    }

    @Override
    public void showPlusImage(int position, String url) {
    }

    @Override
    public void showPlusAudio(int position, String url) {
    }
}
