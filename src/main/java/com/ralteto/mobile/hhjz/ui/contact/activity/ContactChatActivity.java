/*
 * Runs the chat screen for one contact, a UStar passed in the launching Intent. It fills the
 * header, background, intimacy digits and chat list, asks the presenter for pages and history, and
 * renders the answers through the ContactChatView callbacks. The list lives in the items field,
 * which the adapter, the panel view and the reply helpers all read, so each insert or removal here
 * is paired with an adapter notify call at the same index. New records get a time separator and
 * are sent with presenter.sendMultiRecord; their replies go into pendingQueue, which an Rx
 * interval reveals one per tick, and when that timer ends, leftovers are flushed at once. EventBus
 * handlers, registered in initView and unregistered in onDestroy, let other screens insert, delete
 * or refresh items and power state.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.GuidanceHelper;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.ReplyGif;
import com.ralteto.mobile.hhjz.bean.ReplyImage;
import com.ralteto.mobile.hhjz.bean.ReplyText;
import com.ralteto.mobile.hhjz.bean.SQBookInfo;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.BackEvent;
import com.ralteto.mobile.hhjz.event.ChatImageEvent;
import com.ralteto.mobile.hhjz.event.ChatLogEvent2;
import com.ralteto.mobile.hhjz.event.ChatLogHolder;
import com.ralteto.mobile.hhjz.event.ChatLogListHolder;
import com.ralteto.mobile.hhjz.event.IdTextEvent;
import com.ralteto.mobile.hhjz.event.NoticeEvent2;
import com.ralteto.mobile.hhjz.event.OpenChatPageEvent;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordImageHolder;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.NoviceGuidance;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.DDMail;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactChatAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactChatLimitWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordRelationInfo;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactChatContract;
import com.ralteto.mobile.hhjz.ui.contact.event.ActivityClosedEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.ChatLogEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.InteractionHolder;
import com.ralteto.mobile.hhjz.ui.contact.event.InteractionPushedEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.InteractionRecord;
import com.ralteto.mobile.hhjz.ui.contact.event.IntimacyRefreshEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.IntimacyUpdateEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.MemorizeWordReplyEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.MemorizeWordTabEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PanelShowEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PickImageEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PictureRequestStateEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PowerEmptyEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PowerLeftEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.PowerUsedEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.QnReplyEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.RecordInsertEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.RecordRefreshEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.SendEmoticonEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.SyncVoteStatusEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.TakePhotoEvent;
import com.ralteto.mobile.hhjz.ui.contact.event.TextMessageEvent;
import com.ralteto.mobile.hhjz.ui.contact.fragment.CheckInCardShareHelper;
import com.ralteto.mobile.hhjz.ui.contact.presenter.ContactChatPresenter;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatListPresenter;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatLogLongClickHelper;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatLogPopupHelper;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatReplyHelper;
import com.ralteto.mobile.hhjz.ui.contact.utils.IChatActionListener;
import com.ralteto.mobile.hhjz.ui.contact.utils.SignGiftUtil;
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.ContactRadioChatPanelView;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonMenuPopup;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyPowerEntrance;
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyIMHelper;
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.record.RecordItemAnimator;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTime;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.record.bean.ReplyGift;
import com.ralteto.mobile.hhjz.ui.record.dialog.TipDialog2;
import com.ralteto.mobile.hhjz.ui.record.service.CheckServerOnlineService;
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ContactChatActivity extends TakePhotoActivity<ContactChatPresenter> implements ContactChatContract.ContactChatView, IChatActionListener {

    private static final String TAG = ContactChatActivity.class.getSimpleName();

    /**
     * Intent extra keys read by parseIntent and onNewIntent; the contact extra must hold a UStar,
     * or initView finishes the activity.
     */
    public static final String EXTRA_DD_MAIL_IDS = "current_dd_mail_ids";
    public static final String EXTRA_CHAT_CONTACT = "current_chat_contact";
    /**
     * Items requested per page from presenter.updateStarRelation, both for the first page and for
     * pull-to-refresh loads of older history.
     */
    private static final int PAGE_SIZE = 12;
    /**
     * Value of EXTRA_WITH_ACTION that makes handleActionIntent post a PanelShowEvent once the
     * panel view has been laid out.
     */
    public static final int ACTION_OPEN_CHAT_PANEL = 998;
    public static final String EXTRA_WITH_ACTION = "with_action";
    @BindView(R.id.tv_star_nick)
    TextView tvStarNick;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.iv_chat_bg)
    ImageView ivChatBg;
    /**
     * Intimacy is drawn as two digits in separate switchers so each digit can animate on its own;
     * a value of 100 or more puts two digits in the tens switcher (123 shows "12" and "3").
     */
    @BindView(R.id.ts_intimacy_ten)
    TextSwitcher intimacyTenSwitcher;
    @BindView(R.id.ts_intimacy_a)
    TextSwitcher intimacyOneSwitcher;
    @BindView(R.id.ll_intimacy)
    LinearLayout intimacyLayout;

    @BindView(R.id.ll_net_error)
    LinearLayout llNetError;
    @BindView(R.id.iv_theater)
    ImageView ivTheater;

    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rl_title_layout)
    RelativeLayout rlTitleLayout;
    @BindView(R.id.cl_book)
    ConstraintLayout clBook;
    @BindView(R.id.iv_book_dot)
    ImageView ivBookDot;

    @BindView(R.id.rv_chat)
    RecyclerView rvChat;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.panel_view)
    ContactRadioChatPanelView panelView;

    /**
     * Mail ids from the launching Intent plus those appended by showMailList; handed to
     * presenter.markStarMailRead when loading starts.
     */
    private List<String> mailIds;
    /**
     * Contact being chatted with; parseIntent fails without it, and onNewIntent replaces it only
     * when a different autokid arrives.
     */
    private UStar starContact;

    private Unbinder unbinder;

    private ChatReplyHelper chatReplyHelper;
    private ChatListPresenter chatListPresenter;

    private ChatLogLongClickHelper longClickHelper;

    private ChatLogPopupHelper popupHelper;

    /**
     * Subscription of the timer that reveals pendingQueue; non-null and not disposed means a
     * reveal is running, which refreshPanel, scheduleInsert and showChatLimit check before
     * touching the list.
     */
    private Disposable pollDisposable = null;
    private CheckInCardShareHelper checkInCardHelper;

    /**
     * Replies and loading placeholders waiting to be shown, filled by enqueueLogs, polled one per
     * tick by drainPendingItem and emptied at once by flushPendingItems.
     */
    private BlockingQueue<MultiItem> pendingQueue = new LinkedBlockingQueue<>();
    private ContactChatAdapter chatAdapter;
    /**
     * Passed by reference to ContactChatAdapter in setupRecyclerView, so a change made here only
     * shows once the matching notify call is made; also handed to the panel view and the reply
     * helpers.
     */
    private List<MultiItem> items = new ArrayList<>();
    /**
     * Paging state taken from each ContactChatLimitWrapper; onRefresh stops without a request once
     * hasMore is false.
     */
    private int nextPage = 0;
    private boolean hasMore = true;
    private LoadingDialog loadingDialog;
    private final NoviceGuidance noviceGuidance = new NoviceGuidance();

    private TipDialog bookTipDialog;
    /**
     * Set through setLoadMoreEnabled; while true, the English word guidance waits until the
     * emoticon_contact_chat_click preference has been set.
     */
    private boolean emoticonTipPending = false;

    private FamilyIMHelper familyHelper;
    /**
     * Panel mode last given to showEmoticonAccess, reused whenever the panel is rebound to the
     * contact.
     */
    private boolean panelTeenMode = false;
    private FamilyMainViewModel familyViewModel;

    /**
     * Opts into network change callbacks, which reach onNetChange and toggle the offline bar.
     */
    @Override
    protected boolean needsNetReceiver() {
        return true;
    }

    private SQBookInfo bookInfo;

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_contact_chat;
    }

    @Override
    protected void initView() {
        // Binding comes first because every @BindView field used below stays null until
        // ButterKnife has bound it.
        unbinder = ButterKnife.bind(this);
        // Registered before parseIntent runs, so a sticky OpenChatPageEvent can arrive while
        // starContact is still null; needOpenNewChatPage checks for that.
        EventBusHelper.register(this);

        familyHelper = new FamilyIMHelper();
        familyViewModel = new ViewModelProvider(this).get(FamilyMainViewModel.class);
        // Moves the title bar down by the status bar height; the cast requires the title layout to
        // sit inside a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTitleLayout.getLayoutParams();
        lp.topMargin = DensityUtils.statusBarHeight(this);
        rlTitleLayout.setLayoutParams(lp);

        initIntimacySwitchers();


        // With no UStar extra nothing below can run, so the activity finishes before any list,
        // helper or listener is set up.
        if (!parseIntent(getIntent())) {
            LogUtils.logWarn(TAG, "hasParsed...false");
            finish();
            return;
        }

        // Teen mode is read once here and drives the panel setup, the hidden header entries and
        // input suppression in initHelpers.
        teenMode = CurrentUser.getCurrentUser().is_teen_mode();

        panelView.bindWidgets(rvChat, ivChatBg);
        panelView.setupTeensMode(teenMode);

        // Must precede refreshHeader, because loadChatBackground calls setDarkMode on chatAdapter,
        // which is created here.
        setupRecyclerView();
        updateTeenModeVisibility();
        refreshHeader();
        // Helpers are created before initListener, whose scroll and click callbacks call
        // popupHelper and chatListPresenter.
        initHelpers();

        initListener();
        handleActionIntent(getIntent());
    }

    /**
     * Gives both switchers a factory that inflates the same text layout with the bundled bold
     * number font; TextSwitcher builds its two children from the factory, so this has to happen
     * before refreshHeader calls setCurrentText.
     */
    private void initIntimacySwitchers() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/daodaonumber-bold.otf");
        intimacyTenSwitcher.setFactory(() -> {
            TextView textView = (TextView) inflater.inflate(R.layout.layout_intimacy_text, null);
            textView.setTypeface(typeface);
            return textView;
        });
        intimacyOneSwitcher.setFactory(() -> {
            TextView textView = (TextView) inflater.inflate(R.layout.layout_intimacy_text, null);
            textView.setTypeface(typeface);
            return textView;
        });

    }

    /**
     * Reads the mail ids, defaulting to an empty list so showMailList can add to it, and the
     * contact; returns true only when a UStar is held. A contact extra of another type is ignored
     * and leaves starContact unchanged.
     */
    private boolean parseIntent(Intent intent) {
        boolean hasParsed = false;
        if (intent != null) {
            mailIds = (List<String>) intent.getSerializableExtra(EXTRA_DD_MAIL_IDS);
            if (mailIds == null) {
                mailIds = new ArrayList<>();
            }
            Serializable serializable = intent.getSerializableExtra(EXTRA_CHAT_CONTACT);
            if (serializable instanceof UStar) {
                starContact = (UStar) serializable;
            }
            if (starContact != null) {
                hasParsed = true;
            }
        }
        return hasParsed;
    }

    /**
     * Any action other than ACTION_OPEN_CHAT_PANEL, including the -1 default, does nothing.
     */
    private void handleActionIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int action = intent.getIntExtra(EXTRA_WITH_ACTION, -1);
        switch (action) {
            case ACTION_OPEN_CHAT_PANEL:
                // Posting on the panel view delays the event until after the current layout pass,
                // so the panel exists when subscribers react.
                panelView.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHelper.post(new PanelShowEvent());
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initHelpers() {
        chatReplyHelper = new ChatReplyHelper();
        popupHelper = new ChatLogPopupHelper(this, this);
        longClickHelper = new ChatLogLongClickHelper(this, this);
        chatListPresenter = new ChatListPresenter(this, this);
        chatListPresenter.setInputSuppressed(teenMode);

        // Reuses a CheckInCardShareHelper fragment already registered under the tag, such as one
        // restored by the fragment manager, instead of adding a second; commitAllowingStateLoss
        // lets the add go through even after state has been saved.
        FragmentManager fm = getSupportFragmentManager();
        String tag = CheckInCardShareHelper.Companion.getTag();
        checkInCardHelper = (CheckInCardShareHelper) fm.findFragmentByTag(tag);
        if (checkInCardHelper == null) {
            checkInCardHelper = new CheckInCardShareHelper();
            fm.beginTransaction().add(checkInCardHelper, tag).commitAllowingStateLoss();
        }

    }

    /**
     * Rebinds nick, day count, background and intimacy from starContact; called at start, on a new
     * contact and when contact details change.
     */
    private void refreshHeader() {
        tvStarNick.setText(starContact.getStar_nick());
        int days = starContact.getDay_num();
        tvDays.setText(String.format(Locale.CHINA, "我们在一起的第%d天", days));
        final String bgImg = starContact.getBg_img();
        loadChatBackground(bgImg);

        int intimacyRate = starContact.getIntimacy();
        // Splits intimacy into digits: 57 gives tens 5 and ones 7. setCurrentText changes the
        // digits without animation, unlike updateIntimacyDisplay.
        int intimacyTen = intimacyRate / 10;
        int intimacyOne = intimacyRate % 10;
        intimacyTenSwitcher.setCurrentText(String.valueOf(intimacyTen));
        intimacyOneSwitcher.setCurrentText(String.valueOf(intimacyOne));
    }

    /**
     * A non-empty URL is loaded into the background view with full disk caching and turns adapter
     * dark mode off; an empty or null URL clears the image and turns dark mode on.
     */
    private void loadChatBackground(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderManager.withContext(this)
                    .loadUrl(url)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivChatBg);
            chatAdapter.setDarkMode(false);
        } else {
            clearChatBackground();
        }
    }

    private void clearChatBackground() {
        ivChatBg.setImageDrawable(null);
        chatAdapter.setDarkMode(true);
    }

    /**
     * Adds, removes and changes animate over 500 ms each; the adapter is built on the shared items
     * list and the current contact.
     */
    private void setupRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow);
        RecordItemAnimator animator = new RecordItemAnimator();
        animator.setAddDuration(500L);
        animator.setRemoveDuration(500L);
        animator.setChangeDuration(500L);
        rvChat.setItemAnimator(animator);
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(ContactChatActivity.this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        rvChat.setLayoutManager(layoutManager);
        chatAdapter = new ContactChatAdapter(items, starContact);
        chatAdapter.bindToRecyclerView(rvChat);
    }

    private boolean teenMode;

    /**
     * Teen mode hides the theater entry and the intimacy counter; otherwise both are shown.
     */
    private void updateTeenModeVisibility() {
        if (teenMode) {
            ivTheater.setVisibility(View.GONE);
            intimacyLayout.setVisibility(View.GONE);
        } else {
            ivTheater.setVisibility(View.VISIBLE);
            intimacyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each click stream keeps only the first click in a 1000 ms window, so a quick double tap
     * opens one screen, not two.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(ivBack).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o->onBackClick(o));
        RxView.clicks(ivMenu).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o->onMenuClick(o));
        RxView.clicks(ivTheater).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o->onTheaterClick(o));
        RxView.clicks(clBook).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o->onBookClick(o));
        RxView.clicks(intimacyLayout).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(o->onIntimacyClick(o));
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag closes any open item popup so it does not float over moved rows.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    popupHelper.dismissPopup();
                }
                // Image requests are paused while the list moves and resumed once it is idle; the
                // check skips the image loader after the activity is destroyed.
                if (!isDestroyed()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImageLoaderManager.withContext(ContactChatActivity.this).resumeRequests();
                    } else {
                        ImageLoaderManager.withContext(ContactChatActivity.this).pauseRequests();
                    }
                }
            }
        });
        chatAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemChildClick(adapter, view, position));
        chatAdapter.setOnItemChildLongClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemChildLongClick(adapter, view, position));
    }

    /**
     * The back arrow goes through onLoginExpired, which hides the keyboard before the base back
     * handling.
     */
    private void onBackClick(Object o) throws Exception {
        onLoginExpired();
    }

    private void onMenuClick(Object o) throws Exception {
        StatisticsHelper.trackEvent(226);
        StarInfoActivity.startWithStar(ContactChatActivity.this, starContact, new EnterType(EnterType.PAGE_FROM_CONTACT));
    }

    private void onTheaterClick(Object o) throws Exception {
        StatisticsHelper.trackEvent(370);
        Intent intent = new Intent(ContactChatActivity.this, ContactInTheaterActivity.class);
        intent.putExtra("extra_contact", starContact);
        startActivity(intent);
    }

    private void onIntimacyClick(Object o) throws Exception {
        StatisticsHelper.trackEvent(372);
        IntimacyAuthActivity.Companion.startActivity(ContactChatActivity.this, starContact,bookInfo);
    }

    /**
     * The first tap on a dotted book entry clears the dot locally and through the presenter. The
     * book URL opens only when both the gate and activation are true; otherwise, including when
     * bookInfo is still null, one cached tip dialog is shown.
     */
    private void onBookClick(Object o) throws Exception {
        StatisticsHelper.trackEvent(525);
        if(bookInfo!=null&&bookInfo.isTips()){
            bookInfo.setTips(false);
            ivBookDot.setVisibility(View.GONE);
            presenter.clearBookTips(starContact.getAutokid());
        }
        if(bookInfo!=null&&bookInfo.isGateOpen()&&bookInfo.isActivation()){
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra(BrowserActivity.URL_KEY,bookInfo.getBookUrl());
            startActivity(intent);
        }else {
            if(bookTipDialog==null){
                bookTipDialog = new TipDialog();
                bookTipDialog.setTitle("提示");
                bookTipDialog.setMessage("亲密度达到100才能解锁对方“为你写书”的技能哦");
                bookTipDialog.setPositiveText("好的🙋",true);
                bookTipDialog.setNegativeText("",false);
            }
            bookTipDialog.show(getSupportFragmentManager(),"bookInfoTipsDialog");
        }
    }

    /**
     * Pulling loads the older page nextPage and passes true, unlike reloadFirstPage; when logged
     * out or when no pages remain, only the spinner is stopped.
     */
    private void onRefresh() {
        if (!CurrentUser.isLoggedIn()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!hasMore) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        presenter.updateStarRelation(starContact, nextPage, PAGE_SIZE, true);
    }

    public void onLoginExpired() {
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
        super.onBack();
    }

    /**
     * Once the user has tapped through the emoticon menu, or for a contact that is not a star, the
     * pending tip is cleared and no access check is made; otherwise the presenter is asked to
     * check emoticon access for the star value.
     */
    private void checkChatGuide() {
        boolean emoticonClicked = SpUtils.getByName("user").getBoolean("emoticon_contact_chat_click", false);
        if (emoticonClicked || !starContact.isStar()) {
            emoticonTipPending = false;
            return;
        }
        presenter.checkEmoticonAccess(String.valueOf(starContact.getValue()));
    }

    /**
     * Starts all loading for the current contact: server status check, star detail, follow, user
     * info, first chat page, history, marking mail read and message search. The list is cleared
     * first without an adapter notify.
     */
    @Override
    protected void initListener2() {
        if (starContact == null) {
            return;
        }

        items.clear();
        startServerCheck();
        presenter.loadStarDetail(starContact);
        presenter.followStar(starContact);
        presenter.queryUserInfo(starContact.getAutokid());
        reloadFirstPage();
        presenter.loadChatHistory(starContact.getAutokid());
        presenter.markStarMailRead(starContact.getAutokid(), mailIds);
        noviceGuidance.navigationSingleChat(panelView.getInputView());
        presenter.searchMessages(starContact.getAutokid());


        checkChatGuide();
        // Stars wait for loadEmoticonAccess, and showEmoticonAccess binds the panel with the mode
        // it receives; other contacts bind at once with the current panelTeenMode and refresh
        // power.
        if (starContact.isStar()) {
            presenter.loadEmoticonAccess(String.valueOf(starContact.getValue()));
        } else {
            panelView.bindChatContact(starContact, panelTeenMode);
            presenter.refreshPowerLeft(starContact.getAutokid());
        }
    }

    /**
     * Resets paging to page 0 and asks with false, so the page replaces the list in showChatLimit
     * instead of being prepended.
     */
    private void reloadFirstPage() {
        nextPage = 0;
        presenter.updateStarRelation(starContact, 0, PAGE_SIZE, false);
    }

    /**
     * Starts the online check service with the status stored in default preferences, only for a
     * logged-in user.
     */
    private void startServerCheck() {
        if (!CurrentUser.isLoggedIn()) {
            return;
        }
        CheckServerOnlineService.start(ContactChatActivity.this, SpUtils.getDefault().getInt(CheckServerOnlineService.EXTRA_DOWN_STATUS));
    }


    /**
     * An intent without a UStar, or with the same autokid as the current contact, changes nothing.
     * A different contact replaces starContact, empties the list, and reloads header, panel,
     * power, first page and history; mailIds are not reread here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Serializable serializable = intent.getSerializableExtra(EXTRA_CHAT_CONTACT);
        UStar star = null;
        if (serializable instanceof UStar) {
            star = (UStar) serializable;
        }
        if (star == null) {
            return;
        }
        if (this.starContact != null && star.getAutokid().equals(starContact.getAutokid())) {
            return;
        }
        this.starContact = star;
        refreshHeader();
        panelView.bindChatContact(starContact, panelTeenMode);

        chatAdapter.setStar(starContact);
        items.clear();
        chatAdapter.notifyDataSetChanged();

        if (starContact == null) {
            return;
        }

        presenter.followStar(starContact);
        presenter.queryUserInfo(starContact.getAutokid());
        presenter.refreshPowerLeft(starContact.getAutokid());
        reloadFirstPage();
        presenter.loadChatHistory(starContact.getAutokid());
    }

    /**
     * Shows the English word guidance on return when it was pending and the user has since tapped
     * the emoticon menu, which openStarInfoPage records.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (emoticonTipPending) {
            boolean emoticonClicked = SpUtils.getByName("user").getBoolean("emoticon_contact_chat_click", false);
            if (emoticonClicked) {
                noviceGuidance.navigationEnglishWord(panelView.getMemorizeWordTab());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (noviceGuidance != null) {
            noviceGuidance.dispose();
        }
        // Disposing the reveal timer runs its doFinally, which flushes pending replies into the
        // list; this happens before unbinder.unbind, while rvChat is still bound.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
        // ActivityClosedEvent is posted before unregistering, so other subscribers can react to
        // the closed chat.
        EventBusHelper.post(new ActivityClosedEvent());
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }


        if (popupHelper != null) {
            popupHelper.dismissPopup();
        }
        if (chatListPresenter != null) {
            chatListPresenter.dismissDialogs();
            chatListPresenter.onStop();
        }

        // onFirstResume closes the loading dialog if it is still showing.
        onFirstResume();
        super.onDestroy();
    }

    // <editor-fold region="  加载方法处理">
    @Override
    public void showChatLimit(boolean isNextPage, ContactChatLimitWrapper wrapper) {

        hasMore = wrapper.getHasMore();
        nextPage = wrapper.getNextPage();

        if (pollDisposable != null) {
            if (!pollDisposable.isDisposed()) {
                pollDisposable.dispose();
            }
        }

        pendingQueue.clear();

        onFirstResume();
        swipeRefreshLayout.setRefreshing(false);
        List<MultiItem> temp = wrapper.getList();
        // An empty page updates paging and stops the spinner, but returns before the panel and
        // reply helpers are refreshed.
        if (temp.size() == 0) {
            return;
        }
        if (isNextPage) {
            removeDuplicateTimeHeader(temp);
            // The older page goes at index 0, so the range notify covers exactly the new rows
            // ahead of the existing ones.
            items.addAll(0, temp);
            chatAdapter.notifyItemRangeInserted(0, temp.size());
        } else {
            items.clear();
            items.addAll(temp);
            chatAdapter.notifyDataSetChanged();
        }
        // The first page ever shown scrolls to the newest item; later older-page loads keep the
        // reader's place, while each first-page reload scrolls to the end again below.
        if (!hasScrolledToBottom) {
            hasScrolledToBottom = true;
            if (rvChat != null && items.size() > 0) {
                rvChat.scrollToPosition(items.size()-1);
            }
        }
        if(!isNextPage){
            if (rvChat != null && items.size() > 0) {
                rvChat.scrollToPosition(items.size()-1);
            }
        }

        refreshPanel();
        notifyItemsChanged();
        updatePanelItems();
    }

    private boolean hasScrolledToBottom;

    /**
     * Finds the first time header now shown and the last header in the older page. If the shown
     * one is less than 3600000 later, it is dropped because the older page's header already starts
     * that span: shown 5000000 and older 3000000 differ by 2000000, so the shown header goes. It
     * must run before the older items are prepended, so pos still indexes the current list.
     */
    private void removeDuplicateTimeHeader(List<MultiItem> olderItems) {
        RecordTime shownHeader = null;
        RecordTime olderHeader = null;
        int pos = 0;
        for (int k = 0; k < items.size(); k++) {
            if (items.get(k) instanceof RecordTime) {
                shownHeader = (RecordTime) items.get(k);
                pos = k;
                break;
            }
        }
        for (int i = olderItems.size() - 1; i >= 0; i--) {
            if (olderItems.get(i) instanceof RecordTime) {
                olderHeader = (RecordTime) olderItems.get(i);
                break;
            }
        }
        if (shownHeader == null || olderHeader == null) {
            return;
        }
        long delta = shownHeader.time - olderHeader.time;
        if (delta < 3600000L) {
            items.remove(shownHeader);
            chatAdapter.notifyItemRemoved(pos);
        }
    }

    /**
     * For each push result flagged as a record, every RecordMulti in the list is visited: a
     * success sets sync 0 on all of them, a failure sets sync 1 only on those still syncing. No
     * per-record match is made.
     */
    private void updateSyncStatus(List<PushResultWrapper> pushResultWrappers) {

        if (pushResultWrappers == null || pushResultWrappers.size() == 0) {
            return;
        }
        for (PushResultWrapper p : pushResultWrappers) {
            if (!p.isRecordMulti()) {
                continue;
            }
            for (int i = 0, size = items.size(); i < size; i++) {
                MultiItem item = items.get(i);
                if (!(item instanceof RecordMulti)) {
                    continue;
                }
                RecordMulti record = (RecordMulti) item;
                if (p.isSuccess()) {
                    record.setSync(0);
                    chatAdapter.notifyItemUpdate(i);
                } else {
                    if (record.isSyncing()) {
                        record.setSync(1);
                        chatAdapter.notifyItemUpdate(i);
                    }
                }
            }

        }


    }

    /**
     * An empty or null reply list is handled as a failed insert after 500 ms; otherwise the
     * system-down state is checked and the replies are queued for reveal.
     */
    private void handleLoadedLogs(RecordMulti record, List<ChatLog> logs) {
        if (logs == null || logs.size() == 0) {
            postDelayed(500L, () -> onInsertFailed(record));
            return;
        }
        handleSystemDownState(logs);
        enqueueLogs(logs);
    }

    /**
     * Removes the received gift log, offsetting the notify by the header count because adapter
     * positions include headers, then drops a time header left without items. New logs get a
     * separator, a scroll to the end, and are queued after 400 ms.
     */
    @Override
    public void onGiftReceived(@NotNull List<? extends ChatLog> logs, @Nullable ChatLog chatLog) {
        ToastUtils.show("收取成功!", true);

        if (rvChat == null) {
            return;
        }
        int pos = items.indexOf(chatLog);
        if (pos != -1) {
            items.remove(pos);
            chatAdapter.notifyItemRemoved(pos + chatAdapter.getHeaderLayoutCount());
            removeTimeHeaderAt(pos);
        }
        if (logs.size() > 0) {
            chatReplyHelper.clearHighlight(items, chatAdapter);
            chatReplyHelper.clearLastReply(items, chatAdapter);
            addTimeSeparatorForLog(logs.get(0));

            if (items.size() > 0) {
                rvChat.scrollToPosition(items.size() - 1);
            }

            postDelayed(400L, () -> appendLogs(logs));
        }

    }


    /**
     * Any system-down log stores STATUS_CHECK_ONCE and starts the online check service with it;
     * none stores STATUS_UNKNOWN, stops the service and removes system-down logs.
     */
    private void handleSystemDownState(List<ChatLog> list) {
        boolean isSystemDown = false;
        for (ChatLog c : list) {
            if (c.isSystemDown()) {
                isSystemDown = true;
                break;
            }
        }

        if (isSystemDown) {
            SpUtils.getDefault().putInt(Constants.DOWN_STATUS, CheckServerOnlineService.STATUS_CHECK_ONCE);
            CheckServerOnlineService.start(ContactChatActivity.this, CheckServerOnlineService.STATUS_CHECK_ONCE);
        } else {
            SpUtils.getDefault().putInt(Constants.DOWN_STATUS, CheckServerOnlineService.STATUS_UNKNOWN);
            CheckServerOnlineService.stop(ContactChatActivity.this);
            removeSystemDownLogs();
        }
    }

    /**
     * Walks back from the end and stops at the first item that is not a ChatLog, so only the
     * trailing run of chat logs is scanned; going backward keeps the indices of unvisited items
     * valid after each remove.
     */
    private void removeSystemDownLogs() {
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiItem item = items.get(i);
            if (!(item instanceof ChatLog)) {
                break;
            }
            ChatLog chat = (ChatLog) item;
            if (chat.isSystemDown()) {
                items.remove(item);
                chatAdapter.notifyItemRemoved(i);
            }
        }
        presenter.clearSystemDownLogs();
    }

    /**
     * Asks the presenter to send with no record and type 3; showMultiRecordResult treats only type
     * 0 as a fresh insert.
     */
    @Override
    public void syncRecordOrInteraction() {
        presenter.sendMultiRecord(null, 3);
    }

    /**
     * Type 0, which onRecordInserted sends, feeds the replies into the reveal queue; any other
     * type appends the converted logs a second later through handlePushResults.
     * InteractionPushedEvent reports success in both cases.
     */
    @Override
    public void showMultiRecordResult(RecordMulti record, int type, List<PushResultWrapper> pushResults) {
        updateSyncStatus(pushResults);

        List<ChatLog> pushSucceeds = presenter.convertPushResults(pushResults);

        EventBusHelper.post(new InteractionPushedEvent(true, record, pushSucceeds));


        if (type == 0) {
            handleLoadedLogs(record, pushSucceeds);
        } else {
            handlePushResults(pushResults);
        }

        handleIntimacyChange(record, pushResults);
    }

    /**
     * Runs only outside teen mode for interactions of TYPE_INTERACT. It compares the cached
     * intimacy with the stored friend star, animates any change, stores the new value and posts
     * IntimacyUpdateEvent with the direction and the unlocked projects.
     */
    private void handleIntimacyChange(RecordMulti record, List<PushResultWrapper> pushResults) {
        if (teenMode) {
            return;
        }
        if (!(record instanceof Interaction)) {
            return;
        }
        Interaction iAction = (Interaction) record;
        if (iAction.type != Interaction.TYPE_INTERACT) {
            return;
        }
        int oldValue = starContact.getIntimacy();
        UStar star = HelperRegistry.getUStarRepository().findFriendStar(starContact.getAutokid(), CurrentUser.getUserId());
        int newValue = star.getIntimacy();
        if (oldValue == newValue) {
            return;
        }
        updateIntimacyDisplay(oldValue, newValue);
        starContact.setIntimacy(newValue);
        List<UnlockIntimacyProject> unlockList = presenter.convertUnlockProjects(pushResults);

        EventBusHelper.post(new IntimacyUpdateEvent(starContact.getAutokid(), newValue > oldValue, newValue, unlockList));


        // A "skill" unlock with the uid checked below sets activation on bookInfo, which
        // onBookClick needs before it opens the book.
        if(bookInfo!=null){
            for (UnlockIntimacyProject project:unlockList) {
                String type = project.getType();
                int uid = project.getUid();
                if ("skill".equals(type)&& uid ==10){
                    bookInfo.setActivation(true);
                    break;
                }
            }
        }



    }


    /**
     * Equal values do nothing; the digits animate only while both switchers are still bound, and
     * IntimacyRefreshEvent is posted 200 ms later through the panel view.
     */
    @Override
    public void showProgress(int oldValue, int newValue) {
        if (newValue == oldValue) {
            return;
        }
        if (intimacyTenSwitcher != null && intimacyOneSwitcher != null) {
            updateIntimacyDisplay(oldValue, newValue);
        }
        if (panelView != null) {
            panelView.postDelayed(() -> {
                EventBusHelper.post(new IntimacyRefreshEvent(oldValue, newValue));
            }, 200L);
        }

    }

    /**
     * Animates only the digits that changed, each with its own direction: 39 to 41 moves the tens
     * 3 to 4 with the increase pair and the ones 9 to 1 with the decrease pair.
     */
    private void updateIntimacyDisplay(int oldValue, int newValue) {

        if (oldValue == newValue) {
            return;
        }
        int oldTen = oldValue / 10;
        int oldOne = oldValue % 10;


        int newTen = newValue / 10;
        int newOne = newValue % 10;

        if (newOne != oldOne) {
            int[] refs = getSwitcherAnimations(oldOne, newOne);
            if (refs[0] != -1) {
                intimacyOneSwitcher.setInAnimation(this, refs[0]);
            }
            if (refs[1] != -1) {
                intimacyOneSwitcher.setOutAnimation(this, refs[1]);
            }
            intimacyOneSwitcher.setText(String.valueOf(newOne));
        }
        if (newTen != oldTen) {
            int[] refs = getSwitcherAnimations(oldTen, newTen);
            if (refs[0] != -1) {
                intimacyTenSwitcher.setInAnimation(this, refs[0]);
            }
            if (refs[1] != -1) {
                intimacyTenSwitcher.setOutAnimation(this, refs[1]);
            }
            intimacyTenSwitcher.setText(String.valueOf(newTen));
        }
    }

    /**
     * Returns {in, out}: a larger digit gets bottom-in and top-out, anything else top-in and
     * bottom-out; both branches overwrite the -1 defaults.
     */
    private int[] getSwitcherAnimations(int oldValue, int newValue) {
        int[] refs = new int[2];
        refs[0] = refs[1] = -1;
        if (newValue > oldValue) {
            refs[0] = R.anim.slide_intimacy_bottom_in;
            refs[1] = R.anim.slide_intimacy_top_out;
        } else {
            refs[0] = R.anim.slide_intimacy_top_in;
            refs[1] = R.anim.slide_intimacy_bottom_out;
        }
        return refs;
    }

    @Override
    public void showQuotedMessage(String key, ChatLog log) {
        longClickHelper.dismissMenu();
    }

    /**
     * Uses an empty PowerLeft when the controller has none stored for this contact.
     */
    @Override
    public void showSignGift(@NotNull ChatLog log, @NotNull ImageView anchor) {
        SignGiftUtil util = new SignGiftUtil();
        PowerLeft left = HelperRegistry.getPowerLeftController().getPowerLeft(starContact.getAutokid());
        util.prepareSignGift(this, log, anchor, left == null ? new PowerLeft() : left);
    }

    /**
     * Looks up newLog itself, so an item equal to it must already be in the list; the adapter
     * refresh and panel reset wait 1500 ms, using the position captured now.
     */
    @Override
    public void showMessageUpdate(String key, ChatLog oldLog, ChatLog newLog, boolean animate) {
        chatListPresenter.onStop();
        int position = items.indexOf(newLog);
        if (position < 0 || position > items.size() - 1) {
            return;
        }
        items.set(position, newLog);
        postDelayed(1500L, new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyItemUpdate(position);
                refreshPanel();
            }
        });
    }

    @Override
    public void openContactChatHistoryPage(ChatLog log) {
        StarInfoActivity.startWithStar(ContactChatActivity.this, starContact, new EnterType(EnterType.PAGE_FROM_CONTACT));
    }

    /**
     * Closes the loading dialog and stops the pull-to-refresh spinner.
     */
    @Override
    public void dismissLoading() {
        onFirstResume();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Undoes a reply wait that got no replies: loading items and tip logs go, the queue is
     * emptied, and interactions that expect a chat log have their reply highlight cleared.
     */
    private void onInsertFailed(RecordMulti record) {
        removeLoadingItems();
        removeChatTips();
        pendingQueue.clear();
        if (record instanceof Interaction) {
            if (record.needChatLog()) {
                chatReplyHelper.clearHighlight(items, chatAdapter);
            }
        }
        updatePanelItems();
    }

    /**
     * Removes long-click and first-vote tip logs from anywhere in the list, going backward so
     * removals do not shift unvisited indices, and hands each removed tip to
     * presenter.handleMultiItem. The cast relies on isChatLogType meaning the item is a ChatLog.
     */
    private void removeChatTips() {
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiItem item = items.get(i);

            if (!item.isChatLogType()) {
                continue;
            }

            ChatLog chatLog = (ChatLog) item;
            if (chatLog.isLongClickChatTips() || chatLog.isFirstVoteChatTips()) {
                items.remove(i);
                chatAdapter.notifyItemRemoved(i);
                presenter.handleMultiItem(chatLog);
            }
        }
    }

    private void updatePanelItems() {
        panelView.setChatListData(items);
    }

    /**
     * Removes every loading placeholder, backward for the same index reason.
     */
    private void removeLoadingItems() {
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiItem item = items.get(i);
            if (!item.isLoading()) {
                continue;
            }
            items.remove(i);
            chatAdapter.notifyItemRemoved(i);
        }
    }

    /**
     * The message is not displayed; the call rebinds the panel with the current mode and refreshes
     * power.
     */
    @Override
    public void showToast(String message) {
        panelView.bindChatContact(starContact, panelTeenMode);
        presenter.refreshPowerLeft(starContact.getAutokid());
    }

    @Override
    public void showEmoticonAccess(boolean teenPanel) {
        panelTeenMode = teenPanel;
        panelView.bindChatContact(starContact, teenPanel);
        presenter.refreshPowerLeft(starContact.getAutokid());
    }

    @Override
    public ContactChatPresenter createPresenter() {
        return new ContactChatPresenter();
    }

    /**
     * Converted logs are appended a second later by appendNewItems, which also updates the panel;
     * with none, the panel is updated now.
     */
    private void handlePushResults(List<PushResultWrapper> pushResults) {
        List<ChatLog> chatLogs = presenter.convertPushResults(pushResults);
        if (chatLogs != null && chatLogs.size() != 0) {
            postDelayed(1000L, () -> appendNewItems(chatLogs));
            return;
        }
        updatePanelItems();
    }

    private void insertRecordNow(RecordMulti record) {
        insertRecordItem(record);
    }

    /**
     * Builds a local tip ChatLog that copies record, batch, contact and page ids from chatLog.
     * Type 15 gives the long-click tip and 25 the first-vote tip; any other type leaves the type
     * unset and the text null. ctime, mtime and read_at are in seconds, create_time in
     * milliseconds.
     */
    private ChatLog createTipLog(ChatLog chatLog, int type) {
        ChatLog tipLog = new ChatLog();
        // The uuid is the current epoch seconds cast to int, so two tips made in the same second
        // share it.
        tipLog.setChat_uuid((int) (System.currentTimeMillis() / 1000));
        tipLog.setUser_id(chatLog.getUser_id());
        tipLog.setRole_id(chatLog.getRole_id());
        tipLog.setRecord_id(chatLog.getRecord_id());
        tipLog.setBatch_id(chatLog.getBatch_id());
        tipLog.setUser_star_autokid(chatLog.getUser_star_autokid());
        tipLog.setShow_page(chatLog.getShow_page());

        ReplyText replyText = new ReplyText();

        switch (type) {
            case 15:
                tipLog.setType("chatlog_long_click");
                replyText.text = "是否满意这条回复？长按对话气泡可以教他说话";
                break;
            case 25:
                tipLog.setType("first_vote_tip");
                replyText.text = "心动成功！点击TA的头像可以查看你心动的内容";
                break;
        }
        tipLog.setValue(JsonUtils.toJson(replyText));
        tipLog.setCtime(System.currentTimeMillis() / 1000);
        tipLog.setCreate_time(System.currentTimeMillis());
        tipLog.setMtime(System.currentTimeMillis() / 1000);
        tipLog.setRead_at(tipLog.ctime);
        return tipLog;
    }

    /**
     * A chat log posts InteractionRecord and opens its menu after 500 ms, consuming the long
     * click; any other item opens the item popup and returns false.
     */
    private boolean onItemChildLongClick(BaseQuickAdapter adapter, final View view, int position) {
        chatListPresenter.dismissDialogs();
        MultiItem item = (MultiItem) adapter.getData().get(position);
        if (item.isChatLogType()) {
            StatisticsHelper.trackEvent(124);
            EventBusHelper.post(new InteractionRecord());
            rvChat.postDelayed(() -> showItemMenu(view, item), 500L);
            return true;
        } else {
            StatisticsHelper.trackEvent(34);
            popupHelper.showPopup(view, item);
        }
        return false;
    }


    @Override
    public void addChatLogReplay(long replyContentId, long characterPersonalityId, int replyType, @NotNull String starText, String replyToReply, String starId) {
        presenter.sendStarMessage(replyContentId, characterPersonalityId, replyType, starText, replyToReply, starContact);
    }

    /**
     * Removes the interaction if present, then drops a time header left at the end with nothing
     * after it.
     */
    public void removeInteraction(Interaction interaction) {
        int index = items.indexOf(interaction);
        if (index <= -1) {
            return;
        }
        items.remove(index);
        chatAdapter.notifyItemRemoved(index);
        removeLeadingTime(index);
    }

    /* Removes the time header before the given position when it is now the last item. */
    public void removeLeadingTime(int num) {
        // Example: [time, record] with the record removed at 1 leaves [time]; index 0 is now last,
        // so the header is removed too.
        if (num == 0) {
            return;
        }
        MultiItem item = items.get(num - 1);
        if (!(item instanceof RecordTime)) {
            return;
        }
        if (num - 1 == items.size() - 1) {
            items.remove(num - 1);
            chatAdapter.notifyItemRemoved(num - 1);
        }
    }

    @Override
    public void showInteractionUpdate(Interaction interaction) {
        scheduleInsert(interaction);
    }

    @Override
    public void showInteraction(Interaction interaction) {
        scheduleInsert(interaction);
    }

    /**
     * Starts only when no timer runs: the first tick comes after 500 ms, then one every 1000 ms.
     * When drainPendingItem finds nothing it disposes the timer, and doFinally then runs
     * flushPendingItems; disposing from scheduleInsert, showChatLimit or onDestroy flushes the
     * same way.
     */
    private void startPendingTimer() {
        if (pollDisposable == null || pollDisposable.isDisposed()) {
            pollDisposable = Observable.interval(500, 1000, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioToMain())
                    .doFinally(() -> flushPendingItems())

                    .subscribe(tick -> drainPendingItem(tick));
        }
    }

    /**
     * After one second, records still syncing are marked with sync 1, the value markRecordFailed
     * also uses.
     */
    private void scheduleSyncReset() {
        postDelayed( 1000L, () -> resetSyncingItems());

    }

    /**
     * Visits every RecordMulti and changes only those still syncing, refreshing each changed row.
     */
    private void resetSyncingItems() {
        for (int i = 0; i < items.size(); i++) {
            MultiItem item = items.get(i);
            if (!(item instanceof RecordMulti)) {
                continue;
            }
            RecordMulti record = (RecordMulti) item;
            if (!record.isSyncing()) {
                continue;
            }
            record.setSync(1);
            chatAdapter.notifyItemUpdate(i);
        }
    }

    /**
     * Every child click is delegated with the shared list, view and adapter so the presenter can
     * act on the row.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        chatListPresenter.onItemClick(items, rvChat, chatAdapter, view, position);
    }

    /* Shows one queued reply per tick, replacing the trailing loading item when possible. */
    private void drainPendingItem(Long tick) throws Exception {
        if (pollDisposable.isDisposed()) {
            return;
        }
        MultiItem item = pendingQueue.poll();
        // The guidance check runs when this poll took the last queued item, or when the queue was
        // already empty and item is null, which checkGuideHighlight ignores.
        if (pendingQueue.isEmpty()) {
            checkGuideHighlight(item);
        }
        if (item == null) {
            pollDisposable.dispose();
            return;
        }
        ChatLog chatLog = (ChatLog) item;
        // The list must not be empty here; the tail decides whether a loading bubble is replaced
        // or appended after.
        MultiItem tail = items.get(items.size() - 1);
        // Loading placeholders and no-head replies are appended, except that a loading item is
        // skipped when one already sits at the tail.
        if (chatLog.isLoading() || chatLog.isNoHeadReply()) {
            if (tail.isLoading() && chatLog.isLoading()) {
                return;
            }
            this.items.add(chatLog);
            if (chatLog.canReply()) {
                chatAdapter.startLoading(items.size() - 1);
            }

            chatAdapter.notifyItemInserted(items.size() - 1);
        } else {
            // A real reply takes over a trailing loading bubble in place, so the bubble turns into
            // the reply without shifting any row.
            if (tail.isLoading() && !chatLog.isLoading()) {
                items.set(items.size() - 1, chatLog);
                if (chatLog.canReply()) {
                    chatAdapter.startLoading(items.size() - 1);
                }
                chatAdapter.notifyItemChanged(items.size() - 1);
            } else {
                items.add(chatLog);
                if (chatLog.canReply()) {
                    chatAdapter.startLoading(items.size() - 1);
                }
                chatAdapter.notifyItemInserted(items.size() - 1);
            }
        }

        scrollToBottomForItem();
    }


    /**
     * A word-plus reply points the guidance at the theater entry; an interaction or small note
     * reply points it at the memorize word tab, though while the emoticon tip is pending only once
     * the menu has been tapped.
     */
    private void checkGuideHighlight(MultiItem item) {
        if (!(item instanceof ChatLog)) {
            return;
        }
        final ChatLog chatLog = (ChatLog) item;
        if (chatLog.isWordPlus()) {
            noviceGuidance.navigationTheater(ivTheater);
            return;
        }
        if(chatLog.isInteraction()||chatLog.isSmallNote()){
            if (emoticonTipPending) {
                boolean emoticonClicked = SpUtils.getByName("user").getBoolean("emoticon_contact_chat_click", false);
                if(emoticonClicked){
                    noviceGuidance.navigationEnglishWord(panelView.getMemorizeWordTab());
                }
            } else {
                noviceGuidance.navigationEnglishWord(panelView.getMemorizeWordTab());
            }
            return;
        }
    }

    /**
     * Scrolls by 210 dp by default. View type 2 parses a ReplyImage and type 8 a ReplyGif, and
     * their scroll height is the image height scaled to a target width of 185 or 150 dp (185 for
     * linked images).
     */
    private void scrollToBottomForItem() {
        int type = this.chatAdapter.getItemViewType(this.items.size() - 1);

        MultiItem itemChat = this.items.get(this.items.size() - 1);

        int height = DensityUtils.dp(210.0F);

        if (itemChat instanceof ChatLog) {
            switch (type) {
                case 2:
                    ReplyImage replyImage = JsonUtils.fromJson(((ChatLog) itemChat).value, ReplyImage.class);
                    height = scaleHeight(replyImage.isLink() ? DensityUtils.dp(185.0F) : DensityUtils.dp(150.0F), replyImage.width, replyImage.height);
                    break;
                case 8:
                    ReplyGif oneGif = JsonUtils.fromJson(((ChatLog) itemChat).value, ReplyGif.class);
                    height = scaleHeight(DensityUtils.dp(150.0F), oneGif.width, oneGif.height);
                    break;
                default:
                    break;
            }
        }
        rvChat.smoothScrollBy(0, height, (new LinearInterpolator()));
    }

    /**
     * Scales height by the ratio of target to original width: original 300 by 600 with a target of
     * 450 px gives 600 * 1.5 = 900.
     */
    private int scaleHeight(int targetHeight, int originWidth, int originHeight) {
        return (int) (originHeight * (targetHeight * 1.0F / originWidth));
    }

    /**
     * While replies are still being revealed, disposing flushes them through doFinally and the new
     * record is inserted 500 ms later, after the flushed rows; otherwise it is inserted now.
     */
    private void scheduleInsert(RecordMulti record) {
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
            postDelayed(500L, () -> insertRecordNow(record));
        } else {
            insertRecordItem(record);
        }
    }

    private void insertRecordItem(RecordMulti recordItem) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Tips are removed before the new record so they never sit between it and its replies.
        removeChatTips();
        addTimeSeparatorIfNeeded(recordItem);
        items.add(recordItem);
        chatAdapter.notifyItemInserted(items.size() - 1);
        // A fixed 200 dp smooth scroll brings the new record into view.
        rvChat.smoothScrollBy(0, DensityUtils.dp(200.0F), new LinearInterpolator());
        if (recordItem instanceof Interaction) {
            final Interaction action = (Interaction) recordItem;
            if (action.type == Interaction.TYPE_REPLY_QN) {
                panelView.setChatListData(items);
            }
        }
        // Per-user count of inserted records, stored up to a cap of 2.
        int num = SpUtils.getByName("global").getInt("new_record_num" + CurrentUser.getUserId(), 0);
        if (num < 2) {
            num += 1;
            SpUtils.getByName("global").putInt("new_record_num" + CurrentUser.getUserId(), num);
        }

        if (recordItem.needChatLog()) {
            try {
                if (recordItem instanceof Interaction) {
                    Interaction action = (Interaction) recordItem;
                    if (action.isQnInteract()) {
                        // For a Qn interaction the batch of replies from the matched log is
                        // refreshed; if no matching log is found, the method returns before the
                        // reply helpers are reset.
                        int index = items.indexOf(chatAdapter.findChatLog(action));
                        if (index == -1) {
                            return;
                        }
                        chatAdapter.notifyItemRangeChanged(index, chatAdapter.countBatchReplies(action));
                    }
                }
                chatReplyHelper.resetAdapter(chatAdapter);
                chatReplyHelper.clearHighlight(items, chatAdapter);
                chatReplyHelper.clearLastReply(items, chatAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (recordItem.isRecordType()) {
            EventBusHelper.post(new RecordRefreshEvent(2));
        }

        // A second later onRecordInserted adds a loading bubble when replies are expected and
        // sends the record with type 0; the chat guide check runs now.
        postDelayed(1000L, () -> onRecordInserted(recordItem));
        checkChatGuide();
    }

    /**
     * Adds a time header when the list is empty or the gap to the last item exceeds 3600000: last
     * 1000000 and new 5000000 differ by 4000000, so a header is added. The header goes into items
     * directly, without its own notify.
     */
    private void addTimeSeparatorIfNeeded(RecordMulti item) {
        if (this.items.size() == 0) {
            RecordTime time = new RecordTime();
            time.time = item.getTime();
            this.items.add(time);
            return;
        }
        MultiItem lastItem = this.items.get(this.items.size() - 1);
        final long lastItemTime = lastItem.getTime();
        long delta = item.getTime() - lastItemTime;
        if (delta > 3600000L) {
            RecordTime time = new RecordTime();
            time.time = item.getTime();
            this.items.add(time);
        }
    }

    /**
     * Same rule as addTimeSeparatorIfNeeded, but the gap case goes through chatAdapter.addData,
     * which adds and notifies in one step; an empty list still uses items.add.
     */
    private void addTimeSeparatorForLog(ChatLog chatLog) {
        if (this.items.size() == 0) {
            RecordTime time = new RecordTime();
            time.time = chatLog.getTime();
            this.items.add(time);
            return;
        }
        MultiItem lastItem = this.items.get(this.items.size() - 1);
        final long lastItemTime = lastItem.getTime();
        long delta = chatLog.getTime() - lastItemTime;
        if (delta > 3600000L) {
            RecordTime time = new RecordTime();
            time.time = chatLog.getTime();
            chatAdapter.addData(time);
        }
    }


    /**
     * The loading bubble is added only when the record expects chat log replies, before the record
     * is sent.
     */
    private void onRecordInserted(RecordMulti record) {
        if (record.needChatLog()) {
            appendLoadingItem();
        }
        presenter.sendMultiRecord(record, 0);
    }

    /**
     * Appends a placeholder of type LOADING stamped with the current seconds and user and scrolls
     * to it; drainPendingItem later replaces it with the first real reply.
     */
    public void appendLoadingItem() {
        ChatLog chat = new ChatLog();
        chat.chat_uuid = DateUtils2.getCurrentSeconds();
        chat.user_id = CurrentUser.getUserId();
        chat.ctime = DateUtils2.getCurrentSeconds();
        chat.type = ChatLog.LOADING;
        items.add(chat);
        chatAdapter.notifyItemInserted(items.size() - 1);
        rvChat.scrollToPosition(items.size() - 1);
    }


    /**
     * Removes the interaction and a header left at the end, resets reply highlights, then sends
     * the deletion with type 2.
     */
    @Override
    public void showInteractionDeleted(Interaction interaction) {
        removeInteraction(interaction);
        refreshPanel();
        notifyItemsChanged();
        presenter.sendMultiRecord(interaction, 2);
    }


    /**
     * Called after the item at num was removed: drops the header at num - 1 when it is now last,
     * or when the item now at num is another header. Example: [timeA, gift, timeB, log] with gift
     * removed at 1 leaves timeA before timeB, so timeA goes.
     */
    public void removeTimeHeaderAt(int num) {
        if (num == 0) {
            return;
        }
        MultiItem item = items.get(num-1);
        if (!(item instanceof RecordTime)) {
            return;
        }

        if (num -1 == items.size() - 1) {
            items.remove(num - 1);
            chatAdapter.notifyItemRemoved(num - 1);

        }else if(  num > items.size() -1 ){
            return;
        }else{
            if(items.get(num) instanceof RecordTime){
                items.remove(num - 1);
                chatAdapter.notifyItemRemoved(num - 1);
            }
        }
    }

    /**
     * The notify index equals the new size, which is the old last index.
     */
    public void removeTrailingTime() {
        if (this.items.size() == 0) {
            return;
        }
        MultiItem item = this.items.get(this.items.size() - 1);
        if (item instanceof RecordTime) {
            this.items.remove(this.items.size() - 1);
            chatAdapter.notifyItemRemoved(this.items.size());
        }
    }

    /**
     * Removes the record's chat logs first, then the record and a header left at the end;
     * RecordRefreshEvent is posted even when the record was not found.
     */
    public void deleteRecord(Record record) {
        int index = items.indexOf(record);
        if (index != -1) {
            removeRecordLogs(index, record.uuid);
            items.remove(index);
            chatAdapter.notifyItemRemoved(index);
            removeTrailingTime();
        }
        EventBusHelper.post(new RecordRefreshEvent(2));
    }

    /**
     * Scans from the end down to index inclusive and removes chat logs whose record_id equals the
     * record uuid; Objects.equals lets a null id match a null record_id.
     */
    private void removeRecordLogs(int index, String recordId) {
        for (int i = items.size() - 1; i >= index; i--) {
            MultiItem item = items.get(i);
            if (!item.isChatLogType()) {
                continue;
            }
            ChatLog chat = (ChatLog) item;
            if (!Objects.equals(recordId, chat.getRecord_id())) {
                continue;
            }
            items.remove(i);
            chatAdapter.notifyItemRemoved(i);
        }
    }

    /**
     * Null or absent records are skipped; otherwise the listed record is marked sync 1 and its row
     * refreshed.
     */
    private void markRecordFailed(RecordMulti record) {
        if (record == null) {
            return;
        }
        int index = items.indexOf(record);
        if (index == -1) {
            return;
        }
        ((RecordMulti) items.get(index)).setSync(1);
        chatAdapter.notifyItemUpdate(index);
    }

    /**
     * Adds each mail's letter id to mailIds; null or empty input changes nothing.
     */
    @Override
    public void showMailList(List<DDMail> mails) {
        if (mails == null || mails.size() == 0) {
            return;
        }
        for (DDMail mail : mails) {
            mailIds.add(mail.letter_id);
        }
    }

    /**
     * Removes the log if present and updates the panel with the new list.
     */
    @Override
    public void showChatMessage(ChatLog chatLog) {
        int index = items.indexOf(chatLog);
        if (index != -1) {
            items.remove(index);
            chatAdapter.notifyItemRemoved(index);
            updatePanelItems();
        }
    }

    /**
     * Removes the log and a header left at the end, resets reply highlights, then sends with no
     * record and type 4.
     */
    @Override
    public void showChatAppended(ChatLog chatLog) {
        int index = items.indexOf(chatLog);
        if (index != -1) {
            items.remove(index);
            chatAdapter.notifyItemRemoved(index);
            removeLeadingTime(index);
        }
        refreshPanel();
        notifyItemsChanged();
        presenter.sendMultiRecord(null, 4);
    }

    /**
     * Routed through the same path as a RecordHolder event, so deletion, highlight reset and a
     * type 2 send all happen.
     */
    @Override
    public void showRecord(Record record) {
        deleteRecordAction(new RecordHolder(record));
    }

    /**
     * Searches from the newest item and updates only the first record whose uuid matches the
     * image's record_id.
     */
    @Override
    public void showImageRecord(RecordImage recordImage) {
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiItem item = items.get(i);
            if (!(item instanceof RecordMulti)) {
                continue;
            }
            RecordMulti record = (RecordMulti) item;
            if (!Objects.equals(record.getUUID(), recordImage.record_id)) {
                continue;
            }
            record.setRemarkImagePath(recordImage.imageKey);
            chatAdapter.notifyItemUpdate(i);
            break;
        }
    }

    /**
     * Rescans all chat logs so the reply helper can redo its per-row state.
     */
    private void notifyItemsChanged() {
        chatReplyHelper.processChatLogs(items, chatAdapter);
    }

    /**
     * Opens photo selection for this star; does nothing without a contact.
     */
    public void onPhotoClick(@NotNull ChatLog log) {
        if(starContact==null)
            return;
        SelectPhotoActivity.startForStar(this, starContact.getId(), starContact.getAutokid(), starContact.getStar_name());
    }

    // </editor-fold>

    private void appendNewItems(List<ChatLog> newLogs) {
        for (int i = 0; i < newLogs.size(); i++) {
            if (!items.contains(newLogs.get(i))) {
                items.add(newLogs.get(i));
                chatAdapter.notifyItemInserted(items.size() - 1);
                rvChat.scrollToPosition(items.size() - 1);
            }
        }
        refreshPanel();
        notifyItemsChanged();
        updatePanelItems();
    }

    @Override
    public void deleteRecordOrInteraction(@NotNull MultiItem multiItem) {
        presenter.handleMultiItem(multiItem);
    }

    private void appendLogs(List logs) {
        enqueueLogs(logs);
    }

    /* Queues the replies with a loading item between them; the timer shows them one by one. */
    private void enqueueLogs(List<ChatLog> logs) {
        chatReplyHelper.resetAndSelect(logs, chatAdapter);

        try {
            for (int i = 0, size = logs.size(); i < size; i++) {
                // Example: [A, B, C] with no no-head replies queues A, loading, B, loading, C; a
                // no-head reply gets no loading item before it.
                if (i > 0 && !logs.get(i).isNoHeadReply()) {
                    pendingQueue.put(createLoadingLog());
                }
                pendingQueue.put(logs.get(i));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // logs must not be empty, which every caller checks; when the first reply is no-head,
        // existing loading items are removed now instead of being replaced by drainPendingItem.
        if (logs.get(0).isNoHeadReply()) {
            removeLoadingItems();
        }


        startPendingTimer();
    }

    private ChatLog createLoadingLog() {
        ChatLog chat = new ChatLog();
        chat.chat_uuid = DateUtils2.getCurrentSeconds();
        chat.user_id = CurrentUser.getUserId();
        chat.ctime = DateUtils2.getCurrentSeconds();
        chat.type = ChatLog.LOADING;
        return chat;
    }

    /**
     * Takes the number queued on entry, appends each real reply and skips placeholders, then
     * removes every loading item and scrolls to the end. The last item can bring the first
     * long-click tip. Runs from the timer's doFinally, so each way the timer ends lands here.
     */
    private void flushPendingItems() throws Exception {
        final int size = pendingQueue.size();
        for (int i = 0; i < size; i++) {
            MultiItem item = pendingQueue.poll();
            if (item == null) {
                continue;
            }
            if (item.isChatLogType() && !item.isLoading()) {
                this.items.add(item);
                if (((ChatLog) item).canReply()) {
                    chatAdapter.startLoading(items.size() - 1);
                }
                chatAdapter.notifyItemInserted(items.size() - 1);
            }
        }
        removeLoadingItems();

        rvChat.scrollToPosition(this.items.size() - 1);
        // The list must not be empty when this is reached.
        MultiItem lastItem = items.get(items.size() - 1);
        if (lastItem.isChatLogType()) {
            addFirstLongClickTip((ChatLog) lastItem);
        }
        pendingQueue.clear();
        notifyItemsChanged();
        updatePanelItems();
    }

    /**
     * Applies only to trainable logs. The first time for a user, with the counter below 1, it
     * inserts tip type 15, stores it asynchronously and raises the counter; on later calls
     * existing tips are removed instead.
     */
    private void addFirstLongClickTip(ChatLog lastLog) {
        if (!lastLog.canTrain()) {
            return;
        }
        int hasLongClicked = SpUtils.getByName("global").getInt("first_long_click_chatlog" + CurrentUser.getUserId(), 0);
        LogUtils.logDebug("addNewReplyByAdd", "hasLongClicked:" + hasLongClicked);

        if (hasLongClicked < 1) {
            ChatLog tipLog = createTipLog(lastLog, 15);
            items.add(tipLog);
            chatAdapter.notifyItemInserted(items.size() - 1);
            rvChat.scrollToPosition(items.size() - 1);
            HelperRegistry.getChatLogHelper().insertChatLogAsync(tipLog)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<Boolean>() {
                        @Override
                        protected void onFailure(String msg) {

                        }

                        @Override
                        protected void onSuccess(Boolean obj) {

                        }
                    });
            SpUtils.getByName("global").putInt("first_long_click_chatlog" + CurrentUser.getUserId(), hasLongClicked + 1);
        } else {
            removeChatTips();
        }
    }

    /**
     * Opens the long-press menu for the item with the current list, if the helper exists.
     */
    private void showItemMenu(View view, MultiItem item) {
        if (longClickHelper != null) {
            longClickHelper.onItemLongClick(view, item, rvChat, items);
        }
    }

    private void ignorePowerLeftEvent(PowerLeft left) {
    }

    @Override
    public void blackChatLog(@NotNull ChatLog origin, @NotNull EditChatLogParam param) {
        presenter.editChatLog(origin, param);
    }

    @Override
    public void editLog(ChatLog log) {
        longClickHelper.addCorpus(log);
    }


    /**
     * The power update is posted to subscribers; showPowerLeft posts the same event sticky, so
     * late subscribers also get it.
     */
    @Override
    public void showPowerInfo(PowerLeft powerLeft) {
        LogUtils.logInfo(TAG, "power left updated.");
        EventBusHelper.post(new PowerLeftEvent(powerLeft));
    }

    @Override
    public void showPowerLeft(PowerLeft powerLeft) {
        EventBusHelper.postSticky(new PowerLeftEvent(powerLeft));
    }

    /**
     * Shows the VIP or non-VIP power dialog by membership, then posts the new power state.
     */
    @Override
    public void showPowerUsed(PowerLeft left, String eventSign) {
        if (left.isVIP()) {
            showVipPowerDialog(left, eventSign);
        } else {
            showPowerDialog(left, eventSign);
        }
        EventBusHelper.post(new PowerLeftEvent(left));
    }

    /**
     * A vipPowerLimit of 0 or less shows 99 in the upgrade line. The dialog lists an optional
     * family entry when it is marked shown, the VIP upgrade, which tracks and opens the VIP page,
     * and a dismiss item labelled by eventSign.
     */
    private void showVipPowerDialog(PowerLeft powerLeft, final String eventSign) {
        final int powerLimit = powerLeft.onceRewardPowerCount;
        int vipPower = powerLeft.vipPowerLimit;
        if (vipPower <= 0) {
            vipPower = 99;
        }
        OnlineConfig.reset();
        TipDialog2 dialog = new TipDialog2(this);
        dialog.setTitleText(getDialogTitle(eventSign));
        dialog.setMessageText(getDialogMessage(eventSign));
        FamilyPowerEntrance entrance = powerLeft.familyPower;
        if (entrance != null && entrance.getShow()) {
            int color = Color.parseColor("#fdba62");
            dialog.addItem(new TipDialog2.TipItem(entrance.getTitle(), entrance.getSubTitle(), color), index -> onFamilyEntranceTap(index));
        }
        dialog.addItem(new TipDialog2.TipItem(String.format(Locale.CHINA, "升级成VIP每天变成%d体力！", vipPower), "", Color.parseColor("#fdba62")), index -> handleVipDialogAction(eventSign, dialog, index));
        dialog.addItem(new TipDialog2.TipItem(getDialogButtonText(eventSign), "", Color.parseColor("#9196a1")), index -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Builds the same three-part dialog as showVipPowerDialog, with non-VIP handlers for the
     * family and upgrade items.
     */
    private void showPowerDialog(PowerLeft powerLeft, final String eventSign) {
        final int powerLimit = powerLeft.onceRewardPowerCount;
        int vipPower = powerLeft.vipPowerLimit;
        if (vipPower <= 0) {
            vipPower = 99;
        }

        OnlineConfig.reset();
        TipDialog2 dialog = new TipDialog2(this);
        dialog.setTitleText(getDialogTitle(eventSign));
        dialog.setMessageText(getDialogMessage(eventSign));

        FamilyPowerEntrance entrance = powerLeft.familyPower;
        if (entrance != null && entrance.getShow()) {
            int color = Color.parseColor("#fdba62");
            dialog.addItem(new TipDialog2.TipItem(entrance.getTitle(), entrance.getSubTitle(), color), index -> onFamilyEntranceClick(index));
        }

        dialog.addItem(new TipDialog2.TipItem(String.format(Locale.CHINA, "升级成VIP每天变成%d体力！", vipPower), "", Color.parseColor("#fdba62")), index -> handlePowerDialogAction(eventSign, dialog, index));
        dialog.addItem(new TipDialog2.TipItem(getDialogButtonText(eventSign), "", Color.parseColor("#9196a1")), index -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The tapped index is not used; power is requested from the family helper.
     */
    private void onFamilyEntranceClick(int index) {
        familyHelper.getPowerLeftFromFamily(this);
    }

    private void onFamilyEntranceTap(int index) {
        familyHelper.getPowerLeftFromFamily(this);
    }

    /**
     * Resets the picture request state before sending the Qn reply.
     */
    @Override
    public void addChatLogQnReply(@NotNull ChatLog log, @NotNull QnReply.SubReply subReply) {
        EventBusHelper.post(new PictureRequestStateEvent(false));
        presenter.sendQnReply(log, subReply);
    }

    /**
     * Posted when power runs out elsewhere; picks the VIP or normal dialog the same way as
     * showPowerUsed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePowerLeftTipsLogic(PowerEmptyEvent event) {
        PowerLeft powerLeft = event.getPowerLeft();
        if (powerLeft.isVIP()) {
            showVipPowerDialog(powerLeft, event.getEventSign());
        } else {
            showPowerDialog(powerLeft, event.getEventSign());
        }
    }

    /**
     * Posts a failed push, shows any non-empty error, marks the record sync 1, and after a second
     * resets records still syncing and removes loading bubbles.
     */
    @Override
    public void showRecordSend(RecordMulti recordItem, int errorCode, String errorMessage) {

        EventBusHelper.post(new InteractionPushedEvent(false, recordItem, null));

        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage, false);
        }
        markRecordFailed(recordItem);
        scheduleSyncReset();
        postDelayed(1000L, this::removeLoadingItems);
    }

    // <editor-fold region=" 包裹刷新 ">
    @Override
    public void setRefreshing(boolean ing) {
        panelView.setPanelEnabled(3, ing);
    }

    @Override
    public void deleteChatLog(@NotNull ChatLog log) {
        presenter.handleMultiItem(log);
    }

    /**
     * Stores the flag for the emoticon guidance and may show the emoticon menu popup.
     */
    @Override
    public void setLoadMoreEnabled(boolean state) {
        emoticonTipPending = state;
        maybeShowGuidance(state);
    }

    /**
     * Shows the popup only when the flag is true, the reply guidance is done and the menu has not
     * been tapped yet; posting on ivMenu waits until it is attached and laid out.
     */
    private void maybeShowGuidance(boolean canMemoryWordVisible) {
        boolean needGuidance = GuidanceHelper.isGuidanceReplyDone();
        if (canMemoryWordVisible && needGuidance) {
            boolean result = SpUtils.getByName("user").getBoolean("emoticon_contact_chat_click", false);

            if (!result) {
                ivMenu.post(() -> showMenuPopup());

            }
        }
    }

    /**
     * Anchored under the menu icon and raised by 30 dp; 48 is Gravity.TOP. Choosing the popup item
     * opens the star info page.
     */
    private void showMenuPopup() {
        EmoticonMenuPopup menu = new EmoticonMenuPopup(this, () -> {
            openStarInfoPage();
            return null;
        });
        menu.showAsDropDown(ivMenu, 0, -DensityUtils.dp(30.0F), 48);
    }

    /**
     * Closes the loading dialog if showing; several load and reset paths call it to end the
     * loading state.
     */
    @Override
    public void onFirstResume() {
        if (loadingDialog != null) {
            if (loadingDialog.isDialogShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Stores the emoticon_contact_chat_click flag read by checkChatGuide, onResume,
     * checkGuideHighlight and maybeShowGuidance.
     */
    private void openStarInfoPage() {
        StarInfoActivity.startWithStar(this, this.starContact, new EnterType(EnterType.PAGE_FROM_CONTACT));
        SpUtils.getByName("user").putBoolean("emoticon_contact_chat_click", true);
    }

    // </editor-fold>

    public void onActionCompleted() {
    }


    // <editor-fold region="新添加的loading处理">
    @Override
    public void onReady2() {
        // Creates one loading dialog and shows it only when not already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (!loadingDialog.isDialogShowing()) {
            loadingDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    // </editor-fold>

    @Override
    public OpenAlbumStrategy buildImageAlbumOptions() {
        // Album opens for one photo with the camera entry hidden.
        return new OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .showCamera(false)
                .build();
    }


    /**
     * The first selected path becomes the input draft; null or empty selections are ignored.
     */
    @Override
    public void onImagesSelected(List<String> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        String uriPath = images.get(0);
        chatListPresenter.updateInputDraft(uriPath);

    }

    // <editor-fold region="存储的时候处理">
    @Override
    public void showChatRemoved(ChatLog originalLog) {
        int index = items.indexOf(originalLog);
        if (index != -1) {
            items.set(index, originalLog);
            chatAdapter.notifyItemChanged(index + chatAdapter.getHeaderLayoutCount());
        } else {
            chatAdapter.addData(originalLog);
            if (rvChat != null && items.size() > 0) {
                rvChat.scrollToPosition(items.size()-1);
            }
        }
    }

    // </editor-fold>

    @Override
    public void updateRedPacket(@NotNull final ChatLog log, @NotNull RedPacketOpen redPacket) {
        presenter.openRedPacket(log, redPacket);
    }

    /**
     * Stores the info, even null; for null, the book views stay as they were. A closed gate hides
     * the entry, an open one shows it with the dot following isTips.
     */
    @Override
    public void showBookInfo(SQBookInfo bookInfo) {
        this.bookInfo = bookInfo;
        if(bookInfo!=null){
            if(bookInfo.isGateOpen()){
                clBook.setVisibility(View.VISIBLE);
                if(bookInfo.isTips()){
                    ivBookDot.setVisibility(View.VISIBLE);
                }else {
                    ivBookDot.setVisibility(View.GONE);
                }
            }else {
                clBook.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the first-vote tip once, governed by the is_first_vote default preference, and only for
     * a log not yet liked; the tip is stored asynchronously and the flag cleared.
     */
    @Override
    public void showFirstVoteTip(@NotNull ChatLog chatLog) {
        if (rvChat == null) {
            return;
        }

        if (!chatLog.isLike() && SpUtils.getDefault().getBoolean("is_first_vote", true)) {
            ChatLog tipLog = createTipLog(chatLog, 25);
            items.add(tipLog);
            chatAdapter.notifyItemInserted(items.size() - 1);
            if (items.size() > 0) {
                rvChat.scrollToPosition(items.size()-1);
            }
            HelperRegistry.getChatLogHelper().insertChatLogAsync(tipLog)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<Boolean>() {
                        @Override
                        protected void onFailure(String msg) {

                        }

                        @Override
                        protected void onSuccess(Boolean obj) {

                        }
                    });
            SpUtils.getDefault().putBoolean("is_first_vote", false);
        }
    }

    @Override
    public void showMemorizeInfo(@NotNull MemorizeWordRelationInfo info) {
        CheckInCardShareHelper helper = checkInCardHelper;
        if (helper != null) {
            helper.showShareCard(info);
        }
    }

    @Override
    public void likeChatLog(@NotNull String action, @NotNull ChatLog log, ImageView view, List<Boolean> tasks) {
        presenter.updateBubbleState(action, log, null, view, tasks);
    }


    /**
     * Message text chosen by eventSign; unknown signs fall to the default line.
     */
    private String getDialogMessage(final String eventSign) {
        switch (eventSign) {
            case "emoticon_panel_take":
                return "";
            case "quick_dialog_power":
                return "每使用一次emoji将消耗1点体力值，使用emoji表情可以提高对方回复的概率";
            default:
                return "今日体力已用完咯";
        }
    }

    private String getDialogTitle(final String eventSign) {
        switch (eventSign) {
            case "emoticon_panel_take":
                return "获取体力";
            case "quick_dialog_power":
                return "体力值";
            default:
                return "提示";
        }
    }

    /**
     * The emoticon_panel_take sign gets the cancel label; every other sign gets the confirm label.
     */
    private String getDialogButtonText(final String eventSign) {
        return "emoticon_panel_take".equals(eventSign) ? "取消" : "好哦";
    }

    /**
     * Records the tracking event by sign group, then opens the VIP page and closes the dialog; the
     * tapped index is not used.
     */
    private void handlePowerDialogAction(final String event, TipDialog2 dialog, int index) {
        switch (event) {
            case "emoticon_panel_take":
            case "emoticon_panel_empty":
                StatisticsHelper.trackEvent(352);
                break;
            case "quick_dialog_empty":
            case "quick_dialog_power":
                StatisticsHelper.trackEvent(350);
                break;
            default:
                break;
        }
        openVipService();
        dialog.dismiss();
    }

    private void handleVipDialogAction(final String event, TipDialog2 dialog, int index) {
        switch (event) {
            case "emoticon_panel_take":
            case "emoticon_panel_empty":
                StatisticsHelper.trackEvent(352);
                break;
            case "quick_dialog_empty":
            case "quick_dialog_power":
                StatisticsHelper.trackEvent(350);
                break;
            default:
                break;
        }
        openVipService();
        dialog.dismiss();
    }


    /**
     * No thread mode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    public void addEmoticonInteractionReply(SendEmoticonEvent emoticonEvent) {
        presenter.sendEmoticon(emoticonEvent.getEmoticon(), emoticonEvent.getContent(), emoticonEvent.getSource(), starContact, emoticonEvent.getPowerLeft());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addQnReplyInteraction(QnReplyEvent event) {
        presenter.sendQnReply(event.getChatLog(), event.getSubReply());
    }

    private void openVipService() {
        VIPServiceActivity.Companion.launch(ContactChatActivity.this, 1, starContact.getAutokid(), null);
    }

    @Subscribe
    public void handleMemorizeWordTabClickEvent(MemorizeWordTabEvent mwTabEvent){
    }

    @Subscribe
    public void uploadImageFinishEvent(RecordImageHolder holder) {
        showImageRecord(holder.image);
    }

    /**
     * Reloads power only when membership status changed and a contact is set.
     */
    @Subscribe
    public void refreshPowerLeft(MemberStatusEvent event) {
        if (event.isStatusChanged()) {
            if (starContact != null) {
                presenter.refreshPowerLeft(starContact.getAutokid());
            }
        }
    }

    /**
     * Spends the counted amount from the given power state through the presenter.
     */
    @Subscribe
    public void opPowerLeft(PowerUsedEvent event) {
        presenter.usePowerItem(event.getPowerLeft(), event.getCount());
    }

    /**
     * Keeps only logs for show_page 2, this contact and unread ones (read_at 0), marks them read
     * with the current seconds, saves them and reloads page one instead of appending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newPushChatLogsComeIn(ChatLogListHolder event) {
        LogUtils.logWarn(TAG, "new push here:" + event.getChatLogs().size());
        List<ChatLog> logs = new ArrayList<>();
        ArrayList<ChatLog> targetLogs = event.getChatLogs();
        for (int i = 0; i < targetLogs.size(); i++) {
            ChatLog log = targetLogs.get(i);
            if (log.getShow_page() != 2) {
                continue;
            }
            if (!starContact.getAutokid().equals(log.getUser_star_autokid())) {
                continue;
            }
            if (log.getRead_at()!=0) {
                continue;
            }
            log.setMtime(DateUtils2.getCurrentSeconds());
            log.setRead_at(System.currentTimeMillis() / 1000);
            logs.add(log);
        }

        if (logs.size() > 0) {
            presenter.saveChatLogs(logs);
            refreshPanel();
            reloadFirstPage();
        }

    }

    /**
     * Reply highlights are reset only when no reveal is running; while the timer runs,
     * flushPendingItems calls notifyItemsChanged when it ends.
     */
    private void refreshPanel() {
        if (pollDisposable == null || pollDisposable.isDisposed()) {
            chatReplyHelper.resetAndHighlight(items, chatAdapter);
        }
    }

    /**
     * Being sticky, this also gets an event posted before registration. jumpType 2 removes the
     * sticky event so it is handled once, then opens a chat for a different known contact; the
     * same contact or an unknown one does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void needOpenNewChatPage(OpenChatPageEvent event) {
        if (event.jumpType == 2) {
            String message_id = event.autokid;
            EventBusHelper.removeStickyEvent(event);
            if (starContact == null) {
                return;
            }
            UStar star = HelperRegistry.getUStarRepository().findFriendStar(message_id, CurrentUser.getUserId());
            if (star == null) {
                return;
            }
            if (starContact.getAutokid().equals(star.getAutokid())) {
                return;
            }
            Intent intent = new Intent(this, ContactChatActivity.class);
            intent.putExtra(ContactChatActivity.EXTRA_CHAT_CONTACT, star);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showQnReplyDialog(ChatLogEvent event) {
        chatListPresenter.showQnReplyDialog(event.getChatLog(), false);
    }

    /**
     * A success result finishes the screen; otherwise details of the matching contact are copied
     * into starContact and the header redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContactInfo(UStarResultEvent event) {

        if (event.success) {
            LogUtils.logWarn(TAG, "delete user...true");
            finish();
            return;
        }
        UStar targetStar = event.star;
        if (targetStar == null) {
            return;
        }
        if (targetStar.getAutokid().equals(starContact.getAutokid())) {
            starContact.setHeadimg(targetStar.getHeadimg());
            starContact.setStar_nick(targetStar.getStar_nick());
            starContact.setSelf_nick(targetStar.getSelf_nick());
            starContact.setRole_id(targetStar.getRole_id());
            starContact.setBg_img(targetStar.getBg_img());
            refreshHeader();
        }
    }

    /**
     * Removes the record and its logs, resets reply state, then sends the deletion with type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordAction(RecordHolder holder) {
        deleteRecord(holder.record);
        refreshPanel();
        notifyItemsChanged();
        presenter.sendMultiRecord(holder.record, 2);
    }

    /**
     * A holder without an interaction is ignored; otherwise the insert waits for any running
     * reveal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertNewInteraction(InteractionHolder holder) {
        if (holder.interaction == null) {
            return;
        }
        scheduleInsert(holder.interaction);
    }

    /**
     * Opens the album with the single-photo options from buildImageAlbumOptions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pickImage(PickImageEvent event) {
        takePicture();
    }

    @Override
    public void takePicture() {
        openAlbum(REQUEST_IMAGE);
    }

    /**
     * Clears the image from the input draft.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemarkImage(IdTextEvent event) {
        chatListPresenter.updateInputDraft(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertNewRecord(RecordInsertEvent event) {
        scheduleInsert(event.getRecord());
    }

    /**
     * Reloads contacts for this contact's autokid when a mail notice arrives.
     */
    @Subscribe
    public void ddMailNoticeEvent(NoticeEvent2 event) {
        presenter.getContactsByAutokid(starContact.getAutokid());
    }

    /**
     * Copies the like state onto the first chat log with the same uuid and refreshes that row and
     * the highlights.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncVoteStatus(SyncVoteStatusEvent event) {
        ChatLog updateChat = event.getChatLog();
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            MultiItem item = items.get(i);
            if ((item instanceof ChatLog)) {
                ChatLog chatLog = (ChatLog) item;
                if (chatLog.uuid.equals(updateChat.uuid)) {
                    chatLog.setLike(updateChat.getLike());
                    pos = i;
                    break;
                }
            }
        }
        if (pos != -1) {
            chatAdapter.notifyItemUpdate(pos);
            refreshPanel();
        }
    }

    /**
     * Sends free text with zero reply ids and type, unlike addChatLogReplay, which carries them
     * from a chat log.
     */
    @Subscribe()
    public void addNormalInteractionReply(TextMessageEvent event) {
        presenter.sendStarMessage(0, 0, 0, event.getText(), event.getReplyTo(), starContact);
    }

    /**
     * Only contact logs are handled; the row is refreshed, and a gift that consumes power spends 5
     * from the stored power state, skipped when none is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signGiftEvent(ChatLogEvent2 event) {
        ChatLog log = event.log;
        if (!log.isContact()) {
            return;
        }
        int pos = items.indexOf(log);
        if (pos >= 0) {
            chatAdapter.notifyItemChanged(pos);
        }
        ReplyGift giftValue = JsonUtils.fromJson(log.getValue(), ReplyGift.class);
        if (giftValue.isConsumePower()) {
            PowerLeft left = HelperRegistry.getPowerLeftController().getPowerLeft(starContact.getAutokid());
            if (left == null) {
                return;
            }
            presenter.usePowerItem(left, 5);
        }
    }

    /**
     * Refreshes the row of a contact log, with no power change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unSignGiftEvent(ChatLogHolder event) {
        if (!event.chatLog.isContact()) {
            return;
        }
        int pos = items.indexOf(event.chatLog);
        if (pos >= 0) {
            chatAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Rebuilds a reply from the chat log's uuid, reply content id and target type and sends it
     * like a long-press reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void memorizeWordCustomReply(MemorizeWordReplyEvent event) {
        if (event == null) {
            return;
        }
        ChatLog log = event.getChatLog();
        String starText = event.getText();
        String replyToReply = event.getReplyTo();
        addChatLogReplay(log.getChat_uuid(), log.getReply_content_id(),
                log.getTarget_type(), starText, replyToReply, log.getUser_star_autokid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoChangeEvent(BackEvent event) {
        // Redraws every row after a BackEvent.
        chatAdapter.notifyDataSetChanged();
    }






    /**
     * The offline bar is hidden when the network is available and shown otherwise.
     */
    @Override
    public void onNetChange(int status) {
        super.onNetChange(status);
        LogUtils.logDebug("ContactChatActivity", "netChangedEvent:" + status);
        if (NetworkUtils.isAvailable(status)) {
            llNetError.setVisibility(View.GONE);
        } else {
            llNetError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only contact logs are handled: the like is sent with a single true task, then the first-vote
     * tip may be added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageLikeEvent(ChatImageEvent event) {
        if (event.log.isContact()) {
            List<Boolean> tasks = new ArrayList<>();
            tasks.add(true);
            presenter.updateBubbleState(event.text, event.log, event.replyLog, event.image, tasks);
            showFirstVoteTip(event.log);
        }
    }
    /**
     * Sends text for the target's star autokid with the event sign.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePowerLeftTipsLogicV2(TakePhotoEvent event){
        presenter.sendTextWithExtra(event.getTarget().getStar_autokid(),event.getEventSign());
    }

}
