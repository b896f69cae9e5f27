/*
 * Edits the reply list of one corpus entry for one star and hands the result back. The caller
 * passes a TrainContentWrapper as JSON and the star as a serializable extra. initView rebuilds the
 * wrapper, fills TheaterCreateContentView from it and wires TheaterCreateBottomView, whose send,
 * insert and confirm callbacks edit that view's list and set the changed flag. Preview copies the
 * list into a sticky event before opening the preview screen. Done converts the list to guide
 * items and asks the presenter whether it may be submitted; only then does it post the completion
 * event and close.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.app.Activity;
import android.content.Intent;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.TheaterCreatePreviewDataEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper;
import com.ralteto.mobile.hhjz.theater.audio.TheaterAudioHelper;
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity;
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomBoardView;
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateBottomView;
import com.ralteto.mobile.hhjz.ui.theater.view.TheaterCreateContentView;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainContentContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.InputDialog;
import com.ralteto.mobile.hhjz.ui.train.event.CompleteTrainContentEvent;
import com.ralteto.mobile.hhjz.ui.train.presenter.TrainContentPresenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The reply editor of a corpus: the lines a star answers with (text, narration, audio) and the
 * options that follow them. "完成" hands the replies back as a CompleteTrainContentEvent; "预览"
 * plays them as the chat will.
 */
