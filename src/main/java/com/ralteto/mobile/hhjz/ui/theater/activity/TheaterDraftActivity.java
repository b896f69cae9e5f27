/*
 * Shows a theater's chapters in two fragments stacked in one container, with two tab views that
 * switch which one is visible. initView reads the theater from the launching intent and attaches
 * both fragments. mainLogic and onActivityResult ask the presenter for the chapter list, and
 * getChapterListSuccess splits the result by status and hands each part to its fragment. Every
 * list request reads the theater's guide id, so the theater must arrive in the intent.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity;
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterDraftContract;
import com.ralteto.mobile.hhjz.ui.theater.fragment.TheaterDraftFragment;
import com.ralteto.mobile.hhjz.ui.theater.fragment.TheaterSubmitedFragment;
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterDraftPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's chapters of a theater on two tabs: drafts, and those submitted. Both lists come from
 * the server's draft list; an edited draft comes back here to be listed again.
 */
public class TheaterDraftActivity extends MvpBaseActivity<TheaterDraftContract.IPresenter> implements TheaterDraftContract.IView {

    /**
     * A result with this request code reloads the chapter list, whatever the result code.
     */
    private static final int REQUEST_CODE_EDIT = 1002;

    private TheaterEntity theaterEntity;
    /**
     * Both fragments are created with the activity and kept for its whole life, so refreshData and
     * tab switches reach the same instances that initView attached.
     */
    private final TheaterDraftFragment draftFragment = new TheaterDraftFragment();
    private final TheaterSubmitedFragment submittedFragment = new TheaterSubmitedFragment();
    private TextView tabDraft;
    private TextView tabSubmitted;

    @Override
    protected int getResId() {
        return R.layout.activity_theater_draft;
    }

    @Override
    protected TheaterDraftContract.IPresenter getPresenterImpl() {
        return new TheaterDraftPresenter();
    }

    @Override
    protected MvpView getViewImpl() {
        return this;
    }

    public TheaterEntity getTheaterEntity() {
        return theaterEntity;
    }

    @Override
    protected void initView() {
        // Stays null when the intent has no INTENT_THEATER extra; mainLogic and onActivityResult
        // then fail on getGuide_id.
        theaterEntity = (TheaterEntity) getIntent().getSerializableExtra("INTENT_THEATER");
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        tabDraft = findViewById(R.id.tvTabDraft);
        tabSubmitted = findViewById(R.id.tvTabSubmitted);
        // commitNow attaches both fragments at once, so they exist before any tab click or list
        // result reaches them. The submitted fragment starts hidden.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContainer, draftFragment)
                .add(R.id.flContainer, submittedFragment)
                .hide(submittedFragment)
                .commitNow();
        tabDraft.setOnClickListener(v -> showTab(draftFragment, submittedFragment));
        tabSubmitted.setOnClickListener(v -> showTab(submittedFragment, draftFragment));
        tabDraft.setSelected(true);
    }

    /**
     * Shows one fragment and hides the other without re-creating either, then selects only the tab
     * view that matches the shown fragment.
     */
    private void showTab(Fragment show, Fragment hide) {
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
        tabDraft.setSelected(show == draftFragment);
        tabSubmitted.setSelected(show == submittedFragment);
    }

    @Override
    protected void mainLogic() {
        presenter.getChapterList(theaterEntity.getGuide_id());
    }

    public void createNewChapter() {
        TheaterCreateActivity.start(this, theaterEntity);
    }

    public void onActionClick() {
        createNewChapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads even after a cancel, because resultCode is not checked.
        if (requestCode == REQUEST_CODE_EDIT) {
            presenter.getChapterList(theaterEntity.getGuide_id());
        }
    }

    @Override
    public void getChapterListSuccess(List<ChapterListEntity> chapters) {
        List<ChapterListEntity> drafts = new ArrayList<>();
        List<ChapterListEntity> submitted = new ArrayList<>();
        // A null list is handled like an empty one: both fragments get empty lists and the bottom
        // view is hidden.
        if (chapters != null) {
            // Status 0 means draft and any other status means submitted. For statuses 0, 1, 0, 2
            // the drafts tab gets two chapters and the submitted tab gets two.
            for (ChapterListEntity chapter : chapters) {
                (chapter.getStatus() == 0 ? drafts : submitted).add(chapter);
            }
        }
        draftFragment.refreshData(drafts);
        submittedFragment.refreshData(submitted);
        // The draft fragment's bottom view shows only while there is at least one draft.
        if (drafts.isEmpty()) {
            draftFragment.hideBottomView();
        } else {
            draftFragment.showBottomView();
        }
    }

    @Override
    public void getChapterListFailure(String msg) {
        // Only shows a toast; the fragments keep the lists they already had.
        ToastUtils.show(msg, false);
    }

    @Override
    public void deleteChapterSuccess(int position) {
    }

    @Override
    public void deleteChapterFailure(String msg) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
