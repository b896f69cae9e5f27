/*
 * Edits one chapter's content list in TheaterCreateContentView, filled from a TheaterChapter in
 * the intent or from an empty one, with the theater's stars offered by the bottom view and the
 * dialogs. Each added line is sent to the presenter's saveContent, with the theater id, pageId and
 * its position, before it is inserted into the view. The done button opens a two-option dialog;
 * loadNextStep previews at step 3, and finishEditing saves with the submit flag set.
 * onChapterSaved stores the guide id as pageId and then submits, and onChapterSubmitted posts an
 * event and closes the screen.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.TheaterCreatePreviewDataEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper;
import com.ralteto.mobile.hhjz.theater.audio.TheaterAudioHelper;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.event.SubmitChapterSuccessEvent;
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.SubmitWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterMasterItemEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity;
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterCreateContract;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterChapterInsertDialog;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterChapterTextEditDialog;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TwoOptionSelectorDialog;
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterCreatePresenter;
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomBoardView;
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView;
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView;
import com.ralteto.mobile.hhjz.ui.train.dialog.InputDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Ref;

/**
 * Writes one chapter of a theater: lines of its stars and the narrator, pictures, audio, video,
 * links and reply options. Each line is kept on the device as it is added; "完成" previews the
 * chapter or saves and submits it.
 */