public class TrainContentActivity extends MvpBaseActivity<TrainContentContract.IPresenter>
        implements TrainContentContract.IView, TheaterCreateBottomView.IClickListener,
        TheaterCreateBottomBoardView.IBoardClickListener {

    /**
     * These extra keys are shared by Companion.start and initView. The wrapper travels as a JSON
     * string parsed back with JsonUtils, and the star travels as a serializable object.
     */
    private static final String INTENT_WRAPPER = "intent_wrapper";
    private static final String INTENT_STAR = "intent_star";

    public static final Companion Companion = new Companion();

    private TrainContentWrapper wrapper;
    private UStar star;
    private TheaterCreateContentView contentView;
    private TheaterCreateBottomView bottomView;
    private TheaterAudioHelper audioHelper;
    /**
     * This is the index the next audio line goes to. The value -1 means no slot is chosen, so
     * getInsertPosition falls back to the end of the list.
     */
    private int insertPosition = -1;
    private boolean changed;

    public static final class Companion {
        private Companion() {
        }

        public void start(Activity activity, TrainContentWrapper wrapper, UStar star) {
            activity.startActivity(new Intent(activity, TrainContentActivity.class)
                    .putExtra(INTENT_WRAPPER, JsonUtils.toJson(wrapper))
                    .putExtra(INTENT_STAR, star));
        }

        public void launch(Activity activity, TrainContentWrapper wrapper, UStar star) {
            start(activity, wrapper, star);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_train_content;
    }

    @Override
    protected TrainContentContract.IPresenter getPresenterImpl() {
        return new TrainContentPresenter();
    }

    @Override
    protected MvpView getViewImpl() {
        return this;
    }

    @Override
    protected void initView() {
        // A null parse result is replaced by an empty wrapper, so complete() always has a wrapper
        // to write into.
        wrapper = JsonUtils.fromJson(getIntent().getStringExtra(INTENT_WRAPPER), TrainContentWrapper.class);
        if (wrapper == null) {
            wrapper = new TrainContentWrapper();
        }
        star = (UStar) getIntent().getSerializableExtra(INTENT_STAR);
        audioHelper = new TheaterAudioHelper(this);
        contentView = findViewById(R.id.contentView);
        bottomView = findViewById(R.id.bottomView);
        // The wrapper builds the first rows for this star, and from here on every edit goes
        // through the content view's list.
        contentView.setData(wrapper.generateTrainContentList(star));
        bottomView.setListener(this);
        bottomView.setBoardListener(this);
        // The bottom bar gets two star entries: an empty TheaterStarEntity first, then one that
        // carries this corpus's star.
        List<TheaterStarEntity> stars = new ArrayList<>();
        stars.add(new TheaterStarEntity());
        TheaterStarEntity speaker = new TheaterStarEntity();
        speaker.ustar = star;
        stars.add(speaker);
        bottomView.setStars(stars);
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        findViewById(R.id.tvPreview).setOnClickListener(v -> {
            // A sticky post stays available to a subscriber that registers after it, so the
            // preview screen can read the rows after it starts. The rows go into a new list, so
            // later edits here do not change the list the preview holds.
            EventBusHelper.postStickyEvent(new TheaterCreatePreviewDataEvent(new ArrayList<>(contentView.getData())));
            TrainCreatePreviewActivity.Companion.routeActivity(this);
        });
        findViewById(R.id.tvDone).setOnClickListener(v -> complete());
        // Android also calls onContentChanged when the content view is set, and this class turns
        // such a call into changed = true. Clearing the flag here discards any call made before
        // this point, so only the user's edits count.
        changed = false;
    }

    private void complete() {
        List<TheaterGuideItem> items = LocalCacheHelper.toGuideItems(contentView.getData());
        TheaterChapter chapter = new TheaterChapter();
        chapter.chat = items;
        // The presenter judges a chapter that holds these items. When it refuses, the toast asks
        // for at least five replies, and nothing is posted or closed.
        if (!presenter.canSubmit(chapter)) {
            ToastUtils.show("回复内容至少5条哦", false);
            return;
        }
        List<TrainContentItem> contentList = new ArrayList<>();
        for (TheaterGuideItem item : items) {
            contentList.add(item.transformToTrainContentItem());
        }
        // The wrapper's previous content list is replaced whole, with one TrainContentItem per
        // guide item in display order.
        wrapper.setContentList(contentList);
        EventBusHelper.postEvent(new CompleteTrainContentEvent(wrapper));
        finish();
    }

    /** Where the next line goes: the slot a board item was opened for, else the end. */
    public int getInsertPosition() {
        // With no slot chosen (-1) and 4 rows, this returns 4 and the line is appended. After a
        // tap on row 1, it returns 1.
        return insertPosition >= 0 ? insertPosition : contentView.getData().size();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public void hideInputLayoutFromEvent() {
        insertPosition = -1;
    }

    @Override
    public void onSend(TheaterCreateContentEntity content) {
        contentView.addContent(content);
        onContentChanged();
    }

    @Override
    public void onInsertAbove(TheaterCreateContentEntity content, int position) {
        contentView.insertContent(content, position);
        onContentChanged();
    }

    @Override
    public void onInsertBelow(TheaterCreateContentEntity content, int position) {
        // Below means the next index: a line inserted below row 2 lands at index 3, and rows from
        // 3 on move down.
        contentView.insertContent(content, position + 1);
        onContentChanged();
    }

    @Override
    public void onConfirm(TheaterCreateContentEntity content, int position) {
        contentView.updateContent(content, position);
        onContentChanged();
    }

    @Override
    public void onFirstItemClick(int clickPosition, int clickType, UStar star) {
        // Picture and video replies are refused here with a toast that points to the corpus page,
        // and the list stays as it was.
        ToastUtils.show("图片回复请在语料页添加", false);
    }

    @Override
    public void onSecondItemClick(int clickPosition, int clickType, UStar star) {
        ToastUtils.show("视频回复请在语料页添加", false);
    }

    @Override
    public void onThirdItemClick(int clickPosition, int clickType, UStar star) {
        // The tapped slot is stored only so that getInsertPosition hands it to the audio dialog.
        // It is cleared once openAudioDialog returns, so later sends without a slot append again.
        insertPosition = clickPosition;
        audioHelper.openAudioDialog(star, getInsertPosition(), true, false, "", null, contentView, 0,
                bottomView, null, null, 0, getSupportFragmentManager(), 0);
        insertPosition = -1;
    }

    /** Options for the last line: each text typed becomes one option. */
    @Override
    public void onFourthItemClick() {
        // A negative index means the list has no row yet, so there is no line to attach options
        // to.
        int index = contentView.getLastPosition();
        if (index < 0) {
            ToastUtils.show("先写一句回复吧", false);
            return;
        }
        TheaterCreateContentEntity entity = contentView.getContent(index);
        // Any options already on the row are copied into a new list, which starts empty when there
        // are none. The appender gets that list, the row entity, this screen and the row index in
        // an IntRef.
        List<SelectReplyEntity> list = entity.select_tpl == null ? new ArrayList<>() : new ArrayList<>(entity.select_tpl);
        Ref.IntRef ref = new Ref.IntRef();
        ref.element = index;
        new InputDialog("输入选项", 20, false, new SelectTemplateAppender(list, entity, this, ref))
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public void onVideoUploadProgress(String key, double percent, long modifyTime) {
    }

    @Override
    public void onVideoUploadSuccess(String url, long modifyTime) {
    }

    /**
     * Progress and success are not shown on this screen. Only a failure reaches the user, as a
     * toast.
     */
    @Override
    public void onVideoUploadFail(String msg, long modifyTime) {
        ToastUtils.show(msg, false);
    }

    @Override
    public boolean isVideoUploadCanceled(long modifyTime) {
        // Once this screen is finishing, every upload is reported as canceled, whatever modifyTime
        // names.
        return isFinishing();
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
        audioHelper.stop();
    }
}
