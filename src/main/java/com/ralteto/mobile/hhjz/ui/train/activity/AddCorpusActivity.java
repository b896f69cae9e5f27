/*
 * Drives the screen where a user adds or edits a trained reply: a trigger (a category keyword, an
 * emoticon topic, an English word, or nothing at all) plus a list of reply content items, sent to
 * the server through AddCorpusPresenter. initListener2 reads the intent extras, picks exclusive or
 * plain mode and an initial targetType, and asks the presenter for configuration, record count and
 * the selected item. The presenter answers through the View2 callbacks (onTheaterDataLoaded,
 * checkAllowTrain, onDataLoaded, onListLoaded), which fill rule, star, the trigger field and the
 * reply preview. For category and emoticon targets the trigger field starts with a bold "name:" or
 * "name," prefix that a TextWatcher and a backspace check keep in place. CateEvent,
 * CompleteTrainContentEvent and the emoticon selector swap that prefix or the reply content. A
 * global layout listener infers whether the soft keyboard is open and anchors the shortcut popups
 * above it.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.CateEvent;
import com.ralteto.mobile.hhjz.event.IntHolder;
import com.ralteto.mobile.hhjz.event.StatusFlagsEvent;
import com.ralteto.mobile.hhjz.event.TrainItemEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.contact.dialog.EmotionSelectorDialog;
import com.ralteto.mobile.hhjz.ui.contact.widget.TEditText;
import com.ralteto.mobile.hhjz.ui.emoticon.bean.OfficialChat;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.role.widget.TextImageView;
import com.ralteto.mobile.hhjz.ui.train.TouchScrollHelper;
import com.ralteto.mobile.hhjz.ui.train.bean.EditContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.contract.AddCorpusContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainTypeDialog;
import com.ralteto.mobile.hhjz.ui.train.event.CompleteTrainContentEvent;
import com.ralteto.mobile.hhjz.ui.train.presenter.AddCorpusPresenter;
import com.ralteto.mobile.hhjz.ui.train.model.TrainChatItem;
import com.ralteto.mobile.hhjz.ui.train.widget.TrainScrollview;
import com.ralteto.mobile.hhjz.ui.train.widget.TrainTypePopup;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.KeyboardHeightObserver;
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 该界面主要用于添加和修改语料
 * <p>
 * ActionType:
 * 1 - 添加语料
 * 2 - 修改语料
 */
public class AddCorpusActivity extends MvpBaseActivity<AddCorpusPresenter> implements AddCorpusContract.View2, TrainChatItem {

    /**
     * Intent extra keys read in initListener2. IS_EXCLUSIVE switches the screen to exclusive mode,
     * which shows the edit and delete buttons instead of the save button and makes the trigger
     * field editable.
     */
    public static final String IS_EXCLUSIVE = "is_exclusive";
    /**
     * When true, onDataLoaded passes the loaded text to presenter.saveImage instead of filling the
     * form from the rule, and confirmDelete only opens its dialog when this flag is set.
     */
    public static final String AUTO_FILL_REPLY = "auto_fill_reply";
    public static final String IS_FROM_CHAT = "is_from_chat";
    public static final String INTENT_TRAIN_LIST_ITEM = "intent_train_list_item";
    public static final String INTENT_TRAIN_LIST_POSITION = "intent_train_list_position";
    public static final String INTENT_CHILD_GROUP_INDEX = "intent_child_group_index";
    public static final String CHAT_LOG = "chat_log";
    public static final String ACTION_TYPE = "action_type";

    /**
     * Values of the ACTION_TYPE extra; initListener2 reads 1 (add) when the extra is absent.
     * REQUEST_KEYWORD is the request code for KeywordSearchActivity and is matched again in
     * onActivityResult.
     */
    public static final int ACTION_TYPE_ADD = 1;
    public static final int REQUEST_KEYWORD = 333;

    public static final int ACTION_TYPE_EDIT = 2;

    /**
     * 训练配置（分类列表、规则与声明链接）
     */
    private TrainDaoDaoWrapper daoDaoWrapper;
    /**
     * 是否为专属回复
     */
    private boolean exclusive = false;
    /**
     * 语料信息
     */
    private TrainListWrapper.TrainListItem listItem = null;
    /**
     * 语料位置索引
     */
    private int listPosition = -1;
    /**
     * 语料子项位置索引
     */
    private int childGroupIndex = -1;
    /**
     * 是否自动填充回复
     */
    private boolean autoFillReply;
    /**
     * 是否来自聊天界面
     */
    private boolean fromChat;
    /**
     * 聊天信息
     */
    private ChatLog chatLog;
    /**
     * 角色
     */
    private UStar star;
    /**
     * Written only by KeyboardLayoutListener. hideKeyboardOnTouch and onEditTouch read it to
     * decide whether to hide the keyboard or show a popup.
     */
    private boolean softKeyboardShowing = false;
    /**
     * 动作类型
     * 1 - 添加语料
     * 2 - 修改语料
     */
    private int actionType = 1;

    /**
     * 语料类型
     */
    private int targetType;

    /**
     * 语料规则
     */
    private TrainContentWrapper.TrainRule rule;
    /**
     * 语料基类型
     */
    private TrainDaoDaoWrapper.CateEntity cateEntity;
    /**
     * 语料内容
     */
    private final TrainContentWrapper contentWrapper = new TrainContentWrapper();

    /**
     * 表情名称
     */
    private String emoticonName = "";
    /**
     * 基类型名称
     */
    private String cateName = "";
    /**
     * 回复内容
     */
    private String replyText = "";

    /**
     * Screen height minus the bottom of the visible window frame, in pixels, stored on every
     * layout pass even when the keyboard is closed. onEditTouch uses it as the popup's y offset
     * from the bottom.
     */
    private int keyboardHeight;
    /**
     * keywordPopup serves category targets (popup type 0) and emoticonPopup serves chat targets
     * (type 1). Both are created lazily in showPopupAt and set back to null by dismissPopups, so
     * the next show builds a fresh one.
     */
    private TrainTypePopup keywordPopup;
    private TrainTypePopup emoticonPopup;
    private EmotionSelectorDialog emoticonDialog;
    private TipDialog tipDialog;

