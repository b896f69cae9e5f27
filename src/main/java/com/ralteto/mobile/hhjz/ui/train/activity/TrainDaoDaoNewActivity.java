package com.ralteto.mobile.hhjz.ui.train.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.ReplyMemorizeWordPure;
import com.ralteto.mobile.hhjz.event.CateEvent;
import com.ralteto.mobile.hhjz.event.IntHolder;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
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
import com.ralteto.mobile.hhjz.ui.role.dialog.UStarSelectDialog2;
import com.ralteto.mobile.hhjz.ui.role.widget.TextImageView;
import com.ralteto.mobile.hhjz.ui.train.TouchScrollHelper;
import com.ralteto.mobile.hhjz.ui.train.bean.RuleWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDefaultWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainMedia;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainNewContract;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainTypeDialog;
import com.ralteto.mobile.hhjz.ui.train.event.CompleteTrainContentEvent;
import com.ralteto.mobile.hhjz.ui.train.presenter.TrainNewPresenter;
import com.ralteto.mobile.hhjz.ui.train.model.TrainChatItem;
import com.ralteto.mobile.hhjz.ui.train.widget.TrainScrollview;
import com.ralteto.mobile.hhjz.ui.train.widget.TrainTypePopup;
import com.ralteto.mobile.hhjz.utils.KeyboardHeightObserver;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil;
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDaoDaoNewActivity extends MvpBaseActivity<TrainNewPresenter> implements TrainNewContract.View2, TrainChatItem {
    /**
     * Request code for the keyword search screen opened from the category popup; onActivityResult
     * matches it.
     */
    public static final int REQUEST_CODE_KEYWORD = 0x14d;
    public static final String EXTRA_EMOTION_RESULT = "emotion_result";

    /**
     * Keys of intent extras read in initListener2; EXTRA_SHOW_MASK is read in initListener, and
     * EXTRA_STAR_ID is read only together with EXTRA_IS_FROM_REVIEW_RECORD.
     */
    public static final String EXTRA_TARGET_TYPE = "target_type";
    public static final String EXTRA_IS_JUST_TRAIN = "isJustTrain";
    public static final String EXTRA_UUID = "uuid";
    public static final String EXTRA_CHAT_UUID = "chat_uuid";
    public static final String EXTRA_CHAT_STAR_KID = "chat_star_kid";
    public static final String EXTRA_IS_FROM_REVIEW_RECORD = "is_from_review_record";
    public static final String EXTRA_STAR_ID = "star_id";
    public static final String EXTRA_RECORD_ID = "record_id";
    public static final String EXTRA_SHOW_MASK = "show_mask";
    public static final String EXTRA_IS_EXCLUSIVE = "is_exclusive";

    private MagicIndicator magicIndicator;

    private ImageView userAvatarView;
    private TextImageView starAvatarView;
    /**
     * Package-private, like the keyword, name, index and rule fields below, so TabClickListener
     * can read and rewrite them when tabs change.
     */
    TEditText inputEditText;
    private TextView starInputPreview;
    private View inputLayout;
    private ImageView exclusiveUserIcon;
    private ImageView exclusiveReplyIcon;
    private TextView titleView1;
    private TextView descView1;
    private TextView titleView2;
    private TextView descView2;
    private TextView saveButton;
    private TextView closeButton;
    private TextView ruleView;
    private TextView pageTitleView;
    private TextView statementView;
    private TrainScrollview scrollView;
    private View popupContainer;

    private TrainTypePopup categoryPopup;
    private TrainTypePopup emojiPopup;
    private TrainTypeDialog typeDialog;
    private EmotionSelectorDialog emotionSelectorDialog;
    private UStarSelectDialog2 roleSelectDialog;

    private TrainDaoDaoWrapper daoDaoWrapper;
    private UStar selectedStar;
    private String starName;
    private String starImgUrl;
    private TrainDaoDaoWrapper.CateEntity selectedCate;
    private TrainDefaultWrapper.TrainDefaultEntity defaultCateEntity;
    private TrainDefaultWrapper.TrainDefaultEntity defaultEmojiEntity;
    /**
     * Rule under construction. Presenter callbacks, the selectors and the tab listener write into
     * it, and submitReply converts it into the active wrapper's rule. A successful submission in
     * just-train mode replaces it with a fresh instance.
     */
    TrainRule trainRule;
    private TrainMedia trainMedia;

    private boolean isJustTrain;
    private boolean isExclusive;
    private String chatStarKid;
    private boolean isKeyboardShowing = false;
    /**
     * True only between the user's confirmation in the official-chat dialog and the next success
     * callback, which then shows the sent toast instead of the submitted one and clears the flag.
     */
    private Boolean isSendingMode = false;
    /**
     * Count of earlier submissions, taken from onRecordCount and raised by each success callback;
     * while it is 0, a non-exclusive submission first asks for confirmation.
     */
    private int submitCount;

    private String uuid;
    private boolean isFromReviewRecord;
    /**
     * Key of the chat log whose stored word prefills the input for the word trigger in applyRule.
     */
    private long chatUuid;
    /**
     * Trigger code compared by the is...Target predicates; the default 2 makes isChatTarget true
     * until the intent extra or a tab click changes it.
     */
    int targetType = 2;
    private List<List<Emoticons>> emoticonGroups = new ArrayList<>();

    private String chatKeywords = "";
    /**
     * Keywords kept per trigger while another tab is shown: TabClickListener saves them when
     * leaving a tab and restores them on return, and onDefaultsLoaded seeds them from the
     * defaults.
     */
    String cateKeywords = "";
    String emojiKeywords = "";
    /**
     * Names used as the input prefix; while empty or null nothing is chosen, and touching the
     * input opens the matching selector instead of the keyboard.
     */
    String cateName;
    String emojiName;
    /**
     * Last height measured by the layout listener, reused as the popup's bottom offset when the
     * input is touched while the keyboard is already open.
     */
    private int keyboardHeight;

    /**
     * Judges keyboard visibility by how far the window's visible frame ends above the bottom of
     * the screen. It shows the keyword popup while the keyboard is open and dismisses popups when
     * it closes.
     */
    private class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = ScreenUtil.queryScreenHeight();
            // E.g. screen height 2400 and visible bottom 1500 give 900, above the 480 threshold,
            // so the keyboard counts as shown; a bottom of 2400 gives 0 and counts as hidden.
            int keyboardHeight = screenHeight - (r.bottom);
            boolean wasOpened = isKeyboardShowing;
            // A fifth of the screen height separates an open keyboard from smaller changes of the
            // visible frame.
            if (Math.abs(keyboardHeight) > screenHeight / 5) {
                isKeyboardShowing = true;
                // 显示关键词弹窗
                inputEditText.setCursorVisible(true);
                showKeywordPopup(ScreenUtil.queryScreenWidth() / 2, keyboardHeight);
            } else {
                // 关闭关键词弹窗
                if (wasOpened) {
                    // Popups are dismissed only on the change from open to closed, not on every
                    // layout pass while the keyboard stays down.
                    dismissPopups();
                }
                inputEditText.setCursorVisible(false);
                isKeyboardShowing = false;
            }
            // The local variable shadows the field, so the outer instance is named explicitly to
            // store the measurement.
            TrainDaoDaoNewActivity.this.keyboardHeight = keyboardHeight;
            LogUtils.logDebug("onGlobalLayout", "mIsSoftKeyBoardShowing:" + isKeyboardShowing + " keyboardHeight:" + keyboardHeight);

        }
    }

    /**
     * Does nothing unless the input has focus. x and y are offsets used with Gravity.BOTTOM, so
     * passing the keyboard height as y places the popup just above the keyboard. The listener is
     * set again on every call.
     */
    private void showKeywordPopup(int x, int y) {
        if (!inputEditText.hasFocus()) {
            return;
        }
        // For a category trigger, a popup that is already visible is only moved, not shown again.
        if (isCateTarget()) {
            if (categoryPopup != null && categoryPopup.isShowing()) {
                updatePopupPosition(x, y);
                return;
            }
            if (categoryPopup == null) {
                categoryPopup = new TrainTypePopup(this, 0);
            }
            categoryPopup.setListener(new TrainTypePopup.PopupActionListener() {
                @Override
                public void onTypeClick() {
                    KeyboardUtil.hideKeyboard(inputEditText);
                    showCateDialog();
                }

                @Override
                public void onKeywordsClick() {
                    Intent intent = new Intent(TrainDaoDaoNewActivity.this, KeywordSearchActivity.class);
                    // The search screen receives the rule's current category id, and the chosen
                    // keyword returns through onActivityResult under REQUEST_CODE_KEYWORD.
                    intent.putExtra("cate_id", trainRule.cate1_id);
                    startActivityForResult(intent, REQUEST_CODE_KEYWORD);
                }
            });
            categoryPopup.showAtLocation(popupContainer, Gravity.BOTTOM, x, y);
        } else if (isChatTarget()) {
            if (emojiPopup != null && emojiPopup.isShowing()) {
                updatePopupPosition(x, y);
            }
            if (emojiPopup == null) {
                emojiPopup = new TrainTypePopup(this, 1);
            }
            // For the emoji popup only the type action is handled, opening the emoji selector; its
            // keywords action has an empty handler.
            emojiPopup.setListener(new TrainTypePopup.PopupActionListener() {
                @Override
                public void onTypeClick() {
                    KeyboardUtil.hideKeyboard(inputEditText);
                    showEmotionSelector();
                }

                @Override
                public void onKeywordsClick() {

                }
            });
            emojiPopup.showAtLocation(popupContainer, Gravity.BOTTOM, x, y);
        }
    }

    /**
     * The dialog and its listener are created once. The rule's current emoji is marked as selected
     * and the categories reloaded on every open.
     */
    private void showEmotionSelector() {
        if (emotionSelectorDialog == null) {
            emotionSelectorDialog = new EmotionSelectorDialog();
            emotionSelectorDialog.setListener(emotionSelectedListener);
        }
        List<EmoticonsCategory> emoticons = HelperRegistry.getEmoticonRepository().getCategories();
        emotionSelectorDialog.setSelectedId(String.valueOf(trainRule.emoji_id));
        emotionSelectorDialog.setCategories(emoticons);
        emotionSelectorDialog.show(getSupportFragmentManager(), EmotionSelectorDialog.class.getSimpleName());
    }

    /**
     * Applies an emoji choice to the rule and the input. A null choice stands for the
     * no-restriction entry, stored as emoji id -1 with the name "不限".
     */
    private EmotionSelectorDialog.EmoticonSelectListener emotionSelectedListener = new EmotionSelectorDialog.EmoticonSelectListener() {
        @Override
        public void onEmoticonSelected(@Nullable Emoticons emoticons) {
            if (emoticons != null) {
                // The old name is kept so its prefix can be cut from the current text, e.g. old
                // "Smile" and text "Smile,hello" leave "hello", which is then placed after the new
                // prefix.
                String lastEmoticonName = emojiName;
                emojiName = emoticons.emojiName;
                trainRule.emoji_id = emoticons.emojiID;
                emotionSelectorDialog.setSelectedId(String.valueOf(trainRule.emoji_id));
                String userInput = inputEditText.getText().toString().trim().replace(String.format("%s,", lastEmoticonName), "");
                if (inputEditText != null) {
                    String replaceText = String.format("%s,", emojiName);
                    setStyledInput(replaceText, userInput);
                }
                // The dialog is dismissed and the field refocused before the keyboard is
                // requested, which happens on a message posted 200 ms later.
                emotionSelectorDialog.dismiss();
                if (inputEditText != null) {
                    inputEditText.requestFocus();
                    inputEditText.setCursorVisible(true);
                }
                // 延迟弹出键盘
                new Handler().postDelayed(() -> {
                    KeyboardUtils.showKeyboard(inputEditText);
                }, 200L);
            } else {
                // 选择不限
                String lastEmoticonName = emojiName;
                emojiName = "不限";
                // The value -1 marks the unrestricted choice both for the dialog's selection and
                // in the rule.
                trainRule.emoji_id = -1L;
                emotionSelectorDialog.setSelectedId(String.valueOf(trainRule.emoji_id));
                String userInput = inputEditText.getText().toString().trim().replace(String.format("%s,", lastEmoticonName), "");
                if (inputEditText != null) {
                    String replaceText = String.format("%s,", emojiName);
                    setStyledInput(replaceText, userInput);
                }
                emotionSelectorDialog.dismiss();
                if (inputEditText != null) {
                    inputEditText.requestFocus();
                    inputEditText.setCursorVisible(true);
                }
                // 延迟弹出键盘
                new Handler().postDelayed(() -> {
                    KeyboardUtils.showKeyboard(inputEditText);
                }, 200L);
            }
        }

        @Override
        public void onDismissed() {

        }
    };

    /**
     * Dismissed popups are dropped so the next showKeywordPopup builds fresh ones; a popup that is
     * not showing is kept as it is.
     */
    private void dismissPopups() {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
            categoryPopup = null;
        }
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
            emojiPopup = null;
        }
    }


    /**
     * Moves the visible popup of the current trigger to the new offsets while keeping its current
     * width and height.
     */
    private void updatePopupPosition(int x, int y) {
        if (isCateTarget()) {
            if (categoryPopup != null && categoryPopup.isShowing()) {
                categoryPopup.update(x, y, categoryPopup.getWidth(), categoryPopup.getHeight());
            }
        } else if (isChatTarget()) {
            if (emojiPopup != null && emojiPopup.isShowing()) {
                emojiPopup.update(x, y, emojiPopup.getWidth(), emojiPopup.getHeight());
            }
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_train_new;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        exclusiveUserIcon = findViewById(R.id.iv_exclusive_user);
        exclusiveReplyIcon = findViewById(R.id.iv_exclusive_reply);
        pageTitleView = findViewById(R.id.tv_title);
        ruleView = findViewById(R.id.tv_rule);
        statementView = findViewById(R.id.tv_statement);
        popupContainer = findViewById(R.id.container);
        userAvatarView = findViewById(R.id.img_user);
        starAvatarView = findViewById(R.id.img_star);
        inputEditText = findViewById(R.id.et_user_input);
        starInputPreview = findViewById(R.id.tv_star_input);
        inputLayout = findViewById(R.id.rl_user_input);
        titleView1 = findViewById(R.id.tv_title1);
        descView1 = findViewById(R.id.tv_desc1);
        titleView2 = findViewById(R.id.tv_title2);
        descView2 = findViewById(R.id.tv_desc2);
        scrollView = findViewById(R.id.scrollview);
        saveButton = findViewById(R.id.tv_save_button);
        closeButton = findViewById(2131300346);
        magicIndicator = findViewById(R.id.magic_indicator);
        // Balanced by the unregister in onDestroy. It delivers CompleteTrainContentEvent and CateEvent on
        // the main thread.
        EventBusHelper.registerIfNotRegistered(this);
        ruleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The field starts unfocused with the cursor hidden; the keyboard listener and the touch
        // handler turn the cursor back on.
        inputEditText.clearFocus();
        inputEditText.setCursorVisible(false);
        // With one star or none there is nothing to switch to, so the avatar loses its mask;
        // onStarAvatarClick checks the same count and returns early.
        if ((int) HelperRegistry.getUStarRepository().countUserStars(CurrentUser.getUserId()) <= 1) {
            starAvatarView.setShowMask(false);
        }
        initListener();
    }


    /**
     * E.g. cateName "Food" gives "Food:" and emojiName "Smile" gives "Smile,"; other targets have
     * an empty prefix.
     */
    private String getPrefixText() {
        if (isCateTarget()) {
            return String.format("%s:", cateName);
        } else if (isChatTarget()) {
            return String.format("%s,", emojiName);
        }
        return "";
    }

    /**
     * Bold prefix in a color chosen per trigger, built from HTML. It returns null for targets
     * without a prefix, and setStyledInput calls it only for the category and emoji triggers.
     */
    private Spanned buildPrefixSpanned(String prefix) {
        if (isCateTarget()) {
            return Html.fromHtml("<font color='#262a33'><strong>" + prefix + "</strong></font>");
        } else if (isChatTarget()) {
            return Html.fromHtml("<font color='#ffc44c'><strong>" + prefix + "</strong></font>");
        }
        return null;
    }

    /**
     * One wrapper per tab (seven in tabbed mode, one otherwise), indexed by currentIndex. Each
     * holds the reply content edited in TrainContentActivity and receives the rule in submitReply.
     */
    final List<TrainContentWrapper> contentWrappers = new ArrayList<>();

    private void initListener() {
        // The extra defaults to true; false keeps the star fixed by removing both the mask and the
        // click handler.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_MASK, true)) {
            starAvatarView.setShowMask(false);
            starAvatarView.setOnClickListener(null);
        } else {
            starAvatarView.setOnClickListener(this::onStarAvatarClick);
        }

        closeButton.setOnClickListener(this::onCloseClick);

        ruleView.setOnClickListener(this::openRuleWebPage);

        inputEditText.setBackSpaceListener(this::canDeleteText);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a chosen name, getPrefixText would format "null:" or ":", so no prefix
                // guarding happens until a category or emoji is picked.
                if (isCateTarget()) {
                    if (TextUtils.isEmpty(cateName)) {
                        return;
                    }
                } else if (isChatTarget()) {
                    if (TextUtils.isEmpty(emojiName)) {
                        return;
                    }
                }
                // Only an edit that leaves the text without the prefix is repaired. E.g. typing
                // "x" at position 0 of "Food:rice" gives start 0 and count 1, and the delete
                // removes that "x".
                String prefix = getPrefixText();
                // 阻止删除前缀
                if (!s.toString().equals(prefix) && !s.toString().startsWith(prefix)) {
                    // 删除了前缀，删除用户输入内容
                    if (start < prefix.length()) {
                        inputEditText.getText().delete(start, start + count);
                    }
                    // 补回前缀
                    if (!s.toString().startsWith(prefix)) {
                        // If removing the inserted characters did not bring the prefix back, the
                        // styled prefix is inserted at position 0.
                        inputEditText.getText().insert(0, buildPrefixSpanned(prefix));
                    }
                }
                // When part of the prefix itself is gone, e.g. only "Foo" is left of "Food:", the
                // field is reset to the bare prefix.
                if (s.length() < prefix.length()) {
                    setStyledInput(prefix, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TouchScrollHelper touchScrollHelper = new TouchScrollHelper();
        // Each touch passes through TouchScrollHelper before onInputTouch decides whether to
        // consume it.
        inputEditText.setOnTouchListener((v, event) -> onInputTouch(touchScrollHelper, v, event));


        ViewClickUtils.click(starInputPreview, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                // Opens the content editor for the active tab's wrapper. The edited list comes
                // back as a CompleteTrainContentEvent.
                TrainContentActivity.Companion.start(TrainDaoDaoNewActivity.this, contentWrappers.get(currentIndex), selectedStar);
                return null;
            }
        });


        ViewClickUtils.click(saveButton, 1000L, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                submitReply();
                return null;
            }
        });
        statementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        statementView.setOnClickListener(this::openStatementPage);

        //点击非编辑区域，收起键盘
        scrollView.setOnTouchListener(this::hideKeyboardOnTouch);

        // Global layout passes follow window resizes such as the keyboard opening or closing,
        // which KeyboardVisibilityListener measures on each pass.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new KeyboardVisibilityListener());

        KeyboardHeightObserver.attach(this);
    }

    /**
     * Compares the cursor with the prefix length. With "Food:" (length 5) it returns true for the
     * text "Food:" or a cursor at 5 or before, and false for "Food:rice" with the cursor at 9.
     */
    private boolean canDeleteText() {
        String prefix = getPrefixText();
        if (prefix.equals(inputEditText.getText().toString())) {
            return true;
        }
        return inputEditText.getSelectionEnd() > prefix.length() ? false : true;
    }

    /**
     * On ACTION_DOWN it opens the selector when no category or emoji is chosen, or refocuses the
     * input and shows the popup again when the keyboard is already up. The word trigger only gets
     * focus and a visible cursor.
     */
    private boolean onInputTouch(TouchScrollHelper touchScrollHelper, View v, MotionEvent event) {
        touchScrollHelper.handleTouchEvent(inputEditText, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.logDebug("et_user_input", "onTouch");
            if (isCateTarget()) {
                if (TextUtils.isEmpty(cateName)) {
                    showCateDialog();
                } else if (!TextUtils.isEmpty(cateName)) {
                    if (isKeyboardShowing) {
                        inputEditText.requestFocus();
                        inputEditText.setCursorVisible(true);
                        showKeywordPopup(ScreenUtil.queryScreenWidth() / 2, keyboardHeight);
                    }
                }
            } else if (isChatTarget()) {
                if (TextUtils.isEmpty(emojiName)) {
                    showEmotionSelector();
                } else if (!TextUtils.isEmpty(emojiName)) {
                    if (isKeyboardShowing) {
                        inputEditText.requestFocus();
                        inputEditText.setCursorVisible(true);
                        showKeywordPopup(ScreenUtil.queryScreenWidth() / 2, keyboardHeight);
                    }
                }
            } else if (isWordTarget()) {
                inputEditText.requestFocus();
                inputEditText.setCursorVisible(true);
            }
        }
        // Returning true consumes the event, so the EditText neither takes focus nor opens the
        // keyboard until a name is chosen; otherwise the view handles the touch normally.
        if ((isCateTarget() && TextUtils.isEmpty(cateName))
                || (isChatTarget() && TextUtils.isEmpty(emojiName))) {
            return true;
        }
        return false;
    }

    private void onStarAvatarClick(View v) {
        // The tracking event is sent before the star-count check, so it is recorded even when no
        // dialog opens.
        StatisticsHelper.trackEvent(169);
        if ((int) HelperRegistry.getUStarRepository().countUserStars(CurrentUser.getUserId()) <= 1) {
            return;
        }
        showRoleDialog();
    }

    private void showRoleDialog() {
        KeyboardUtils.hideKeyboard(this);
        if (roleSelectDialog == null) {
            roleSelectDialog = new UStarSelectDialog2(this, 2);
        }
        // "-1" is passed as the selected kid while no star is chosen; the listener is set again on
        // each open.
        roleSelectDialog.setSelectedKid(selectedStar == null ? "-1" : selectedStar.getAutokid());
        roleSelectDialog.setListener(uStar -> applyStar(uStar));
        roleSelectDialog.show();
    }

    /**
     * Writes the picked entry into the rule. A star sets both star and role id, a role takes its
     * value as role id and clears star_id, and any other entry clears star_id and takes its role
     * id. The avatar loads from the head image with the role's default avatar as placeholder.
     */
    private void applyStar(UStar uStar) {
        if (uStar == null) {
            return;
        }
        selectedStar = uStar;
        if (uStar.isStar()) {
            trainRule.star_id = uStar.getValue();
            trainRule.role_id = uStar.getRole_id();
        } else if (uStar.isRole()) {
            trainRule.star_id = 0;
            trainRule.role_id = uStar.getValue();
        } else {
            trainRule.star_id = 0;
            trainRule.role_id = uStar.getRole_id();
        }
        trainRule.who = uStar.getStar_name();
        trainRule.autokid = uStar.getAutokid();
        ImageLoaderManager.withContext(TrainDaoDaoNewActivity.this)
                
                .loadUrl(uStar.getHeadImg())
                .setTransformation(new GlideCircleTransform(TrainDaoDaoNewActivity.this))
                .setPlaceholderResId(RoleHelper.getRoleAvatarRes(uStar.getRole_id()))
                .into(starAvatarView);
        starName = uStar.getStar_name();
        starImgUrl = uStar.getHeadImg();
        titleView2.setText(RoleHelper.getReplyLabel(-1, this));
        if (isStarRoleTarget()) {
            descView2.setText(RoleHelper.getInputHint(-1, this));
        }
    }

    /**
     * Returns false so the scroll view still receives the touch and scrolls normally.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && isKeyboardShowing) {
            KeyboardUtils.hideKeyboard(this);
        }
        return false;
    }


    private void openStatementPage(View v) {
        // Both links need the wrapper from onWrapperLoaded; taps before it arrives do nothing.
        if (daoDaoWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.URL_KEY, daoDaoWrapper.statement);
        NativePageRouter.openPage(this, "openWebPage", bundle);
    }

    private void openRuleWebPage(View v) {
        if (daoDaoWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.URL_KEY, daoDaoWrapper.rule_url);
        NativePageRouter.openPage(this, "openWebPage", bundle);
    }

    private void onCloseClick(View v) {
        KeyboardUtils.hideKeyboard(this);
        finish();
    }

    /**
     * The returned list replaces the content of the wrapper at currentIndex, and the preview is
     * rebuilt from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCompleteTrainContentEvent(CompleteTrainContentEvent event) {
        List<TrainContentItem> contentList = event.getWrapper().getContentList();
        contentWrappers.get(currentIndex).setContentList(contentList);
        updateStarInputPreview(contentList);
    }

    /**
     * Index of the active tab, set by TabClickListener. It stays 0 outside tabbed mode, where
     * contentWrappers has a single entry.
     */
    int currentIndex;

    /**
     * Shows a one-line summary of the first item, with "..." when there are more. E.g. a text item
     * "hi" followed by an image gives "hi...", and a single aside "sigh" gives "[sigh]"; a null or
     * empty list shows the placeholder prompt.
     */
    final void updateStarInputPreview(List<TrainContentItem> contentList) {
        if (contentList == null || contentList.isEmpty()) {
            starInputPreview.setText("点击输入回复内容");
        } else {
            TrainContentItem item = contentList.get(0);
            String type = item.getTemplate().type;
            StringBuilder sb = new StringBuilder();
            switch (type) {
                case "text":
                    sb.append(item.getTemplate().text);
                    break;
                case "aside":
                    sb.append("[").append(item.getTemplate().text).append("]");
                    break;
                case "audio":
                    sb.append("[音频]");
                    break;
                case "video":
                    sb.append("[视频]");
                    break;
                case "image":
                case "gif":
                    sb.append("[图片]");
                    break;
                default:
                    sb.append("未知内容");
                    break;
            }
            if (contentList.size() > 1) {
                sb.append("...");
            }
            starInputPreview.setText(sb);
        }
    }

    /**
     * submitCount is taken from the entity's total. When allow_guide is 0, the notice dialog
     * opens, and both cancel and confirm finish the activity.
     */
    @Override
    public void onRecordCount(TrainRecordCountEntity recordCountEntity) {
        submitCount = recordCountEntity.getAll();
        if (recordCountEntity.getAllow_guide() == 0) {
            TipDialog dialog = new TipDialog();
            dialog.setTitle("提示");
            dialog.setMessage(recordCountEntity.getNotice_msg());
            dialog.setPositiveText("我知道啦", true);
            dialog.setNegativeText("", false);
            dialog.show(getSupportFragmentManager(), "isAllowTrain");
            dialog.setCancelListener(this::finish);
            dialog.setConfirmListener(s -> {
                finishOnDismiss(s);
            });
        }
    }

    private void finishOnDismiss(String s) {
        finish();
    }

    /**
     * A non-official role saves the active wrapper at once without showing the dialog. For an
     * official role with have_push false, the user must confirm, which sets sending mode and then
     * saves. Otherwise the dialog only informs and nothing is saved.
     */
    @Override
    public void showOfficialChatTip(OfficialChat officialChat, TrainContentWrapper wrapper) {
        TipDialog dialog = new TipDialog();
        dialog.setTitle("提示");
        dialog.setMessage(officialChat.getText());
        if (!officialChat.is_office()) {
            //非官方角色
            presenter.saveContent(contentWrappers.get(currentIndex));
        } else {
            //官方角色
            if (!officialChat.getHave_push()) {
                dialog.setNegativeText("取消", true);
                dialog.setPositiveText("确定", true);
                dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
                dialog.setConfirmListener(s -> {
                    onPushConfirm(s);
                });
            } else {
                dialog.setPositiveText("确定", true);
                dialog.setNegativeText("确定", false);
                dialog.show(getSupportFragmentManager(), TipDialog.class.getName());
            }
        }
    }

    private void onPushConfirm(String s) {
        isSendingMode = true;
        presenter.saveContent(contentWrappers.get(currentIndex));
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg, false);
    }

    @Override
    public void showTip(String msg) {
        ToastUtils.show(msg, false);
    }

    /**
     * Clears the submitted content and preview, stores the star's autokid under
     * "new_star_auto_kid" in the "record" preferences, and posts an IntHolder event. In just-train
     * mode the screen resets for another entry: the current trigger's default and name are
     * dropped, defaults reloaded, rule and media replaced, the input emptied and the rule
     * requested again. Otherwise it leaves for the exclusive reply screen or the train-and-review
     * screen.
     */
    @Override
    public void onSubmitSuccess() {
        submitCount++;
        if (isSendingMode) {
            isSendingMode = false;
            ToastUtils.showSuccess("发送成功");
        } else {
            ToastUtils.showSuccess("提交成功");
        }
        contentWrappers.get(currentIndex).getContentList().clear();
        starInputPreview.setText("点击输入回复内容");
        if (null != selectedStar) {
            SpUtils.getByName("record").putString("new_star_auto_kid", selectedStar.getAutokid());
        }
        EventBusHelper.postEvent(new IntHolder());
        if (isJustTrain) {
            // 清空相关信息，重新选择
            if (isChatTarget()) {
                // Nulling the default lets onDefaultsLoaded accept an entry for this trigger
                // again, since it takes one only while none is held.
                defaultEmojiEntity = null;
                emojiName = "";
            } else if (isCateTarget()) {
                defaultCateEntity = null;
                cateName = "";
            }
            presenter.loadDefaults();
            // 重置对象
            trainRule = new TrainRule();
            trainMedia = new TrainMedia();
            inputEditText.setText("");
            presenter.saveRule(isJustTrain, targetType, uuid, chatStarKid, isFromReviewRecord);
        } else {
            if (this.isExclusive) {
                TrainExclusiveReplyActivity.Companion.routeActivity(this, selectedStar);
                finish();
            } else {
                startActivity(new Intent(this, TrainAndReviewActivity.class));
                finish();
            }
        }
    }

    /**
     * Same steps as onSubmitSuccess, except that the content list and preview are kept and the
     * non-just-train exit always goes to TrainAndReviewActivity.
     */
    @Override
    public void onSaveSuccess() {
        submitCount++;
        if (isSendingMode) {
            isSendingMode = false;
            ToastUtils.showSuccess("发送成功");
        } else {
            ToastUtils.showSuccess("提交成功");
        }
        if (null != selectedStar) {
            SpUtils.getByName("record").putString("new_star_auto_kid", selectedStar.getAutokid());
        }
        EventBusHelper.postEvent(new IntHolder());
        if (isJustTrain) {
            // 清空相关信息，重新选择
            if (isChatTarget()) {
                defaultEmojiEntity = null;
                emojiName = "";
            } else if (isCateTarget()) {
                defaultCateEntity = null;
                cateName = "";
            }
            presenter.loadDefaults();
            // 重置对象
            trainRule = new TrainRule();
            trainMedia = new TrainMedia();
            inputEditText.setText("");
            presenter.saveRule(isJustTrain, targetType, uuid, chatStarKid, isFromReviewRecord);
        } else {
            startActivity(new Intent(this, TrainAndReviewActivity.class));
            finish();
        }
    }

    /**
     * Sets titles and hints for targetType. Fixed-event triggers hide the input row, and the emoji
     * trigger also asks the presenter for categories.
     */
    final void updateHints() {
        if (isStarInputHidden()) {
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }
        if (isChatTarget()) {
            titleView1.setText("想聊的话题");
            descView1.setText("当你想聊的话题为以下关键词时");
            descView2.setText("输入你希望对方回复的内容");
            inputEditText.setHint("点击输入关键词");
            presenter.loadCategories();
        } else if (isCateTarget()) {
            titleView1.setText("我的记账内容");
            descView1.setText("当你的记账分类或备注含有以下关键词时");
            descView2.setText("输入你希望对方回复的内容");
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
            inputEditText.setHint("点击输入单词");
            descView1.setText("输入要增加说明或注解的单词");
        } else if (isStarRoleTarget()) {
            titleView2.setText(RoleHelper.getReplyLabel(-1, this));
            if (isStarRoleTarget()) {
                descView2.setText(RoleHelper.getInputHint(-1, this));
            }
        } else if (isGoodnightTarget()) {
            descView2.setText("输入对方跟你说晚安时你希望收到的内容");
            titleView2.setText("TA跟你说的话");
            inputEditText.setHint("点击输入单词");
        }
        // Every target except the word trigger gets a multi-line plain-text input.
        if (!isWordTarget()) {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEditText.setSingleLine(false);
        }
    }

    /**
     * Word triggers get a single wrapper and no tab strip in initTabs.
     */
    private boolean isSimpleTarget() {
        return isRecallWordTarget() || isWordTarget();
    }

    /**
     * Triggers without a typed condition: their input row is hidden, and submitReply skips
     * validateInput for them.
     */
    private boolean isStarInputHidden() {
        return isBirthdayTarget()
                || isFirstMeetTarget()
                || isReminderTarget()
                || isFriendTarget()
                || isRecallWordTarget()
                || isMemorizeCorrectTarget()
                || isWrongWordTarget()
                || isStarRoleTarget() || isGoodnightTarget();
    }

    /**
     * In tabbed mode, names and codes are paired by position, e.g. position 3 pairs with code 102.
     * The tab preselected here follows targetType as it stands when this runs; initListener2 reads
     * the target type extra after calling it.
     */
    private void initTabs() {
        if (isSimpleTarget()) {
            contentWrappers.clear();
            TrainContentWrapper wrapper = new TrainContentWrapper();
            wrapper.setPrivate(isExclusive);
            contentWrappers.add(wrapper);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
            String[] mTypeName = {
                    "话题",
                    "记账",
                    "每日晚安",
                    "背对单词",
                    "背错单词",
                    "主动聊天",
                    "生日祝福",
            };
            int[] mType = {2, 1, 20, 102, 103, 7, 3};
            contentWrappers.clear();
            // Each tab gets its own wrapper, carrying the exclusive flag, so content typed under
            // one tab is kept apart from the others.
            for (int i = 0; i < mType.length; i++) {
                TrainContentWrapper wrapper = new TrainContentWrapper();
                wrapper.setPrivate(isExclusive);
                contentWrappers.add(wrapper);
            }
            FragmentContainerHelper indicatorHelper = new FragmentContainerHelper(magicIndicator);
            CommonNavigator commonNavigator = new CommonNavigator(this);

            commonNavigator.setAdapter(new TabNavigatorAdapter(this, mTypeName, indicatorHelper, mType));
            magicIndicator.setNavigator(commonNavigator);
            if (isChatTarget()) {
                // This moves only the indicator; targetType and currentIndex change when a tab is
                // clicked.
                indicatorHelper.handlePageSelected(0);
            } else if (isCateTarget()) {
                indicatorHelper.handlePageSelected(1);
            } else if (isGoodnightTarget()) {
                indicatorHelper.handlePageSelected(2);
            } else if (isMemorizeCorrectTarget()) {
                indicatorHelper.handlePageSelected(3);
            } else if (isWrongWordTarget()) {
                indicatorHelper.handlePageSelected(4);
            } else if (isStarRoleTarget()) {
                indicatorHelper.handlePageSelected(5);
            } else if (isBirthdayTarget()) {
                indicatorHelper.handlePageSelected(6);
            }
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(inputEditText);
    }

    private void showCateDialog() {
        if (daoDaoWrapper == null) {
            ToastUtils.showMessage("网络连接错误");
            return;
        }
        // indexOf gives -1 when no category is chosen or it is not in the list. The dialog is
        // reused, and its choice comes back as a CateEvent.
        int selected = daoDaoWrapper.cate_all.indexOf(selectedCate);
        if (typeDialog == null) {
            typeDialog = new TrainTypeDialog();
        }
        typeDialog.setData(daoDaoWrapper.cate_all, selected);
        typeDialog.show(getSupportFragmentManager(), TrainTypeDialog.class.getSimpleName());
    }

    /**
     * Applies a category choice: income and category id go into the rule, and the old prefix is
     * swapped for the new one while the keywords stay, e.g. "Food:rice" becomes "Taxi:rice" when
     * "Taxi" is picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trainTypeSelected(CateEvent cateEvent) {
        if (typeDialog != null) {
            typeDialog.dismiss();
        }
        selectedCate = cateEvent.cate;
        // 选中的对象信息提交
        trainRule.income = selectedCate.income;
        trainRule.cate1_id = selectedCate.cate_id;
        String lastCateName = cateName;
        cateName = selectedCate.cate_name;
        String userInput = inputEditText.getText().toString().trim().replace(String.format("%s:", lastCateName), "");
        if (inputEditText != null) {
            String replaceText = String.format("%s:", selectedCate.cate_name);
            setStyledInput(replaceText, userInput);
        }

        if (inputEditText != null) {
            inputEditText.requestFocus();
            inputEditText.setCursorVisible(true);
        }
        // 延迟弹出键盘
        new Handler().postDelayed(() -> {
            showKeyboard();
        }, 200L);
    }

    /**
     * For category and emoji triggers the styled prefix is followed by the plain keywords. For the
     * word trigger the HTML result becomes a plain string with "，" appended, e.g. "apple" becomes
     * "apple，". Other targets keep their text, and in every case the cursor goes to the end of the
     * trimmed text.
     */
    final void setStyledInput(String replaceText, String userInput) {
        if (isChatTarget()) {
            inputEditText.setText(new SpannableStringBuilder(buildPrefixSpanned(replaceText)).append(userInput));
        } else if (isWordTarget()) {
            inputEditText.setText(Html.fromHtml(replaceText + userInput) + "，");
        } else if (isCateTarget()) {
            inputEditText.setText(new SpannableStringBuilder(buildPrefixSpanned(replaceText)).append(userInput));
        }
        inputEditText.setSelection(inputEditText.getText().toString().trim().length());
    }

    @Override
    public void setEmoticonGroups(List<List<Emoticons>> emoticonGroups) {
        this.emoticonGroups.clear();
        this.emoticonGroups.addAll(emoticonGroups);
    }

    /**
     * A category rule carries no emoji, so emoji_id is cleared even when no default is held;
     * applyDefaultEmoji clears the category fields in the same way.
     */
    final void applyDefaultCate() {
        if (defaultCateEntity != null) {
            selectedCate = defaultCateEntity.getCateEntity();
            cateName = defaultCateEntity.getCate_name();
            trainRule.income = defaultCateEntity.getIncome();
            trainRule.cate1_id = defaultCateEntity.getCate_id();
        }
        trainRule.emoji_id = 0L;
    }

    final void applyDefaultEmoji() {
        if (defaultEmojiEntity != null) {
            emojiName = defaultEmojiEntity.getEmoji_name();
            trainRule.emoji_id = defaultEmojiEntity.getEmoji_id();
        }
        trainRule.income = 0;
        trainRule.cate1_id = 0;
    }

    /**
     * Order matters: tracking, network check, trigger validation (skipped for hidden inputs),
     * non-empty content, copying the rule into the wrapper, then either the first-time
     * confirmation or the save. With no star selected (none found for the rule, or the user has
     * none), the reply is sent without a star autokid.
     */
    private void submitReply() {
        if (TextUtils.isEmpty(uuid)) {
            StatisticsHelper.trackEvent(132);
        } else {
            StatisticsHelper.trackEvent(131);
        }

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showMessage("连接失败，请检查网络");
            return;
        }
        // validateInput returns true on failure, after showing its own toast.
        if (!isStarInputHidden() && validateInput()) {
            return;
        }
        List<TrainContentItem> contentList = contentWrappers.get(currentIndex).getContentList();
        if (contentList == null || contentList.isEmpty()) {
            ToastUtils.show("请填写回复内容哦！", false);
            return;
        }
        // 提交
        TrainContentWrapper.TrainRule trainRuleUpload = TrainContentWrapper.TrainRule.valueOf(trainRule);
        // The rule is converted with valueOf and attached to the active wrapper, together with the
        // star autokid below.
        contentWrappers.get(currentIndex).setRule(trainRuleUpload);
        contentWrappers.get(currentIndex).setStar_autokid(selectedStar == null ? null : selectedStar.getAutokid());
        // The first non-exclusive submission asks for confirmation, and submitAfterConfirm then
        // makes the same save call as the else branch.
        if (submitCount == 0 && !isExclusive) {
            TipDialog dialog = new TipDialog();
            dialog.setTitle("ヾ(=·ω·=)o");
            dialog.setMessage("提交后,若审核通过将会开放给所有使用该人物的用户哦,确定提交吗");
            dialog.setNegativeText("取消", true);
            dialog.setPositiveText("确定", true);
            dialog.show(getSupportFragmentManager(), "checkIsFirstTimeSubmit");
            dialog.setConfirmListener(this::submitAfterConfirm);
        } else {
            // Star-role content is saved with the star autokid passed separately; every other
            // trigger uses saveContent.
            if (isStarRoleTarget()) {
                presenter.saveTrainContent(selectedStar == null ? null : selectedStar.getAutokid(), contentWrappers.get(currentIndex));
            } else {
                presenter.saveContent(contentWrappers.get(currentIndex));
            }
        }
    }

    private void submitAfterConfirm(String s) {
        if (isStarRoleTarget()) {
            presenter.saveTrainContent(selectedStar == null ? null : selectedStar.getAutokid(), contentWrappers.get(currentIndex));
        } else {
            presenter.saveContent(contentWrappers.get(currentIndex));
        }
    }

    /**
     * Returns true when the input is unusable, after a toast, and otherwise stores the keywords in
     * the rule. The prefix is cut first, in the emoji form for the emoji trigger and the category
     * form otherwise.
     */
    private boolean validateInput() {
        String userInput = inputEditText.getText().toString().trim().replace(isChatTarget() ? String.format("%s,", emojiName) : String.format("%s:", cateName), "");
        if (isCateTarget()) {
            if (TextUtils.isEmpty(userInput)) {
                ToastUtils.show("请添加关键词", false);
                return true;
            }
            trainRule.word = userInput;
            trainRule.wordS = userInput;
        } else if (isWordTarget()) {
            if (TextUtils.isEmpty(userInput)) {
                ToastUtils.show("请添加单词", false);
                return true;
            }
            // E.g. "apple， banana,,cat" becomes "apple, banana,,cat", splits into "apple", "
            // banana", "" and "cat", and is rejoined as "apple,banana,cat". Input made only of
            // commas ends empty and is rejected.
            userInput = userInput.replaceAll("，", ",");
            String[] split = userInput.split(",");
            StringBuilder newUserInput = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                String newStr = split[i].trim();
                if (!newStr.isEmpty()) {
                    newUserInput.append(newUserInput.length() > 0 ? "," : "").append(newStr);
                }
            }
            userInput = newUserInput.toString();
            if (TextUtils.isEmpty(userInput)) {
                ToastUtils.show("请添加单词", false);
                return true;
            }
            trainRule.english_words = userInput;
        } else if (isChatTarget()) {
            // Empty keywords are accepted for the emoji trigger.
            trainRule.word = userInput;
            trainRule.wordS = userInput;
        }
        return false;

    }

    /**
     * Fills the screen from an existing rule. selectedStar is set even when the rule is null. With
     * a rule, the input is prefilled per trigger, the avatar loaded and the rule's ids, names and
     * image copied into the activity's state.
     */
    @Override
    public void applyRule(RuleWrapper wrapper, UStar star) {
        RuleWrapper.Rule rule = wrapper.chat_info;
        selectedStar = star;
        if (rule == null) {
            return;
        }
        if (isChatTarget()) {
            inputEditText.setHint("点击输入关键词");
            emojiName = rule.emoji_name;
            if (!TextUtils.isEmpty(emojiName)) {
                String replaceText = String.format("%s,", emojiName);
                setStyledInput(replaceText, chatKeywords);
            }
        } else if (isWordTarget()) {
            ChatLog chatLog = HelperRegistry.getChatLogHelper().getChatLogByUserAndKey(CurrentUser.getUserId(), chatUuid);
            // The chat log's JSON value supplies the word; when it does not parse, the input gets
            // an empty word.
            ReplyMemorizeWordPure wordPure = JsonUtils.fromJson(chatLog.value, ReplyMemorizeWordPure.class);
            String word = wordPure != null ? wordPure.getWord() : "";
            setStyledInput(word, "");
        } else if (isCateTarget()) {
            cateName = rule.cate1_name == null ? "" : rule.cate1_name;
            String replaceText = String.format("%s:", cateName);
            String userInput = rule.match_keywords == null ? "" : rule.match_keywords;
            // Without stored keywords the input is cleared rather than left showing a bare prefix.
            if (TextUtils.isEmpty(userInput)) {
                inputEditText.setText("");
            } else {
                setStyledInput(replaceText, userInput);
            }
        }

        loadStarAvatar(star, rule);

        titleView2.setText(RoleHelper.getReplyLabel(-1, this));
        if (isStarRoleTarget()) {
            descView2.setText(RoleHelper.getInputHint(-1, this));
        }
        trainRule.role_id = rule.getRoleId();
        trainRule.star_id = rule.getStarId();
        trainRule.cate1_id = rule.cate1_id;
        trainRule.income = rule.income;
        trainRule.emoji_id = rule.emoji_id;
        trainRule.target_type = String.valueOf(targetType);
        trainRule.who = rule.star_name;
        if (star != null) {
            // autokid keeps its previous value when no star came with the rule.
            trainRule.autokid = star.getAutokid();
        }
        starName = rule.star_name;
        starImgUrl = rule.star_img;
    }

    /**
     * Without a star, the rule's image is used when present. With a star, an empty or non-http
     * head image falls back to the role's built-in avatar resource.
     */
    private void loadStarAvatar(UStar star, RuleWrapper.Rule rule) {
        if (star == null) {
            if (rule != null && rule.star_img != null) {
                ImageLoaderManager.withContext(TrainDaoDaoNewActivity.this)
                        
                        .loadUrl(rule.star_img)
                        .setTransformation(new GlideCircleTransform(TrainDaoDaoNewActivity.this))
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(starAvatarView);
            }
        } else {
            if (TextUtils.isEmpty(star.getHeadImg()) || !TextUtil.isHttpUrl(star.getHeadImg())) {
                ImageLoaderManager.withContext(TrainDaoDaoNewActivity.this)
                        
                        .loadResource(RoleHelper.getRoleAvatarRes(star.getRole_id()))
                        .setTransformation(new GlideCircleTransform(TrainDaoDaoNewActivity.this))
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(starAvatarView);
            } else {
                ImageLoaderManager.withContext(TrainDaoDaoNewActivity.this)
                        
                        .loadUrl(star.getHeadImg())
                        .setTransformation(new GlideCircleTransform(TrainDaoDaoNewActivity.this))
                        .setPlaceholderResId(R.drawable.default_avatar)
                        .into(starAvatarView);
            }
        }
    }


    /**
     * The predicates compare targetType with fixed codes; updateHints, initTabs, the input
     * handling and submission all branch on them.
     */
    @Override
    public boolean isChatTarget() {
        return targetType == 2;
    }

    @Override
    public boolean isReminderTarget() {
        return targetType == 6;
    }

    @Override
    public boolean isFriendTarget() {
        return targetType == 17;
    }

    @Override
    public boolean isWordTarget() {
        return targetType == 100;
    }

    @Override
    public boolean isCateTarget() {
        return targetType == 1;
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
    public boolean isRecallWordTarget() {
        return targetType == 101;
    }

    @Override
    public boolean isMemorizeCorrectTarget() {
        return targetType == 102;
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
    public boolean isStarRoleTarget() {
        return targetType == 7;
    }

    /**
     * Keeps the first entry per trigger, target type 1 for category and 2 for emoji, and only
     * while none is held; e.g. entries for category A, category B and emoji C keep A and C.
     * Afterwards the active trigger's prefix and keywords are written into the input.
     */
    @Override
    public void onDefaultsLoaded(List<TrainDefaultWrapper.TrainDefaultEntity> defaultList) {
        for (TrainDefaultWrapper.TrainDefaultEntity entity : defaultList) {
            if (entity.getTarget_type() == 1) {
                if (defaultCateEntity == null) {
                    defaultCateEntity = entity;
                    applyDefaultCate();
                    cateKeywords = defaultCateEntity.getKeywords();
                }
            } else if (entity.getTarget_type() == 2) {
                if (defaultEmojiEntity == null) {
                    defaultEmojiEntity = entity;
                    applyDefaultEmoji();
                    emojiKeywords = defaultEmojiEntity.getKeywords();
                }
            }
        }
        if (isCateTarget()) {
            applyDefaultCate();
            if (inputEditText != null) {
                String replaceText = String.format("%s:", cateName);
                setStyledInput(replaceText, cateKeywords);
            }
        } else if (isChatTarget()) {
            applyDefaultEmoji();
            if (inputEditText != null) {
                String replaceText = String.format("%s,", emojiName);
                setStyledInput(replaceText, emojiKeywords);
            }
        }
    }

    /**
     * Needs the views found in initView. It reads the intent extras, builds the wrappers, and
     * makes the presenter calls last because saveRule takes the flags and ids read here.
     */
    @Override
    protected void initListener2() {
        trainRule = new TrainRule();
        trainMedia = new TrainMedia();
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_IS_EXCLUSIVE)) {
            isExclusive = getIntent().getExtras().getBoolean(EXTRA_IS_EXCLUSIVE, false);
        }
        if (isExclusive) {
            exclusiveUserIcon.setVisibility(View.VISIBLE);
            exclusiveReplyIcon.setVisibility(View.VISIBLE);
        } else {
            exclusiveUserIcon.setVisibility(View.GONE);
            exclusiveReplyIcon.setVisibility(View.GONE);
        }
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_IS_JUST_TRAIN)) {
            isJustTrain = getIntent().getExtras().getBoolean(EXTRA_IS_JUST_TRAIN);
            // Defaults are requested only when the just-train extra is present.
            presenter.loadDefaults();
        }
        // Tabs exist only in just-train mode; otherwise a single wrapper holds the content and
        // currentIndex stays 0.
        if (isJustTrain) {
            initTabs();
        } else {
            contentWrappers.clear();
            TrainContentWrapper wrapper = new TrainContentWrapper();
            wrapper.setPrivate(isExclusive);
            contentWrappers.add(wrapper);
        }
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_TARGET_TYPE)) {
            targetType = getIntent().getExtras().getInt(EXTRA_TARGET_TYPE);
            updateHints();
        }
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_CHAT_UUID)) {
            chatUuid = getIntent().getExtras().getLong(EXTRA_CHAT_UUID);
        }
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_UUID)) {
            uuid = getIntent().getExtras().getString(EXTRA_UUID);
        }

        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_CHAT_STAR_KID)) {
            chatStarKid = getIntent().getExtras().getString(EXTRA_CHAT_STAR_KID);
        }
        //从回顾记录进入
        if (getIntent().getExtras() != null && getIntent().hasExtra(EXTRA_IS_FROM_REVIEW_RECORD)) {
            isFromReviewRecord = getIntent().getExtras().getBoolean(EXTRA_IS_FROM_REVIEW_RECORD, false);
            // The int star id extra, 0 when missing, becomes chatStarKid as a string, and the
            // avatar is locked so the star cannot be changed.
            chatStarKid = String.valueOf(getIntent().getExtras().getInt(EXTRA_STAR_ID, 0));
            starAvatarView.setShowMask(false);
            starAvatarView.setOnClickListener(null);
        }
        if (isExclusive) {
            pageTitleView.setText("添加专属回复");
        } else {
            pageTitleView.setText("创作回复");
        }
        ImageLoaderManager.withContext(TrainDaoDaoNewActivity.this)
                
                .loadUrl(CurrentUser.getCurrentUser().headimage)
                .setTransformation(new GlideCircleTransform(TrainDaoDaoNewActivity.this))
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(userAvatarView);
        presenter.release();
        presenter.loadData();
        presenter.saveRule(isJustTrain, targetType, uuid, chatStarKid, isFromReviewRecord);
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    public TrainNewPresenter createPresenter() {
        return new TrainNewPresenter(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A down touch that reaches the activity hides the keyboard of the focused view before normal
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWrapperLoaded(TrainDaoDaoWrapper wrapper) {
        this.daoDaoWrapper = wrapper;
    }

    /**
     * A keyword from the search screen is placed after the category prefix; with no category name
     * it replaces the whole text unstyled. Results without extras are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug("onActivityResult", "TrainDaoDaoNewActivity");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_KEYWORD) {
                if (data.getExtras() == null) {
                    return;
                }
                if (TextUtils.isEmpty(cateName)) {
                    inputEditText.setText(data.getExtras().getString("keyword"));
                } else {
                    setStyledInput(String.format("%s:", cateName), data.getExtras().getString("keyword"));
                }
            }
        }
    }

    /**
     * Balances the event registration in initView; avoidLeak is called only when the emotion
     * dialog was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);

        if (emotionSelectorDialog != null) {
            emotionSelectorDialog.avoidLeak();
        }

    }
}