public class TheaterCreateActivity extends MvpBaseActivity<TheaterCreateContract.IPresenter>
        implements TheaterCreateContract.IView, TheaterCreateBottomView.IClickListener,
        TheaterCreateBottomBoardView.IBoardClickListener, TheaterCreateContentView.IContentListener {

    /**
     * These are the extra keys shared by the start methods and initView; only startEdit puts
     * INTENT_REFUSE_REASON.
     */
    private static final String INTENT_THEATER = "INTENT_THEATER";
    private static final String INTENT_GUIDE_ID = "intent_guide_id";
    private static final String INTENT_STATUS = "intent_status";
    private static final String INTENT_CHAPTER = "intent_chapter";
    private static final String INTENT_REFUSE_REASON = "intent_refuse_reason";

    private TheaterEntity theaterEntity;
    /** The chapter's guide id: empty until the server has saved it once. */
    private String pageId = "";
    /**
     * This is passed unchanged to the audio dialog; nothing else on this screen reads it.
     */
    private int status;
    /**
     * It is set from outside through setStep; loadNextStep acts only at 3 and then puts it back to
     * 1.
     */
    private int step = 1;
    /**
     * -1 means no board slot is pending, so getCurrentIndex falls back to the end of the list.
     */
    private int insertPosition = -1;
    private TheaterCreateContentView contentView;
    private TheaterCreateBottomView bottomView;
    private EditText etChapterName;
    private TheaterAudioHelper audioHelper;
    /**
     * Index 0 is an empty entity, followed by one entity per cast star and then a footer entity;
     * the same list goes to the bottom view and to both edit dialogs.
     */
    private final List<TheaterStarEntity> stars = new ArrayList<>();

    /** A new chapter of the theater. */
    public static void start(Context context, TheaterEntity theaterEntity) {
        Intent intent = new Intent(context, TheaterCreateActivity.class);
        intent.putExtra(INTENT_THEATER, theaterEntity);
        context.startActivity(intent);
    }

    /** A chapter already written (a draft, or one sent back with a refuse reason). */
    public static void startEdit(Activity activity, String guideId, int status, TheaterChapter chapter,
                                 TheaterEntity theaterEntity, TheaterChapterMasterItemEntity.RefuseReason refuseReason) {
        // This builds the same intent as startForResult, plus the refuse reason that initView
        // shows as a notice.
        activity.startActivity(editIntent(activity, guideId, status, chapter, theaterEntity)
                .putExtra(INTENT_REFUSE_REASON, refuseReason));
    }

    public static void startForResult(Activity activity, String guideId, int status, TheaterChapter chapter,
                                      TheaterEntity theaterEntity, int requestCode) {
        activity.startActivityForResult(editIntent(activity, guideId, status, chapter, theaterEntity), requestCode);
    }

    private static Intent editIntent(Activity activity, String guideId, int status, TheaterChapter chapter, TheaterEntity theaterEntity) {
        return new Intent(activity, TheaterCreateActivity.class)
                .putExtra(INTENT_THEATER, theaterEntity)
                .putExtra(INTENT_GUIDE_ID, guideId)
                .putExtra(INTENT_STATUS, status)
                .putExtra(INTENT_CHAPTER, chapter);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_theater_create;
    }

    @Override
    protected TheaterCreateContract.IPresenter getPresenterImpl() {
        return new TheaterCreatePresenter();
    }

    @Override
    protected MvpView getViewImpl() {
        return this;
    }

    public TheaterCreateContract.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initView() {
        theaterEntity = (TheaterEntity) getIntent().getSerializableExtra(INTENT_THEATER);
        String guideId = getIntent().getStringExtra(INTENT_GUIDE_ID);
        // A missing extra is kept as an empty string rather than null, because pageId is passed as
        // is to saveContent, saveChapter and the audio dialog.
        pageId = guideId == null ? "" : guideId;
        status = getIntent().getIntExtra(INTENT_STATUS, 0);
        TheaterChapter chapter = (TheaterChapter) getIntent().getSerializableExtra(INTENT_CHAPTER);
        // With no chapter in the intent, a new chapter starts from generateEmptyTheaterChapter.
        if (chapter == null) {
            chapter = TheaterChapter.generateEmptyTheaterChapter();
        }
        audioHelper = new TheaterAudioHelper(this);
        contentView = findViewById(R.id.contentView);
        bottomView = findViewById(R.id.bottomView);
        etChapterName = findViewById(R.id.etChapterName);
        etChapterName.setText(chapter.getName());
        contentView.setListener(this);
        // Content entries are built with the theater id, so the theater entity must be read before
        // this line.
        contentView.setData(chapter.generateTheaterCreateContentList(getTheaterId()));
        bottomView.setListener(this);
        bottomView.setBoardListener(this);
        stars.add(new TheaterStarEntity());
        List<UStar> cast = theaterEntity.getStars();
        if (cast.isEmpty() && !TextUtils.isEmpty(theaterEntity.getStar_autokids())) {
            // a theater read back from the database keeps its stars' keys only: the stars stored for it, as its settings list them
            cast = HelperRegistry.getUStarRepository().listStarsByKeys(Arrays.asList(theaterEntity.getStar_autokids().split(",")),
                    theaterEntity.getGroup_chat_key());
        }
        for (UStar star : cast) {
            TheaterStarEntity entity = new TheaterStarEntity();
            entity.ustar = star;
            stars.add(entity);
        }
        TheaterStarEntity footer = new TheaterStarEntity();
        footer.isFooter = true;
        stars.add(footer);
        bottomView.setStars(stars);
        TheaterChapterMasterItemEntity.RefuseReason reason =
                (TheaterChapterMasterItemEntity.RefuseReason) getIntent().getSerializableExtra(INTENT_REFUSE_REASON);
        // A reason with empty text shows no notice.
        if (reason != null && !TextUtils.isEmpty(reason.text)) {
            ToastUtils.show(reason.text, false);
        }
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        TextView done = findViewById(R.id.tvDone);
        // Each tap builds a new dialog; the choice is handled by a StepChangeListener that is
        // given this screen.
        done.setOnClickListener(v -> new TwoOptionSelectorDialog(new Pair<>("预览", "提交"), new StepChangeListener(this))
                .show(getSupportFragmentManager()));
    }

    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    public String getTheaterId() {
        return theaterEntity.getTheater_id();
    }

    public String getPageId() {
        return pageId;
    }

    /** Where the next line goes: the slot a board item was opened for, else the end. */
    public int getCurrentIndex() {
        // Example: with 5 lines and no pending slot the next line goes at 5; with slot 2 pending
        // it goes at 2.
        return insertPosition >= 0 ? insertPosition : contentView.getData().size();
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** Step 3 previews the chapter as readers will see it. */
    public void loadNextStep() {
        if (step == 3) {
            // The list is copied before posting, so later inserts or removals in the view do not
            // change the posted list. The event is sticky, so the preview screen can still read it
            // after it starts.
            EventBusHelper.postStickyEvent(new TheaterCreatePreviewDataEvent(new ArrayList<>(contentView.getData())));
            TheaterCreatePreviewActivity.Companion.routeActivity(this, chapterName(), theaterEntity.getSelf_nick(), theaterEntity.getGroup_chat_key());
            // The step goes back to 1, so another preview needs the step set to 3 again.
            step = 1;
        }
    }

    /** Saves the chapter to the theater's drafts and submits it. */
    public void finishEditing() {
        // An empty content list is refused with a notice before any presenter call.
        if (contentView.getData().isEmpty()) {
            ToastUtils.show("还没有写内容哦", false);
            return;
        }
        // The last argument is the submit flag; onChapterSaved receives a flag and submits only
        // when it is set.
        presenter.saveChapter(theaterEntity.getGuide_id(), pageId, currentChapter(), true);
    }

    private String chapterName() {
        String name = etChapterName.getText().toString().trim();
        // A name that is empty after trimming becomes the default title, for both the preview and
        // the saved chapter.
        return name.isEmpty() ? "无标题" : name;
    }

    private TheaterChapter currentChapter() {
        TheaterChapter chapter = new TheaterChapter();
        chapter.name = chapterName();
        // The chat entries are built from the view's current content through
        // LocalCacheHelper.toGuideItems each time a chapter is assembled.
        chapter.chat = LocalCacheHelper.toGuideItems(contentView.getData());
        return chapter;
    }

    private void add(TheaterCreateContentEntity content, int position) {
        presenter.saveContent(getTheaterId(), pageId, content, position);
        contentView.insertContent(content, position);
    }

    @Override
    public void onSend(TheaterCreateContentEntity content) {
        add(content, contentView.getData().size());
    }

    @Override
    public void onInsertAbove(TheaterCreateContentEntity content, int position) {
        add(content, position);
    }

    @Override
    public void onInsertBelow(TheaterCreateContentEntity content, int position) {
        add(content, position + 1);
    }

    @Override
    public void onConfirm(TheaterCreateContentEntity content, int position) {
        // An edit replaces the line in the view only; no saveContent call is made for it.
        contentView.updateContent(content, position);
    }

    @Override
    public void onAddNewStar(List<UStar> uStars) {
        ToastUtils.show("在剧本设置里添加演员", false);
    }

    @Override
    public void onCanceled() {
        // Dismissing a dialog drops any pending slot.
        insertPosition = -1;
    }

    @Override
    public void onContentClick(TheaterCreateContentEntity entity, int position) {
        // "text" and "aside" entries open the text editor. Every other type opens the insert
        // dialog below the entry, and that dialog also gets the board listener.
        if ("text".equals(entity.contentType) || "aside".equals(entity.contentType)) {
            TheaterChapterTextEditDialog dialog = new TheaterChapterTextEditDialog();
            dialog.setStarsWithoutSwitchDialog(stars);
            dialog.onEdit(entity, position);
            dialog.setListener(this);
            dialog.showDialog(getSupportFragmentManager());
        } else {
            TheaterChapterInsertDialog dialog = new TheaterChapterInsertDialog();
            dialog.setStarsWithoutSwitchDialog(stars);
            dialog.onInsertBelow(entity, position);
            dialog.setListener(this);
            dialog.setBoardListener(this);
            dialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onFirstItemClick(int clickPosition, int clickType, UStar star) {
        ToastUtils.show("图片请在剧本群里发送", false);
    }

    @Override
    public void onSecondItemClick(int clickPosition, int clickType, UStar star) {
        ToastUtils.show("视频请在剧本群里发送", false);
    }

    @Override
    public void onThirdItemClick(int clickPosition, int clickType, UStar star) {
        // The slot is set only for the getCurrentIndex call in the argument list and cleared right
        // after, so later sends go to the end again.
        insertPosition = clickPosition;
        audioHelper.openAudioDialog(star, getCurrentIndex(), true, false, "", null, contentView, 0,
                bottomView, null, pageId, status, getSupportFragmentManager(), 0);
        insertPosition = -1;
    }

    /** Reply options for the last line: each text typed becomes one option. */
    @Override
    public void onFourthItemClick() {
        // A position below 0 is treated as no line yet, and nothing opens.
        int index = contentView.getLastPosition();
        if (index < 0) {
            ToastUtils.show("先写一句台词吧", false);
            return;
        }
        TheaterCreateContentEntity entity = contentView.getContent(index);
        // The options are copied into a new list, so the handler works on a copy and a null list
        // becomes an empty one.
        List<SelectReplyEntity> list = entity.select_tpl == null ? new ArrayList<>() : new ArrayList<>(entity.select_tpl);
        // The index is passed in a Ref.IntRef, so the handler receives it as a mutable holder.
        Ref.IntRef ref = new Ref.IntRef();
        ref.element = index;
        new InputDialog("输入选项", 20, false, new ReplyTemplateHandler(list, entity, this, ref))
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void onChapterSaved(String chapterGuideId, boolean submit) {
        // The saved guide id replaces pageId, so later content saves and chapter saves refer to
        // the saved chapter.
        pageId = chapterGuideId;
        if (submit) {
            presenter.submitChapter(chapterGuideId);
        }
    }

    @Override
    public void onChapterSubmitted(SubmitWrapper result) {
        ToastUtils.show("提交成功", true);
        // The event carries the theater id in an intent extra for whoever listens for it.
        EventBusHelper.postEvent(new SubmitChapterSuccessEvent(new Intent().putExtra("INTENT_THEATER_ID", getTheaterId())));
        // RESULT_OK reaches a caller that opened the screen through startForResult.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onChapterFailed(String msg) {
        ToastUtils.show(msg, false);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The audio helper is stopped when the screen is destroyed.
        audioHelper.stop();
    }
}