    private ImageView avatarView;
    private TextImageView starAvatarView;
    private TEditText inputEdit;
    private TextView starInputView;
    private View inputLayout;

    private ViewGroup container;

    private TrainTypeDialog trainTypeDialog;

    /**
     * The "1" views label the trigger section and the "2" views label the reply section;
     * updateHints changes their texts for each target type.
     */
    private TextView
            titleView,
            titleView1,
            descView1,
            titleView2,
            descView2;
    private ImageView exclusiveUserIcon, exclusiveReplyIcon;
    private TextView editButton, saveButton, deleteButton;

    /**
     * Supplies the content layout that the base activity inflates before initView looks up its
     * views.
     */
    @Override
    protected int getLayoutId2() {
        return R.layout.activity_train_new;
    }

    @Override
    public AddCorpusPresenter createPresenter() {
        return new AddCorpusPresenter(this);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }


    /**
     * Posted by the content editor that starViewInput opens. It replaces contentWrapper's item
     * list and redraws the one-line preview, on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCompleteTrainContentEvent(CompleteTrainContentEvent event) {
        showContentPreview(event.getWrapper().getContentList());
    }

    @Override
    protected void initView() {
        // Registers before any dialog can post CateEvent or CompleteTrainContentEvent; onDestroy
        // unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        exclusiveUserIcon = findViewById(R.id.iv_exclusive_user);
        exclusiveReplyIcon = findViewById(R.id.iv_exclusive_reply);
        editButton = findViewById(R.id.tv_edit_button);
        saveButton = findViewById(R.id.tv_save_button);
        deleteButton = findViewById(R.id.tv_delete_button);
        titleView = findViewById(io.rong.imkit.R.id.tv_title);
        avatarView = findViewById(R.id.img_user);
        starAvatarView = findViewById(R.id.img_star);
        inputEdit = findViewById(R.id.et_user_input);
        starInputView = findViewById(R.id.tv_star_input);
        inputLayout = findViewById(R.id.rl_user_input);
        titleView1 = findViewById(R.id.tv_title1);
        descView1 = findViewById(R.id.tv_desc1);
        titleView2 = findViewById(R.id.tv_title2);
        descView2 = findViewById(R.id.tv_desc2);
        container = findViewById(com.beizi.fusion.R.id.container);
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        indicator.setVisibility(View.GONE);
        // Forces WRAP_CONTENT height so the trigger field grows with multi-line text instead of
        // keeping the layout's fixed height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputEdit.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        inputEdit.setLayoutParams(lp);
        TextView tvStatement = findViewById(R.id.tv_statement);
        tvStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        starAvatarView.setShowMask(false);
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_rule).setOnClickListener(this::openRuleBrowser);
        // throttleFirst(1000 ms) passes the first tap and drops further taps for one second, so a
        // quick double tap submits once. The edit button goes to onSubmitClick, the save button to
        // onSaveClick and the delete button to onDeleteClick.
        RxView.clicks(editButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSubmitClick);
        RxView.clicks(saveButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSaveClick);
        RxView.clicks(deleteButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onDeleteClick);
        tvStatement.setOnClickListener(this::openStatement);
        // Opens the reply content editor with the shared contentWrapper and the current star. star
        // is only assigned in onDataLoaded, so before that callback it is passed as null. The
        // edited list comes back through CompleteTrainContentEvent.
        ViewClickUtils.click(starInputView, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView view) {
                TrainContentActivity.Companion.launch(AddCorpusActivity.this, contentWrapper, star);
                return null;
            }
        });
        TrainScrollview scrollView = findViewById(R.id.scrollview);
        // Any touch on the scroll area can close the keyboard. hideKeyboardOnTouch returns false,
        // so scrolling still works.
        scrollView.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));
        // The decor view's layout listener fires on every layout pass, which is how keyboard open
        // and close changes are detected (see KeyboardLayoutListener).
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
        KeyboardHeightObserver.attach(this);

    }

    /**
     * Hides the keyboard only on ACTION_DOWN while softKeyboardShowing is true. It returns false
     * so the TrainScrollview still receives and handles the gesture.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (softKeyboardShowing) {
                KeyboardUtils.hideKeyboard(this);
            }
        }
        return false;
    }

    @Override
    protected void initListener2() {
        // The presenter requests are issued before the extras are read. presenter.onItemChecked
        // runs last, so listItem, childGroupIndex, chatLog and fromChat are already set when it
        // receives them.
        presenter.loadDaoDaoWrapper();
        presenter.loadRecordCount();
        Intent intent = getIntent();
        if (intent != null) {
            listItem = (TrainListWrapper.TrainListItem) intent.getSerializableExtra(INTENT_TRAIN_LIST_ITEM);
            autoFillReply = intent.getBooleanExtra(AUTO_FILL_REPLY, false);
            listPosition = intent.getIntExtra(INTENT_TRAIN_LIST_POSITION, -1);
            childGroupIndex = intent.getIntExtra(INTENT_CHILD_GROUP_INDEX, -1);
            exclusive = intent.getBooleanExtra(IS_EXCLUSIVE, false);
            fromChat = intent.getBooleanExtra(IS_FROM_CHAT, false);
            chatLog = (ChatLog) intent.getSerializableExtra(CHAT_LOG);
            actionType = intent.getIntExtra(ACTION_TYPE, 1);
        }
        // Exclusive mode: the edit button submits (add or edit, see onSubmitClick) and delete
        // appears only when editing. Plain mode shows only the save button and hides the exclusive
        // badges.
        if (exclusive) {
            if (actionType == ACTION_TYPE_ADD) {
                titleView.setText("添加专属回复");
                deleteButton.setVisibility(View.GONE);
            } else {
                titleView.setText("修改专属回复");
                deleteButton.setVisibility(View.VISIBLE);
            }
            saveButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            exclusiveUserIcon.setVisibility(View.VISIBLE);
            exclusiveReplyIcon.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("创作回复");
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            exclusiveUserIcon.setVisibility(View.GONE);
            exclusiveReplyIcon.setVisibility(View.GONE);
        }
        if (listItem != null) {
            // Copies the existing item's root id into the wrapper that is later submitted.
            contentWrapper.setRoot(listItem.getRoot_id());
        }
        contentWrapper.setPrivate(exclusive);
        // targetType comes from the chat message when the screen was opened from chat, otherwise
        // from the list item's rule. It falls back to 2 (isChatTarget) when that source is null.
        // onListLoaded can overwrite it later from the loaded rule.
        if (fromChat) {
            targetType = chatLog != null ? chatLog.getTarget_type() : 2;
        } else {
            targetType = listItem != null ? listItem.getRuleTargetType() : 2;
        }
        // setupInputWatcher relies on exclusive and updateHints relies on targetType, so both must
        // run after the extras and targetType are resolved.
        setupInputWatcher();
        updateHints();
        titleView2.setText(RoleHelper.getReplyLabel(-1, this));
        updateInputVisibility();
        presenter.onItemChecked(fromChat, listItem, childGroupIndex, chatLog);
    }

    /**
     * 设置输入框
     */
    private void setupInputWatcher() {
        // The field starts unfocused with no cursor. The cursor appears only when onEditTouch
        // focuses the field or KeyboardLayoutListener sees the keyboard open.
        inputEdit.clearFocus();
        inputEdit.setCursorVisible(false);
        // Only exclusive replies can edit the trigger. In plain mode the field is made
        // non-focusable, so touching it never brings up the keyboard.
        if (exclusive) {
            // Hands isPrefixIntact to TEditText as its backspace check, so the check always runs
            // against the current prefix.
            inputEdit.setBackSpaceListener(this::isPrefixIntact);
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Until a category or emoticon is chosen its name is empty and there is no
                    // prefix to protect, so edits pass through unchanged.
                    if (isCateTarget()) {
                        if (TextUtils.isEmpty(cateName)) {
                            return;
                        }
                    } else if (isChatTarget()) {
                        if (TextUtils.isEmpty(emoticonName)) {
                            return;
                        }
                    }
                    // For targets other than category and chat the prefix is "", every string
                    // starts with it, and nothing below runs. Example with prefix "Food:": typing
                    // "x" at position 0 gives "xFood:abc"; start 0 is below 5, so the inserted
                    // character is deleted and the text is back to "Food:abc".
                    String prefix = currentPrefix();
                    if (!s.toString().equals(prefix) && !s.toString().startsWith(prefix)) {
                        if (start < prefix.length()) {
                            inputEdit.getText().delete(start, start + count);
                        }
                        if (!s.toString().startsWith(prefix)) {
                            // Re-inserts the bold prefix at the front when the text still does not
                            // begin with it after the deletion above.
                            inputEdit.getText().insert(0, buildPrefixSpan(prefix));
                        }
                    }
                    // If the text is now shorter than the prefix, it is reset to the prefix alone
                    // with the cursor after it.
                    if (s.length() < prefix.length()) {
                        setPrefixedText(prefix, "");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            TouchScrollHelper scrollHelper = new TouchScrollHelper();
            // Each touch on the field goes through onEditTouch with one TouchScrollHelper shared
            // across all touches on this field.
            inputEdit.setOnTouchListener((v, event) -> onEditTouch(scrollHelper, v, event));
        } else {
            inputEdit.setFocusable(false);
            inputEdit.setFocusableInTouchMode(false);
        }
    }

    /**
     * 判断前缀是否完整
     */
    private boolean isPrefixIntact() {
        // Returns true when the field holds exactly the prefix, or when the selection end sits
        // inside or at the end of the prefix. With "Food:" (5 characters), a cursor at 5 gives
        // true and a cursor at 6 gives false.
        String prefix = currentPrefix();
        if (prefix.equals(inputEdit.getText().toString())) {
            return true;
        }
        return inputEdit.getSelectionEnd() <= prefix.length();
    }

    private boolean onEditTouch(TouchScrollHelper scrollHelper, View v, MotionEvent event) {
        // The scroll helper sees every event before the ACTION_DOWN handling below, so scrolling
        // inside the field keeps working.
        scrollHelper.handleTouchEvent(inputEdit, event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.logDebug("et_user_input", "onTouch");
                // If no prefix is chosen yet, the touch opens the matching chooser (category
                // dialog or emoticon selector). Once one is chosen and the keyboard is up, the
                // touch focuses the field and anchors the shortcut popup at the horizontal centre,
                // keyboardHeight pixels above the bottom.
                if (isCateTarget()) {
                    if (TextUtils.isEmpty(cateName)) {
                        showTrainTypeDialog();
                    } else if (!TextUtils.isEmpty(cateName) && softKeyboardShowing) {
                        inputEdit.requestFocus();
                        inputEdit.setCursorVisible(true);
                        showPopupAt(ScreenUtil.queryScreenWidth() / 2, keyboardHeight);
                    }
                } else if (isChatTarget()) {
                    if (TextUtils.isEmpty(emoticonName)) {
                        showEmoticonSelector();
                    } else if (!TextUtils.isEmpty(emoticonName) && softKeyboardShowing) {
                        inputEdit.requestFocus();
                        inputEdit.setCursorVisible(true);
                        showPopupAt(ScreenUtil.queryScreenWidth() / 2, keyboardHeight);
                    }
                } else if (isWordTarget()) {
                    inputEdit.requestFocus();
                    inputEdit.setCursorVisible(true);
                }
                break;
        }
        // 前缀尚未选择时消费触摸事件
        if (isCateTarget()) {
            return TextUtils.isEmpty(cateName);
        } else return isChatTarget() && TextUtils.isEmpty(emoticonName);
    }

    /**
     * 返回处理
     */
    private void onBackClick(View v) {
        finish();
    }

    private void openRuleBrowser(View v) {
        // Does nothing until onTheaterDataLoaded has supplied the configuration that holds the
        // rule page URL.
        if (daoDaoWrapper == null) return;
        Intent intent = new Intent(AddCorpusActivity.this, BrowserActivity.class);
        intent.putExtra(BrowserActivity.URL_KEY, daoDaoWrapper.rule_url);
        startActivity(intent);
    }

    /**
     * Only reachable through the edit button, which is visible only in exclusive mode. Edit mode
     * goes to submitExclusiveEdit; add mode goes to saveRule.
     */
    private void onSubmitClick(Object o) throws Exception {
        if (!exclusive) return;
        if (actionType == ACTION_TYPE_EDIT) {
            submitExclusiveEdit();
        } else {
            saveRule();
        }
    }

    /**
     * Save button of plain mode.
     */
    private void onSaveClick(Object o) throws Exception {
        requestAutoFill();
    }

    private void onDeleteClick(Object o) throws Exception {
        confirmDelete();
    }


    /**
     * Opens the statement URL from the configuration through the native router's "openWebPage"
     * page. Does nothing before the configuration has loaded.
     */
    private void openStatement(View v) {
        if (daoDaoWrapper == null) return;
        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.URL_KEY, daoDaoWrapper.statement);
        NativePageRouter.openPage(this, "openWebPage", bundle);
    }

    /**
     * Type codes as tested by the is*Target methods: 1 category, 2 chat, 3 birthday, 4 first meet,
     * 6 reminder, 7 star role, 17 friend, 20 goodnight, 100 word, 101 recall word, 102 memorize
     * correct, 103 wrong word.
     */
    @Override
    public boolean isCateTarget() {
        return targetType == 1;
    }


    @Override
    public void showOfficialChatTip(OfficialChat offcialEntity, TrainContentWrapper contentItem) {
        // The dialog is built up front but shown only for official content. Non-official content
        // is submitted at once, with no prompt.
        TipDialog dialog = new TipDialog();
        dialog.setTitle("提示");
        dialog.setMessage(offcialEntity.getText());
        if (!offcialEntity.is_office()) {
            presenter.submitContent(contentItem);
        } else {
            // Official content that has not been pushed yet asks for confirmation and submits on
            // confirm. Content that has been pushed gets an informational dialog with no confirm
            // listener, so nothing is submitted.
            if (!offcialEntity.getHave_push()) {
                dialog.setNegativeText("取消", true);
                dialog.setPositiveText("确定", true);
                dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                dialog.setConfirmListener(s -> {
                    onOfficialConfirmed(contentItem, s);
                });
            } else {
                dialog.setPositiveText("确定", true);
                dialog.setNegativeText("确定", false);
                dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
            }
        }
    }

    /**
     * The string handed over by the dialog is not used; the same wrapper is submitted again.
     */
    private void onOfficialConfirmed(TrainContentWrapper contentItem, String s) {
        presenter.submitContent(contentItem);
    }

    /**
     * 提交专属回复的修改
     */
    private void submitExclusiveEdit() {
        // Returns without feedback while rule is still null. Otherwise the checks run in this
        // order: network, trigger text (skipped for no-input targets; validateInput also writes
        // the words into rule), then at least one content item. The update bundles replyText, the
        // content list and rule.
        if (!exclusive) return;
        if (rule != null) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("连接失败，请检查网络");
                return;
            }
            if (!isNoInputTarget() && !validateInput()) return;
            if (!hasContent()) {
                ToastUtils.show("请添加回复内容", false);
                return;
            }
            List<TrainContentItem> contentList = contentWrapper.getContentList();
            EditContentWrapper editContentEntity = new EditContentWrapper(replyText, contentList, rule);
            presenter.updateEditContent(editContentEntity);
        }
    }

    private void loadAvatars(String avatar, int roleId) {
        // The current user's avatar is loaded on every call. The star avatar comes from its URL,
        // or from the role's built-in resource when the URL is empty. Both are cropped to circles.
        ImageLoaderManager.withContext(this)
                .loadUrl(CurrentUser.getCurrentUser().headimage)
                .setTransformation(new GlideCircleTransform())
                .into(avatarView);
        if (TextUtils.isEmpty(avatar)) {
            ImageLoaderManager.withContext(this)
                    .loadResource(RoleHelper.getRoleAvatarRes(roleId))
                    .setTransformation(new GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(starAvatarView);
        } else {
            ImageLoaderManager.withContext(this)
                    .loadUrl(avatar)
                    .setTransformation(new GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(starAvatarView);
        }
    }

    @Override
    public void onSaveSuccess() {
        // The toast appears only for an exclusive add. IntHolder(0) is posted in every case before
        // the screen closes.
        if (exclusive && actionType == ACTION_TYPE_ADD) {
            ToastUtils.show("提交成功");
        }
        EventBusHelper.postEvent(new IntHolder(0));
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg, false);
    }

    @Override
    public boolean isChatTarget() {
        return targetType == 2;
    }

    @Override
    public boolean isBirthdayTarget() {
        return targetType == 3;
    }

    @Override
    public boolean isFirstMeetTarget() {
        return targetType == 4;
    }

    @Override
    public boolean isMemorizeCorrectTarget() {
        return targetType == 102;
    }

    /**
     * star is dereferenced without a null check, so the presenter has to pass a loaded star. It is
     * stored before loadAvatars runs and later supplies the autokid for requestAutoFill.
     */
    @Override
    public void onDataLoaded(TrainContentWrapper.TrainRule rule, UStar star, String text) {
        this.star = star;
        this.replyText = text;
        //角色头像
        loadAvatars(star.getHeadImg(), star.getRole_id());
        // Auto-fill path: arriving from chat with empty text means the reply was deleted, so the
        // screen reports that and closes. Otherwise the text goes to saveImage. The rule argument
        // is not stored in this path.
        if (autoFillReply) {
            if (fromChat && TextUtils.isEmpty(text)) {
                ToastUtils.show("这条专属回复已被你删除了");
                finish();
                return;
            }
            presenter.saveImage(text);
        } else {
            this.rule = rule;
            fillFromRule();
        }
    }

    private void fillFromRule() {
        // Builds the trigger field from rule according to targetType. Nothing happens when rule is
        // null.
        if (rule == null) return;
        String words = "";
        //主题
        if (isChatTarget()) {
            // When the emoji id has no emoticon in the repository, emoticonName keeps its previous
            // value (initially ""), so the prefix can become just ",".
            long emoji_id = rule.getEmoji_id();
            Emoticons emoticon = HelperRegistry.getEmoticonRepository().getEmoticon(emoji_id);
            if (emoticon != null) {
                emoticonName = emoticon.getName();
            }
            // Chat prefixes end with a comma and category prefixes with a colon. currentPrefix,
            // validateInput, trainTypeSelected and emoticonListener all rebuild these exact
            // strings and strip them by plain replace, so the formats have to stay identical.
            String frontMess = String.format("%s,", emoticonName);
            try {
                StringBuilder sb = new StringBuilder("");
                List<String> wordList = rule.getWords();
                if (wordList != null && wordList.size() > 0) {
                    // Joins the words with commas: ["hi","yo"] becomes "hi,yo", which is then
                    // shown as the prefix followed by "hi,yo".
                    for (int i = 0; i < wordList.size(); i++) {
                        sb.append(wordList.get(i));
                        if (i != wordList.size() - 1) {
                            sb.append(",");
                        }
                    }
                    words = sb.toString();
                }
            } catch (Exception ignored) {
            }
            setPrefixedText(frontMess, words);
        }
        //关键词
        else if (isCateTarget()) {
            int cate = rule.getCate();
            // The category name comes from the category controller by the rule's cate id. The
            // returned entry is dereferenced directly.
            cateName = HelperRegistry.getCategoryController().getCategory(cate).cate_name;
            String frontMess = String.format("%s:", cateName);
            try {
                StringBuilder sb = new StringBuilder("");
                List<String> wordList = rule.getWords();
                if (wordList != null && wordList.size() > 0) {
                    for (int i = 0; i < wordList.size(); i++) {
                        sb.append(wordList.get(i));
                        if (i != wordList.size() - 1) {
                            sb.append(",");
                        }
                    }
                    words = sb.toString();
                }
            } catch (Exception ignored) {
            }
            setPrefixedText(frontMess, words);
        }
        //单词
        else if (isWordTarget()) {
            // Word targets have no prefix; the raw English word is placed in the field with the
            // cursor at the end of its trimmed text. If setting it throws, the field is emptied.
            String englishWord = "";
            try {
                englishWord = rule.getEnglish_word();
            } catch (Exception ignored) {

            }
            try {
                inputEdit.setText(englishWord);
                inputEdit.setSelection(inputEdit.getText().toString().trim().length());
            } catch (Exception e) {
                inputEdit.setText("");
            }
        }
    }

    /**
     * 设置加粗前缀和其后的文本，光标移到末尾
     *
     * @param pre
     * @param text
     */
    private void setPrefixedText(String pre, String text) {
        // Replaces the whole text, which runs the TextWatcher. Because the new text starts with
        // the prefix, the watcher leaves it alone.
        inputEdit.setText(new SpannableStringBuilder(buildPrefixSpan(pre)).append(text));
        inputEdit.setSelection(inputEdit.getText().toString().trim().length());
    }

    @Override
    public boolean isStarRoleTarget() {
        return targetType == 7;
    }

    @Override
    public boolean isRecallWordTarget() {
        return targetType == 101;
    }

    @Override
    public boolean isWordTarget() {
        return targetType == 100;
    }

    private void updateHints() {
        // No-input targets hide the trigger section. Chat and word targets also relabel the
        // trigger section, and goodnight relabels the reply title. The other types change only the
        // reply description, and category targets keep the layout's defaults.
        if (isNoInputTarget()) {
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }
        if (isChatTarget()) {
            titleView1.setText("想聊的话题");
            descView1.setText("当你想聊的话题为以下关键词时");
        } else if (isBirthdayTarget()) {
            descView2.setText("你生日当天，你希望对方和你说的话");
        } else if (isFirstMeetTarget()) {
            descView2.setText("初次见面，你希望对方和你说的话");
        } else if (isReminderTarget()) {
            descView2.setText("你希望设置记账提醒后,对方提醒你记账时说的话");
        } else if (isFriendTarget()) {
            descView2.setText("添加这个人为好友之后，对方对你说的第一句话");
        } else if (isRecallWordTarget()) {
            descView2.setText("点击背单词后，对方回复你的内容");
        } else if (isMemorizeCorrectTarget()) {
            descView2.setText("你背对单词的时候，对方回复你的内容");
        } else if (isWrongWordTarget()) {
            descView2.setText("你背错单词的时候，对方回复你的内容");
        } else if (isWordTarget()) {
            descView2.setText("输入对方对单词的描述内容");
            titleView1.setText("输入单词");
            descView1.setText("输入要增加说明或注解的单词");
        } else if (isStarRoleTarget()) {
            descView2.setText(RoleHelper.getInputHint(-1, this));
        } else if (isGoodnightTarget()) {
            descView2.setText("输入对方跟你说晚安时你希望收到的内容");
            titleView2.setText("TA跟你说的话");
        }
    }

    private void updateInputVisibility() {
        // Runs after updateHints in initListener2, so a chat message marked as choose-type hides
        // the trigger input even when updateHints made it visible. Nothing here shows it again.
        if (isNoInputTarget() || (chatLog != null && chatLog.isChoose())) {  //选择型没输入
            inputLayout.setVisibility(View.GONE);
        }
    }

    private void showContentPreview(List<TrainContentItem> items) {
        // Stores the list even when it is null or empty, in which case hasContent returns false
        // and every submit path stops with a toast.
        contentWrapper.setContentList(items);
        if (items != null && !items.isEmpty()) {
            // Only the first item is summarised, and "..." marks further items. Example: a text
            // item "Hi" followed by an image becomes "Hi...". An "aside" item shows its text in
            // square brackets.
            TrainContentItem item = items.get(0);
            String type = item.getTemplate().type;
            StringBuilder sb = new StringBuilder();
            switch (type) {
                case "text":
                    sb.append(item.getTemplate().text);
                    break;
                case "image":
                case "gif":
                    sb.append("[图片]");
                    break;
                case "audio":
                    sb.append("[音频]");
                    break;
                case "video":
                    sb.append("[视频]");
                    break;
                case "aside":
                    sb.append("[")
                            .append(item.getTemplate().text)
                            .append("]");
                    break;
                default:
                    sb.append("未知内容");
                    break;

            }
            if (items.size() > 1) {
                sb.append("...");
            }
            starInputView.setText(sb);
        } else {
            starInputView.setText("点击输入回复内容");
        }

    }

    private void showPopupAt(int x, int y) {
        // Popups appear only while the trigger field has focus. A category popup that is already
        // showing is just moved. Otherwise the popup is created once, its listener is set again,
        // and it is shown with offsets (x, y) from the bottom of container.
        if (!inputEdit.hasFocus()) return;
        if (isCateTarget()) {
            if (keywordPopup != null && keywordPopup.isShowing()) {
                updatePopupPosition(x, y);
                return;
            }
            if (keywordPopup == null) {
                keywordPopup = new TrainTypePopup(this, 0);
            }
            keywordPopup.setListener(new TrainTypePopup.PopupActionListener() {
                @Override
                public void onTypeClick() {
                    KeyboardUtil.hideKeyboard(inputEdit);
                    showTrainTypeDialog();
                }

                // Opens keyword search for the rule's current category id; the chosen keyword
                // comes back through onActivityResult with REQUEST_KEYWORD.
                @Override
                public void onKeywordsClick() {
                    Intent intent = new Intent(AddCorpusActivity.this, KeywordSearchActivity.class);
                    intent.putExtra("cate_id", rule.getCate());
                    startActivityForResult(intent, REQUEST_KEYWORD);
                }
            });
            keywordPopup.showAtLocation(container, Gravity.BOTTOM, x, y);
        } else if (isChatTarget()) {
            if (emoticonPopup != null && emoticonPopup.isShowing()) {
                updatePopupPosition(x, y);
            }
            if (emoticonPopup == null) {
                emoticonPopup = new TrainTypePopup(this, 1);
            }
            // The emoticon popup's type action hides the keyboard and opens the emoticon selector;
            // its keywords action does nothing.
            emoticonPopup.setListener(new TrainTypePopup.PopupActionListener() {
                @Override
                public void onTypeClick() {
                    KeyboardUtil.hideKeyboard(inputEdit);
                    showEmoticonSelector();
                }

                @Override
                public void onKeywordsClick() {

                }
            });
            emoticonPopup.showAtLocation(container, Gravity.BOTTOM, x, y);
        }
    }

    private void showEmoticonSelector() {
        // The dialog and its listener are created once. The selected id is "0" when there is no
        // rule or no emoticon has been chosen yet, otherwise the rule's emoji id. Categories are
        // reloaded from the repository on every show.
        if (emoticonDialog == null) {
            emoticonDialog = new EmotionSelectorDialog();
            emoticonDialog.setListener(emoticonListener);
        }
        List<EmoticonsCategory> categories = HelperRegistry.getEmoticonRepository().getCategories();
        emoticonDialog.setSelectedId(rule == null || TextUtils.isEmpty(emoticonName) ? "0" : String.valueOf(rule.getEmoji_id()));
        emoticonDialog.setCategories(categories);
        emoticonDialog.show(getSupportFragmentManager(), EmotionSelectorDialog.class.getSimpleName());
    }

    private void showTrainTypeDialog() {
        // Needs the configuration from onTheaterDataLoaded for the category list. indexOf yields
        // -1 when cateEntity is null or not in cate_all, and that index is passed on as the
        // checked position.
        if (daoDaoWrapper == null) {
            ToastUtils.show("网络连接错误");
            return;
        }
        //展示基类型对话框
        int checkedIndex = daoDaoWrapper.cate_all.indexOf(cateEntity);
        if (trainTypeDialog == null) {
            trainTypeDialog = new TrainTypeDialog();
        }

        trainTypeDialog.setData(daoDaoWrapper.cate_all, checkedIndex);
        trainTypeDialog.show(getSupportFragmentManager(), TrainTypeDialog.class.getSimpleName());
    }

    private void requestAutoFill() {
        // Statistics event 132 is tracked before the checks, so it counts failed attempts as well.
        // On success the wrapper is saved under the star's autokid, which requires onDataLoaded to
        // have run.
        StatisticsHelper.trackEvent(132);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("连接失败，请检查网络");
            return;
        }
        if (!hasContent()) {
            ToastUtils.show("请添加回复内容", false);
            return;
        }
        presenter.saveTrainContent(star.getAutokid(), contentWrapper);
    }

    private void saveRule() {
        // Exclusive add path. validateInput writes the trigger words into rule, and the same rule
        // object is then attached to contentWrapper before submission.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("连接失败，请检查网络");
            return;
        }
        if (!isNoInputTarget() && !validateInput()) return;
        if (!hasContent()) {
            ToastUtils.show("请添加回复内容", false);
            return;
        }
        contentWrapper.setRule(rule);
        presenter.submitContent(contentWrapper);
    }

    private void updatePopupPosition(int x, int y) {
        // Moves a popup that is already showing to the new offsets and keeps its current width and
        // height.
        if (isCateTarget()) {
            if (keywordPopup != null && keywordPopup.isShowing()) {
                keywordPopup.update(x, y, keywordPopup.getWidth(), keywordPopup.getHeight());
            }
        } else if (isChatTarget()) {
            if (emoticonPopup != null && emoticonPopup.isShowing()) {
                emoticonPopup.update(x, y, emoticonPopup.getWidth(), emoticonPopup.getHeight());
            }
        }
    }

    private boolean validateInput() {
        // The prefix is "name," for chat and "name:" otherwise. For word targets cateName is
        // normally empty, so the prefix is ":". The trimmed text has every occurrence of the
        // prefix removed, and what remains is the trigger.
        String prefix = isChatTarget() ? String.format("%s,", emoticonName) : String.format("%s:", cateName);
        String text = inputEdit.getText().toString().trim();
        String reply = text.replace(prefix, "");
        ArrayList<String> wordList = new ArrayList<>();
        // A category trigger must be non-empty and is stored as a single word. A chat trigger is
        // stored even when empty. Other targets return true without changing rule.
        if (isCateTarget()) {
            if (TextUtils.isEmpty(reply)) {
                ToastUtils.show("请添加关键词", false);
                return false;
            }
            wordList.add(reply);
            rule.setWords(wordList);
        } else if (isWordTarget()) {
            if (TextUtils.isEmpty(reply)) {
                ToastUtils.show("请添加单词", false);
                return false;
            } else {
                // Full-width commas are turned into ASCII commas, and the parts are trimmed with
                // empty ones dropped. Example: "apple，pear,," becomes "apple,pear". A remainder
                // made only of commas is rejected.
                String replaceEnglishComma = reply.replaceAll("，", ",");
                String[] split = replaceEnglishComma.split(",");
                StringBuilder englishWord = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    String s = split[i].trim();
                    if (!s.isEmpty()) {
                        if (englishWord.length() > 0) {
                            englishWord.append(",");
                        }
                        englishWord.append(s);
                    }
                }
                String word = englishWord.toString();
                if (TextUtils.isEmpty(word)) {
                    ToastUtils.show("请添加单词", false);
                    return false;
                }
                rule.setEnglish_word(word);
            }
        } else if (isChatTarget()) {
            wordList.add(reply);
            rule.setWords(wordList);
        }
        return true;
    }

    private void dismissPopups() {
        // Called when the keyboard closes. The popups are dismissed and set to null so the next
        // showPopupAt builds them again.
        if (keywordPopup != null && keywordPopup.isShowing()) {
            keywordPopup.dismiss();
            keywordPopup = null;
        }
        if (emoticonPopup != null && emoticonPopup.isShowing()) {
            emoticonPopup.dismiss();
            emoticonPopup = null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Any reported failure closes the screen after the toast.
     */
    @Override
    public void onFailed(String errorMsg) {
        ToastUtils.show(errorMsg);
        finish();
    }

    /**
     * No loading indicator is shown.
     */
    @Override
    public void onLoadingMessage(String loadingMsg) {
    }

    @Override
    public void onTheaterDataLoaded(TrainDaoDaoWrapper wrapper) {
        // Keeps the configuration that openRuleBrowser, openStatement and showTrainTypeDialog
        // need; those return early while it is null.
        this.daoDaoWrapper = wrapper;
    }

    @Override
    public void onListLoaded(TrainListWrapper wrapper) {
        List<TrainContentItem> items;
        // A null wrapper means a new entry: no items and a fresh empty rule. Opening from chat
        // with no items means the reply was deleted, so the screen closes.
        if (wrapper == null) {
            items = new ArrayList<>();
            rule = new TrainContentWrapper.TrainRule();
        } else {
            items = wrapper.getChats();
            rule = wrapper.getRule();
        }
        if (items.isEmpty() && fromChat) {
            ToastUtils.show("这条专属回复已被你删除了");
            finish();
            return;
        }
        // The rule's target type is a string. A parse failure keeps the previous targetType and
        // skips updateHints. This must happen before fillFromRule, which branches on targetType.
        try {
            targetType = Integer.parseInt(rule.getTarget_type());
            updateHints();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillFromRule();
        showContentPreview(items);
    }

    @Override
    public void onUpdateSuccess(TrainListWrapper wrapper) {
        ToastUtils.show("修改成功");
        // The updated item and its original list position are posted so the list screen can
        // replace that row, and then the screen closes.
        TrainItemEvent event = new TrainItemEvent();
        event.item = wrapper.getItem();
        event.index = listPosition;
        EventBusHelper.postEvent(event);
        finish();
    }

    private boolean isNoInputTarget() {
        // These targets (birthday, first meet, reminder, star role, friend, goodnight, recall
        // word, memorize correct, wrong word) have no trigger text. Only category (1), chat (2)
        // and word (100) targets take input and pass through validateInput.
        return targetType == 3 || targetType == 4 || targetType == 6 ||
                targetType == 7 || targetType == 17 || targetType == 101 ||
                targetType == 102 || targetType == 103 || targetType == 20;

    }

    private String currentPrefix() {
        if (isCateTarget()) {
            return String.format("%s:", cateName);
        }
        if (isChatTarget()) {
            return String.format("%s,", emoticonName);
        }
        // Targets without a prefix get "", so the TextWatcher and isPrefixIntact place no limits
        // on them.
        return "";
    }

    private Spanned buildPrefixSpan(String prefix) {
        // Wraps the prefix in a strong tag and parses it as HTML so it shows in bold.
        return Html.fromHtml(" <strong>" + prefix + "</strong>");
    }

    private boolean hasContent() {
        // A null list and an empty list both count as no content.
        if (contentWrapper.getContentList() == null) return false;
        return contentWrapper.getContentList().size() > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trainTypeSelected(CateEvent event) {
        if (trainTypeDialog != null) {
            trainTypeDialog.dismiss();
        }
        TrainDaoDaoWrapper.CateEntity choice = event.cate;
        cateEntity = choice;
        rule.setIncome(choice.income);
        rule.setCate(choice.cate_id);
        // Built from the old cateName before it is replaced, so the old prefix can be stripped.
        // "Food:noodle" with the choice "Drink" becomes "Drink:noodle".
        String prefix = String.format("%s:", cateName);
        cateName = choice.cate_name;
        String format = String.format("%s:", choice.cate_name);
        String text = inputEdit.getText().toString().trim();
        String suffix = text.replace(prefix, "");
        if (inputEdit != null) {
            setPrefixedText(format, suffix);
        }
        if (inputEdit != null) {
            inputEdit.requestFocus();
            inputEdit.setCursorVisible(true);
        }
        // The keyboard is requested 200 ms later, after the dialog dismissal and focus request
        // above have been posted.
        new Handler().postDelayed(this::showInputKeyboard, 200);
    }

    private void showInputKeyboard() {
        KeyboardUtils.showKeyboard(inputEdit);
    }

    private final EmotionSelectorDialog.EmoticonSelectListener emoticonListener = new EmotionSelectorDialog.EmoticonSelectListener() {
        @Override
        public void onEmoticonSelected(@Nullable Emoticons emoticons) {
            // The old name is kept so its "old," prefix can be stripped from the text. A null
            // selection sets the name to "不限" with emoji id -1. In both cases the selector's
            // checked id follows the rule.
            String old = emoticonName;
            if (emoticons != null) {
                emoticonName = emoticons.emojiName;
                rule.setEmoji_id(emoticons.emojiID);
                emoticonDialog.setSelectedId(String.valueOf(rule.getEmoji_id()));
                String text = inputEdit.getText().toString().trim();
                String process = text.replace(String.format("%s,", old), "");
                if (inputEdit != null) {
                    String format = String.format("%s,", emoticonName);
                    setPrefixedText(format, process);
                }
            } else {
                emoticonName = "不限";
                rule.setEmoji_id(-1L);
                emoticonDialog.setSelectedId(String.valueOf(rule.getEmoji_id()));
                String text = inputEdit.getText().toString().trim();
                String process = text.replace(String.format("%s,", old), "");
                if (inputEdit != null) {
                    String format = String.format("%s,", emoticonName);
                    setPrefixedText(format, process);
                }
            }
            // After a selection the dialog closes, the field gets focus, and the keyboard is shown
            // 200 ms later.
            emoticonDialog.dismiss();
            if (inputEdit != null) {
                inputEdit.requestFocus();
                inputEdit.setCursorVisible(true);
            }
            new Handler().postDelayed(() -> {
                showKeyboard();
            }, 200);

        }

        private void showKeyboard() {
            KeyboardUtils.showKeyboard(inputEdit);
        }

        // Dismissing without a selection changes nothing.
        @Override
        public void onDismissed() {

        }
    };

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // heightDifference is the screen height minus the bottom of the visible frame.
            // Example: a 2000 px screen with the frame bottom at 1200 gives 800. That is more than
            // 400 (one fifth), so the keyboard counts as open and the popup is placed 800 px above
            // the bottom.
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = ScreenUtil.queryScreenHeight();
            int heightDifference = screenHeight - rect.bottom;
            boolean wasOpened = softKeyboardShowing;
            if (Math.abs(heightDifference) > (screenHeight / 5)) {
                softKeyboardShowing = true; // more than a fifth of the screen: the soft keyboard is probably open
                inputEdit.setCursorVisible(true);
                showPopupAt(ScreenUtil.queryScreenWidth() / 2, heightDifference);
            } else {
                // Popups are dismissed only on the change from open to closed, not on every
                // closed-state layout pass.
                if (wasOpened) {
                    dismissPopups();
                }
                inputEdit.setCursorVisible(false);
                softKeyboardShowing = false;
            }
            keyboardHeight = heightDifference;
            LogUtils.logDebug("onGlobalLayout", "mIsSoftKeyBoardShowing:" + softKeyboardShowing + " keyboardHeight:" + heightDifference);
        }
    }

    @Override
    public void checkAllowTrain(TrainRecordCountEntity trainRecordCountEntity) {
        // Runs only when allow_guide is 0. The notice dialog then closes the screen whether it is
        // confirmed or cancelled; any other value changes nothing.
        if (trainRecordCountEntity.getAllow_guide() == 0) {
            TipDialog dialog = new TipDialog();
            dialog.setTitle("提示");
            dialog.setMessage(trainRecordCountEntity.getNotice_msg());
            dialog.setPositiveText("我知道啦", true);
            dialog.setNegativeText("", false);
            dialog.show(getSupportFragmentManager(), "isAllowTrain");
            dialog.setCancelListener(new TipDialog.CancelListener() {
                @Override
                public void onCancelled() {
                    finish();
                }
            });
            dialog.setConfirmListener(s -> {
                closeOnDismiss(s);
            });
        }
    }

    /**
     * The dialog's string is ignored.
     */
    private void closeOnDismiss(String s) {
        finish();
    }

    /**
     * 成功删除专属回复
     */
    @Override
    public void onDeleteSuccess() {
        ToastUtils.show("删除成功");
        // The list position goes in rows, the child group index in columns and the exclusive flag
        // in enabled, so the list screen can find the deleted entry.
        StatusFlagsEvent event = new StatusFlagsEvent();
        event.rows = listPosition;
        event.columns = childGroupIndex;
        event.enabled = exclusive;
        EventBusHelper.postEvent(event);
        finish();
    }

    /**
     * 删除前弹出确认框
     */
    private void confirmDelete() {
        // Only entries opened with AUTO_FILL_REPLY can be deleted. The dialog is built once and
        // reused, and its confirm listener is set again on every show.
        if (!autoFillReply) return;
        if (tipDialog == null) {
            tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            tipDialog.setMessage("确定要删除这条回复吗？");
            tipDialog.setPositiveText("确定", true);
            tipDialog.setNegativeText("取消", true);
        }
        tipDialog.show(getSupportFragmentManager(), tipDialog.getClass().getName());
        tipDialog.setConfirmListener(s -> {
            onDeleteConfirmed(s);
        });
    }

    private void onDeleteConfirmed(String s) {
        // The confirmed deletion sends replyText, the text stored by onDataLoaded.
        presenter.saveText(replyText);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no EventBus handler runs on a destroyed activity.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug("onActivityResult", "TrainDaoDaoNewActivity");
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. With no category chosen the keyword replaces the
        // whole text; otherwise the "cate:" prefix stays and the keyword replaces what follows it.
        // data is dereferenced without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_KEYWORD:
                    if (data.getExtras() == null) return;
                    if (TextUtils.isEmpty(cateName)) {
                        inputEdit.setText(data.getExtras().getString("keyword"));
                    } else {
                        setPrefixedText(String.format("%s:", cateName), data.getExtras().getString("keyword"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isFriendTarget() {
        return targetType == 17;
    }

    @Override
    public boolean isWrongWordTarget() {
        return targetType == 103;
    }

    @Override
    public boolean isGoodnightTarget() {
        return targetType == 20;
    }

    @Override
    public boolean isReminderTarget() {
        return targetType == 6;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 收起软键盘
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This receives only touches that no child view consumed. On ACTION_DOWN it hides the soft
        // input of the focused view's window, and HIDE_NOT_ALWAYS leaves a keyboard that was
        // opened explicitly.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


}
