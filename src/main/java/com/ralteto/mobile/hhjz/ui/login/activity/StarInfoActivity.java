/*
 * Shows one chat contact (a UStar) with its nicknames, role, avatar, good-night notice, corpus
 * switch and friend status, lets the user edit them, and opens related screens. initListener2
 * resolves the contact from the launching intent, binds a clone of it into the views, wires the
 * click handlers and sends the presenter requests; results come back through the RoleInfoView
 * callbacks, and EventBus subscribers re-bind the contact or re-request data. The field star is
 * the shared working copy: each edit changes it in place and then saves it through the presenter,
 * but only when shouldSyncToServer allows. Views are bound by ButterKnife in initView and unbound,
 * along with the EventBus registration, in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.bean.StarConfig;
import com.ralteto.mobile.hhjz.event.ErrorEvent;
import com.ralteto.mobile.hhjz.event.TextPositionEvent;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.contact.event.ChatContactRequest;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactVoteListActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.contact.bean.UStarSKill;
import com.ralteto.mobile.hhjz.ui.contact.utils.VipStatusVerifyUtil;
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonMainActivity;
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.login.contract.RoleInfoContract;
import com.ralteto.mobile.hhjz.ui.login.contract.RoleInfoViewHelper;
import com.ralteto.mobile.hhjz.ui.login.dialog.SelectRoleDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical;
import com.ralteto.mobile.hhjz.ui.login.presenter.RoleInfoPresenter;
import com.ralteto.mobile.hhjz.ui.mine.activity.ChatBackgroundActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus;
import com.ralteto.mobile.hhjz.ui.record.activity.GiftListActivity;
import com.ralteto.mobile.hhjz.ui.role.activity.GoodNightActivity;
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper;
import com.ralteto.mobile.hhjz.ui.role.viewmodel.RoleInfoViewModel;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainExclusiveReplyActivity;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.WeekdayUtil;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StarInfoActivity extends TakePhotoActivity<RoleInfoPresenter> implements RoleInfoContract.RoleInfoView {
    /**
     * Intent extra key for passing a whole UStar; getUStarExtra reads it and startWithStar writes
     * it.
     */
    public static String USTAR_EXTRA_KEY = "extra_ustar";
    /**
     * Despite its name, this key carries a ChatLog, which start puts in and getChatLogStar
     * resolves to a contact.
     */
    public static String AUTOKID_EXTRA_KEY = "ustar_autokid";
    @BindView(R.id.tv_called)
    TextView tvCalled;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.et_call)
    TextView etCall;
    @BindView(R.id.et_called)
    TextView etCalled;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_role_desc)
    TextView tv_role_desc;
    @BindView(R.id.rl_role)
    RelativeLayout rlRole;
    @BindView(R.id.other_content)
    View other_content;
    @BindView(R.id.plus_content)
    View plus_content;
    @BindView(R.id.rl_gift)
    RelativeLayout rl_gift;//礼物墙
    @BindView(R.id.rl_vote)
    RelativeLayout rl_vote;
    @BindView(R.id.rl_exclusive_reply)
    RelativeLayout rl_exclusive_reply;
    @BindView(R.id.rl_emoticon)
    RelativeLayout rl_emoticon;
    @BindView(R.id.imgEmoticonTip)
    View imgEmoticonTip;
    @BindView(R.id.rl_corpus)
    View rlCorpus;//库
    @BindView(R.id.tv_gift)
    TextView tv_gift;
    @BindView(R.id.tv_add_friend)
    View tv_add_friend;//添加好友
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_back)
    TextView tv_back;//返回
    @BindView(R.id.tv_send_msg)
    TextView tv_send_msg;//发消息
    @BindView(R.id.tv_delete_member)
    TextView tv_delete_member;//删除好友
    @BindView(R.id.rl_goodnight)
    RelativeLayout rl_goodnight;
    @BindView(R.id.ll_goodnight)
    LinearLayout llGoodNight;
    @BindView(R.id.tv_goodNight_status)
    TextView tvGoodNightStatus;
    @BindView(R.id.tv_goodnight_time)
    TextView tvGoodNightTime;
    @BindView(R.id.tv_goodnight_repeat)
    TextView tvGoodNightRepeat;

    private Unbinder unbinder;

    @BindView(R.id.iv_portrait)
    ImageView ivAvatar;
    @BindView(R.id.corpusSwitch)
    SwitchButton corpusSwitch;
    /**
     * Working copy of the contact, set only by bindStarInfo as a clone; the edit handlers change
     * it in place before saving, so it can be ahead of the server.
     */
    private UStar star;
    private SelectRoleDialog roleDialog;
    private LoadingDialog2 loadingDialog;
    private RoleHelper roleManager;
    /**
     * Filled by onIntelligenceLoaded and passed to SelectRoleDialog; it is null until the first
     * load, and for Miao or Wang contacts that load is never requested.
     */
    private List<RoleIntelligenceWrapper.RoleIntelligence> roleIntelligences;
    /**
     * Read from the "enter_type" extra; it decides whether the send-message button shows, whether
     * tracking events fire, and whether shouldSyncToServer allows saves.
     */
    private EnterType enterType;
    /**
     * Null until onNoticeLoaded runs; while null, onGoodNightClick shows a network-error toast
     * instead of opening the good-night screen.
     */
    private Notice goodNightNotice;
    /**
     * Default unlock level for the good-night feature, used when initListener2 gets no skill from
     * the emoticon repository.
     */
    private int intimacyThreshold = 98;
    private RoleInfoViewModel viewModel;

    private int convertRoleId(int roleId) {
        return roleManager.getRoleSex(roleId);
    }

    /**
     * Maps the contact's kind to an int, checking in this order: null gives -2, DDAI gives -1,
     * self-created gives 0, a library star gives its value, and anything else gives -2. Because of
     * the order, a contact flagged both DDAI and created yields -1. Example: a library star whose
     * getValue is 37 yields 37.
     */
    private int getStarRoleType(UStar star) {
        if (star == null) return -2;
        if (star.isDDAI()) return -1;
        if (star.isCreate()) return 0;
        if (star.isStar()) {
            return star.getValue();
        }
        return -2;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_star_info;
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }



    @Override
    protected void initListener2() {
        roleManager = HelperRegistry.getRoleHelper();
        viewModel = new ViewModelProvider(this).get(RoleInfoViewModel.class);
        Intent intent = getIntent();
        // A ChatLog extra takes priority; the UStar extra is only read when no contact is found
        // through the chat log.
        UStar star = getChatLogStar(intent);
        if (star == null) {
            star = getUStarExtra(intent);
        }
        // With no contact, the method returns early: this.star stays null, no listeners are
        // attached and no requests are sent.
        if (star == null) {
            return;
        }
        enterType = (EnterType) getIntent().getSerializableExtra("enter_type");
        // bindStarInfo must run before the this.star uses below, because it is the method that
        // assigns the clone to this.star.
        bindStarInfo(star);
        initListener();
        // Role intelligences are not loaded for Miao or Wang contacts, so the role dialog for them
        // gets a null list.
        if (!this.star.isMiao()&&!this.star.isWang()) {
            presenter.loadRoleIntelligence(getStarRoleType(this.star), this.star.isDDAI(), false);
        }
        UStarSKill skill = HelperRegistry.getEmoticonRepository().getSkill(9L);
        // The repository skill's intimacy value replaces the default threshold only when the skill
        // exists.
        if (skill != null){
            intimacyThreshold = skill.getIntimacyValue();
        }
        // Example: with intimacy 120 and threshold 98, the notice is requested and onNoticeLoaded
        // fills the row. With intimacy 50, the status text shows the unlock level and the
        // time/repeat row is hidden.
        if (this.star.getIntimacy() >= intimacyThreshold) {
            presenter.requestNotice(this.star.getAutokid());
        } else {
            tvGoodNightStatus.setVisibility(View.VISIBLE);
            tvGoodNightStatus.setText(String.format(Locale.CHINA, "亲密度达%d解锁", intimacyThreshold));
            llGoodNight.setVisibility(View.GONE);
        }
        presenter.requestStar(star.getAutokid());
        //如果是库里人则加载角色数据
        if (this.star.isStar()) {
            presenter.loadRoleDetail(String.valueOf(this.star.getValue()));
        }

        // Starts the load for this contact's chat-log switch; the observer below is a LiveData
        // observer, so it still receives a value posted before it was attached.
        viewModel.getChatLogSwitch(this.star.getAutokid());
        observeChatLogSwitch();
    }

    private void observeChatLogSwitch() {
        viewModel.getChatLogSwitch().observe(this, cls -> setCorpusSwitchState(cls.isOpen()));
    }

    /**
     * While the switch is on it is disabled, so it cannot be turned off by touch; turning it off
     * only happens through the confirmation flow in the rlCorpus click handler.
     */
    private void setCorpusSwitchState(boolean chatLogOn) {
        corpusSwitch.setIsIntercept(true);
        corpusSwitch.setChecked(chatLogOn);
        corpusSwitch.setEnabled(!chatLogOn);
    }

    private void bindStarInfo(UStar star) {
        // Works on a clone so that the edits made by this screen do not change the object passed
        // in, such as the one carried by a UStarResultEvent.
        this.star = star.clone();
        etCall.setText(this.star.getStar_nick());
        etCalled.setText(this.star.getSelf_nick());
        tv_title.setText(this.star.getStar_name());
        updateRole(this.star.getRole_id());
        if (this.star.getHidden_role()) {
            rlRole.setVisibility(View.GONE);
        } else {
            rlRole.setVisibility(View.VISIBLE);
        }
        if (star.isRole()) {
            tvRole.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws nothing unless bounds are set, so the arrow's bounds are
            // taken from its minimum size. The arrow only appears for non-growth contacts, which
            // open the role dialog on click.
            Drawable dra = getResources().getDrawable(R.drawable.next);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tvRole.setCompoundDrawables(null, null, dra, null);
        }
        // Friends get the delete button and the extra section. Non-friends get the add button, and
        // plus_content is hidden; only onStarConfig shows it again, and only for friends.
        if (star.isFriend()) {
            tv_delete_member.setVisibility(View.VISIBLE);
            tv_add_friend.setVisibility(View.GONE);
            other_content.setVisibility(View.VISIBLE);
            // When the page was opened from the contact page, the send-message button is hidden.
            if (!enterType.isFromContact()) {
                tv_send_msg.setVisibility(View.VISIBLE);
            } else {
                tv_send_msg.setVisibility(View.GONE);
            }

        } else {
            plus_content.setVisibility(View.GONE);
            tv_delete_member.setVisibility(View.GONE);
            tv_add_friend.setVisibility(View.VISIBLE);
            other_content.setVisibility(View.GONE);
            tv_send_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Example: opened from a record and not a friend gives false, so nothing is saved remotely.
     * Opened from a record as a friend gives true. Any other entry type gives true.
     */
    private boolean shouldSyncToServer() {
        // 对于从聊天记录同步过来的非好友，不与服务器同步信息
        return !enterType.isFromRecord() || star.isFriend();
    }


    @Override
    protected void initView() {
        // The guarded registration avoids EventBus rejecting a second registration of the same
        // subscriber.
        EventBusHelper.registerIfNotRegistered(this);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog2(this);
        tv_title.setText("详情");
        TextViewUtils2.setBold(tv_title);
        // This is a default; bindStarInfo later sets the delete button's visibility from the
        // friend flag.
        tv_delete_member.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        rlCorpus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the switch is checked, the tap asks to turn the corpus off through a
                // dialog. When it is unchecked, the switch is turned back on at once and locked.
                if (corpusSwitch.isChecked()) {
                    final TipDialog tipDialog = new TipDialog();
                    tipDialog.setTitle("提示");
                    // Self-created and RoleV2 contacts get a single-button notice, and the switch
                    // stays on.
                    if (star.isCreate() || star.isRoleV2()) {
                        tipDialog.setNegativeText("", false);
                        tipDialog.setPositiveText("我知道了", true);
                        tipDialog.setMessage("自建人设和默认角色无法关闭通用语库哦");
                        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                            @Override
                            public void onConfirmed(String content) {
                                tipDialog.dismiss();
                            }
                        });
                    } else {
                        tipDialog.setNegativeText("取消", true);
                        tipDialog.setPositiveText("确定", true);
                        tipDialog.setMessage("关闭通用语库将只触发人设语库内容，人设语库不充足的情况下将导致无回复或者高频率重复回复的情况，确定要关闭吗");
                        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                            @Override
                            public void onConfirmed(String content) {
                                // Only VIP users can turn the corpus off; other users get an
                                // upgrade prompt, and the switch stays checked.
                                if (CurrentUser.isVip2()) {
                                    // The switch is enabled before it is unchecked, because
                                    // setCorpusSwitchState left it disabled while on; after
                                    // turning off it remains enabled.
                                    corpusSwitch.setEnabled(true);
                                    corpusSwitch.setChecked(false);
                                    presenter.toggleStarSwitch(star.getAutokid(), false);
                                } else {
                                    final TipDialog dialog = new TipDialogVertical();
                                    dialog.setTitle("提示");
                                    dialog.setMessage("语库定制为VIP专属功能哦，快去升级VIP吧！");
                                    dialog.setNegativeText("取消", true);
                                    dialog.setPositiveText("升级VIP", true);
                                    dialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirmed(String content) {
                                            VIPServiceActivity.Companion.launch(
                                                    StarInfoActivity.this,
                                                    14,
                                                    star.getAutokid(),
                                                    null);
                                        }
                                    });
                                    dialog.show(getSupportFragmentManager(), "tipDialog");
                                }
                            }
                        });
                    }
                    tipDialog.show(getSupportFragmentManager(), "tipDialog");
                } else {
                    // Enable, check, then disable again, which matches the locked-while-on state
                    // set by setCorpusSwitchState.
                    corpusSwitch.setEnabled(true);
                    corpusSwitch.setChecked(true);
                    corpusSwitch.setEnabled(false);
                    presenter.toggleStarSwitch(star.getAutokid(), true);
                }
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected and cropped image comes back through onImagesSelected.
                openCameraWithCrop(buildCropConfig());
            }
        });

        rlRole.setOnClickListener(this::onRoleClick);

        etCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹窗编辑昵称
                TheaterNoteDialog theaterNoteDialog = new TheaterNoteDialog("我叫TA什么", star.getStar_nick(), 12, true, StarInfoActivity.this);
                theaterNoteDialog.setOnConfirmClickListener(new TheaterNoteDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(@NotNull String content) {
                        // The new text goes into star and onto the label before saveNickname
                        // validates it. An empty name or one containing '*' is therefore shown and
                        // kept in star, but not saved.
                        star.setStar_nick(content);
                        etCall.setText(content);
                        saveNickname(content, 0);
                    }

                    @Override
                    public void onKeyboardHide() {

                    }
                });

                theaterNoteDialog.show();
            }
        });
        etCalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹窗编辑昵称
                TheaterNoteDialog theaterNoteDialog = new TheaterNoteDialog("TA叫我什么", star.getSelf_nick(), 12, true, StarInfoActivity.this);
                theaterNoteDialog.setOnConfirmClickListener(new TheaterNoteDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(@NotNull String content) {
                        star.setSelf_nick(content);
                        etCalled.setText(content);
                        // Type 1 is the name the contact uses for the user; type 0 is the
                        // contact's nickname.
                        saveNickname(content, 1);
                    }

                    @Override
                    public void onKeyboardHide() {

                    }
                });

                theaterNoteDialog.show();
            }
        });
        rl_goodnight.setOnClickListener(this::onGoodNightClick);
        findViewById(R.id.set_chat_bg).setOnClickListener(this::onChatBackgroundClick);

        findViewById(R.id.tv_delete_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These tracking events fire only when enterType.enterType is 1.
                if (enterType.enterType == 1) {
                    StatisticsHelper.trackEvent(228);
                }

                // 删除好友
                showDeleteFriendDialog();
            }
        });

        // throttleFirst lets through only the first tap in each 1000 ms window, so a double tap
        // cannot open two dialogs or screens.
        addDisposable(RxView.clicks(tv_add_friend)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestAddFriend();
                    }
                }));

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addDisposable(RxView.clicks(rl_gift)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> openGiftList(o)));

        addDisposable(RxView.clicks(rl_vote)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> openVoteList(o)));

        addDisposable(RxView.clicks(tv_send_msg)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> openChat(o)));

        addDisposable(RxView.clicks(rl_exclusive_reply)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> openExclusiveReply(o)));

        addDisposable(RxView.clicks(rl_emoticon)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onEmoticonClick(o)));
    }

    private void onRoleClick(View view) {
        StatisticsHelper.trackEvent(91);
        // Growth contacts (isRole) cannot change role and only get a notice; all other contacts
        // get the role picker.
        if (star.isRole()) {//成长人设提示
            showRoleTips();
        } else {
            showRoleDialog();
        }
    }

    private void onGoodNightClick(View view) {
        // The check repeats the gate from initListener2, because the notice is only requested when
        // intimacy reaches the threshold.
        if (star.getIntimacy() >= intimacyThreshold) {
            if (goodNightNotice == null) {
                com.ralteto.mobile.hhjz.library.utils.ToastUtils.show("网络连接错误,请重试", false);
                return;
            }
            GoodNightActivity.start(this, star.getAutokid(), goodNightNotice);
        } else {
            final TipDialog tipDialog = new TipDialog();
            tipDialog.setTitle("提示");
            // The message uses the nickname, falling back to the star name when the nickname is
            // empty.
            tipDialog.setMessage("和" + (TextUtils.isEmpty(star.getStar_nick()) ? star.getStar_name() : star.getStar_nick()) + "的亲密度达到" + intimacyThreshold + "即可解锁此功能");
            tipDialog.setPositiveText("好的", true);
            tipDialog.setNegativeText("", false);
            tipDialog.setConfirmListener(s -> tipDialog.dismiss());
            tipDialog.show(getSupportFragmentManager(), "tipGoodNight");
        }
    }

    private void onChatBackgroundClick(View view) {
        if (enterType.enterType == 1) {
            StatisticsHelper.trackEvent(227);
        }
        // 点击修改聊天背景
        Intent intent = new Intent(this, ChatBackgroundActivity.class);
        intent.putExtra("default_image", star.getBg_img());
        // The background screen is always told it was opened from the contact page, whatever entry
        // type this screen had.
        intent.putExtra("enter_type", new EnterType(EnterType.PAGE_FROM_CONTACT));
        intent.putExtra("extra_contact", star);
        startActivity(intent);
    }

    private void openGiftList(Object o) throws Exception {
        Intent intent = new Intent(StarInfoActivity.this, GiftListActivity.class);
        intent.putExtra("is_single_star_mode", true);
        intent.putExtra("extra_contact", star);
        startActivity(intent);
    }

    private void openVoteList(Object o) throws Exception {
        Intent intent = new Intent(StarInfoActivity.this, ContactVoteListActivity.class);
        intent.putExtra("extra_contact", star);
        startActivity(intent);
    }

    private void openChat(Object o) throws Exception {
        // The ChatContactRequest is posted before the chat activity starts, so its subscribers see
        // it first.
        EventBusHelper.postEvent(new ChatContactRequest(star.getAutokid(), 1));
        Intent intent = new Intent(this, ContactChatActivity.class);
        intent.putExtra("current_chat_contact", star);
        startActivity(intent);
    }

    private void openExclusiveReply(Object o) throws Exception {
        StatisticsHelper.trackEvent(529);
        // VIP users go to the training screen; other users go to the exclusive reply service
        // screen.
        if (VipStatusVerifyUtil.INSTANCE.isVip()) {
            TrainExclusiveReplyActivity.Companion.routeActivity(this, star);
        } else {
            ExclusiveReplyServiceActivity.Companion.routeActivity(this, star);
        }
    }

    private void onEmoticonClick(Object o) throws Exception {

        StatisticsHelper.trackEvent(553);
        openEmoticonPage();
    }

    private void onEmoticonTipClick(View tip) {
        openEmoticonPage();
    }

    /**
     * Only library stars have an emoticon page. Opening it stores a flag in the "user"
     * preferences, so updateEmoticonTip stops showing the tip badge.
     */
    private void openEmoticonPage() {
        if (star.isStar()) {
            imgEmoticonTip.setVisibility(View.GONE);
            EmoticonMainActivity.Companion.start(this, String.valueOf(star.getValue()));
            SpUtils.getByName("user").putBoolean("emoticon_star_info_click", true);
        } else {
            ToastUtils.show("非库里人设不能操作");
        }
    }

    /**
     * Resolves the ChatLog extra to a contact through the UStar repository; a missing extra or one
     * of another type gives null.
     */
    private UStar getChatLogStar(Intent intent) {
        Serializable extra = intent.getSerializableExtra(AUTOKID_EXTRA_KEY);
        if (extra instanceof ChatLog) {
            ChatLog chatLog = (ChatLog) extra;
            return HelperRegistry.getUStarRepository().findStarForChat(chatLog);
        }
        return null;
    }

    private UStar getUStarExtra(Intent intent) {
        Serializable extra = intent.getSerializableExtra(USTAR_EXTRA_KEY);
        return extra instanceof UStar ? (UStar) extra : null;
    }

    /**
     * When the user is not logged in, this opens LoginActivity instead, and the chat log and entry
     * type are dropped.
     */
    public static void start(Context from, ChatLog chatLog, EnterType enterType) {
        if (CurrentUser.isLoggedIn()) {
            Intent intent = new Intent(from, StarInfoActivity.class);
            intent.putExtra(AUTOKID_EXTRA_KEY, chatLog);
            intent.putExtra("enter_type", enterType);
            from.startActivity(intent);
        } else {
            Intent intent = new Intent(from, LoginActivity.class);
            from.startActivity(intent);
        }
    }

    /**
     * Same login gate as start, but passes the UStar itself under USTAR_EXTRA_KEY.
     */
    public static void startWithStar(Context from, UStar star, EnterType enterType) {
        if (CurrentUser.isLoggedIn()) {
            Intent intent = new Intent(from, StarInfoActivity.class);
            intent.putExtra(USTAR_EXTRA_KEY, star);
            intent.putExtra("enter_type", enterType);
            from.startActivity(intent);
        } else {
            Intent intent = new Intent(from, LoginActivity.class);
            from.startActivity(intent);
        }
    }

    /**
     * @param nickname
     * @param type     0：昵称  1：自己的名字
     */
    private void saveNickname(String nickname, int type) {
        // Type 0 builds its toast from etCall's hint text; type 1 uses a fixed prompt.
        if (TextUtils.isEmpty(nickname)) {
            if (type == 0) {
                ToastUtils.show("请输入" + etCall.getHint().toString());
            } else {
                ToastUtils.show("请输入我的昵称");
            }
            return;
        }
        if (nickname.contains("*")) {
            ToastUtils.show("暂不支持特殊字符哦");
            return;
        }
        // The caller has already written the name into star, so this method only decides whether
        // to send the whole contact to the presenter.
        if(shouldSyncToServer()) {
            presenter.saveStarWithoutLabel(star);
        }
    }

    /**
     * @param enable true:开 false:关
     */
    @Override
    public void setLoading(boolean enable) {
        // Despite its name, this reports a switch toggle as a toast rather than showing a spinner:
        // true shows "opened" and false shows "closed".
        ToastUtils.show(enable ? "已开启" : "已关闭");
    }


    @Override
    public void onNoticeLoaded(Notice notice) {
        // The notice is stored for onGoodNightClick. An is_close of 1 shows a closed label; any
        // other value shows the time and the weekday text built from the repeat digits.
        goodNightNotice = notice;
        if (notice.is_close == 1) {//已关闭
            tvGoodNightStatus.setVisibility(View.VISIBLE);
            tvGoodNightStatus.setText("关闭");
            llGoodNight.setVisibility(View.GONE);
        } else {
            tvGoodNightStatus.setVisibility(View.GONE);
            tvGoodNightTime.setText(goodNightNotice.getNotice_time());
            tvGoodNightRepeat.setText(WeekdayUtil.digitsToWeekdayText(goodNightNotice.getRepeat_dayofweek()));
            llGoodNight.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void handlerGoodNightEvent(ErrorEvent event) {
        // Any ErrorEvent triggers a new notice request, which refreshes the good-night row through
        // onNoticeLoaded.
        presenter.requestNotice(star.getAutokid());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
        // Any message also dismisses the loading dialog, so a failed avatar upload does not leave
        // the spinner showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showDeleteFriendDialog() {
        final TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("删除好友");
        tipDialog.setMessage("你确定要删除" + star.getStar_name() + "吗？T^T ");
        tipDialog.setPositiveText("确定", true);
        tipDialog.setNegativeText("取消", true);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String content) {
                tipDialog.dismiss();
                // The flags are changed on a clone, so this.star stays unchanged until the result
                // comes back. When sync is off, the dialog closes and nothing is sent.
                UStar contact = star.clone();
                contact.setIs_friend(0);
                contact.setOn_line(0);
                contact.setIs_top(2);
                if(shouldSyncToServer()) {
                    presenter.transferStarByName(contact, null, true);
                }
            }
        });
        tipDialog.show(getSupportFragmentManager(), "delete_member_dialog");
    }

    private void showRoleTips() {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("叨叨智能AI不能修改角色哦，去新建一个叭");
        tipDialog.setPositiveText("我知道了", true);
        tipDialog.setNegativeText("取消", false);
        tipDialog.show(getSupportFragmentManager(), "roleTips");
    }

    /**
     * false hides the whole emoticon row. true shows the row, and shows the tip badge only until
     * openEmoticonPage has stored its click flag.
     */
    private void updateEmoticonTip(boolean show) {
        if (!show) {
            imgEmoticonTip.setVisibility(View.GONE);
            rl_emoticon.setVisibility(View.GONE);
        } else {
            rl_emoticon.setVisibility(View.VISIBLE);
            if (SpUtils.getByName("user").getBoolean("emoticon_star_info_click", false)) {
                imgEmoticonTip.setVisibility(View.GONE);
            } else {
                imgEmoticonTip.setVisibility(View.VISIBLE);
                imgEmoticonTip.setOnClickListener(this::onEmoticonTipClick);
            }
        }
    }

    @Subscribe
    public void updateChatMemberNickEvent(TextPositionEvent event) {
        // Position 0 sets the contact's nickname and any other position sets the user's own name.
        // The text is applied before the same checks that saveNickname uses.
        if (event.position == 0) {
            star.setStar_nick(event.text);
            etCall.setText(event.text);
        } else {
            star.setSelf_nick(event.text);
            etCalled.setText(event.text);
        }
        if (TextUtils.isEmpty(event.text)) {
            if (event.position == 0) {
                ToastUtils.show("请输入" + etCall.getHint().toString());
            } else {
                ToastUtils.show("请输入我的昵称");
            }
        } else {
            if (event.text.contains("*") || event.text.contains("*")) {
                ToastUtils.show("暂不支持特殊字符哦");
            } else {
                // 修改昵称，有可能修改的是人设昵称，有可能修改的是自己那边的昵称
                if(shouldSyncToServer()) {
                    presenter.saveStarWithoutLabel(star);
                }
            }
        }
    }

    @Subscribe
    public void starInfoChanged(UStarResultEvent event) {
        // A null star in the event is ignored; otherwise the screen re-binds from a fresh clone,
        // which replaces this.star.
        UStar star1 = event.star;
        if (star1 != null) {
            bindStarInfo(star1);
        }
    }

    @Override
    public void onStarLoaded(UStarWrapper wrapper) {

    }

    @Override
    public void onTransferResult(UStar result, DataResult dataResult, boolean needFinished) {
        // The posted UStarResultEvent also reaches this activity's starInfoChanged, so the screen
        // re-binds from the result. needFinished picks the delete or save toast and closes every
        // StarInfoActivity in the stack.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        EventBusHelper.postEvent(new UStarResultEvent(result, dataResult, needFinished));
        com.ralteto.mobile.hhjz.library.utils.ToastUtils.show(needFinished ? "删除成功" : "保存成功", true);
        if (needFinished) {
            ActivityStack.getInstance().finishActivitiesOf(StarInfoActivity.class);
        }
    }

    @Override
    public void onIntelligenceLoaded(List<RoleIntelligenceWrapper.RoleIntelligence> intelligences) {
        // The same list instance is kept and its contents are replaced with the new items.
        if (roleIntelligences == null) {
            roleIntelligences = new ArrayList<>();
        }
        roleIntelligences.clear();
        roleIntelligences.addAll(intelligences);
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void onTransferDone() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void updateRole(int roleId) {
        tvRole.setText(roleManager.getRoleName(roleId));
        String headImg = star.getHeadImg();
        // A missing, empty or literal "null" head image falls back to the role's built-in avatar
        // resource; otherwise the URL is loaded. Both paths crop the image to a circle.
        if (headImg == null || TextUtils.isEmpty(headImg) || "null".equals(headImg)) {
            int avatarRes = RoleHelper.getRoleAvatarRes(roleId);
            ImageLoaderManager.withContext(this).asBitmap().setResourceId(avatarRes).setPlaceholderResId(R.drawable.role_place_holder).setTransformation(new GlideCircleTransform(this)).into(ivAvatar);
        } else {
            ImageLoaderManager.withContext(this).asBitmap().setUrl(star.getHeadimg()).setPlaceholderResId(R.drawable.role_place_holder).setTransformation(new GlideCircleTransform(this)).into(ivAvatar);
        }
    }

    private void requestAddFriend() {
        final TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("对方同意加你为好友~");
        tipDialog.setNegativeText("", false);
        tipDialog.setPositiveText("好的", true);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirmed(String content) {
                // The add dialog only confirms. The friend and online flags are written into star
                // and saved, and the views update when the UStarResultEvent comes back.
                star.setIs_friend(1);//加好友
                star.setOn_line(1);//上线
                if(shouldSyncToServer()) {
                    presenter.saveStarWithoutLabel(star);
                }
            }
        });
        tipDialog.show(getSupportFragmentManager(), "addFriend");
    }

    private void showRoleDialog() {
        // The picker needs a connection; without one it shows a toast and does not open.
        if(!NetworkUtils.isConnected(this)) {
            ToastUtils.showNetworkError("请检查网络连接");
            return;
        }
        // One dialog instance is reused and reconfigured from the current star on each open.
        if (roleDialog == null) {
            roleDialog = new SelectRoleDialog();
        }
        roleDialog.setIndex(roleManager.getRoleSex(star.getRole_id()));
        roleDialog.setRoleType(getStarRoleType(star));
        roleDialog.setExcludeOwned(star.isRole());
        roleDialog.setInitialRoleId(star == null ? 1 : star.getRole_id());
        roleDialog.setStarOnly(false);
        roleDialog.setRoles(roleIntelligences);
        roleDialog.show(getSupportFragmentManager(), SelectRoleDialog.class.getName());
        roleDialog.setListener(new SelectRoleDialog.OnRoleSelectListener() {
            @Override
            public void onRoleSelected(int roleNumId) {
                // The label and avatar are refreshed first, then the new id is written into star
                // and saved when sync is allowed.
                updateRole(roleNumId);
                star.setRole_id(roleNumId);
                if(shouldSyncToServer()) {
                    presenter.saveStarWithoutLabel(star);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the ButterKnife bindings from initView and stops EventBus delivery to this
        // destroyed activity.
        unbinder.unbind();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        // The presenter's refreshing flag is used here to show or hide the emoticon row.
        updateEmoticonTip(refreshing);
    }

    @Override
    public void onStarConfig(StarConfig starConfig) {
        // The extra section appears only for friends whose config allows exclusive training; a
        // null config hides it.
        if (star.isFriend() && starConfig != null && starConfig.isAllowExclusiveTrain()) {
            plus_content.setVisibility(View.VISIBLE);
        } else {
            plus_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImagesSelected(List<String> pictures) {
        //设置头像
        if (pictures == null || pictures.isEmpty()) return;
        // Only the first selected path is used.
        String iconPath = pictures.get(0);
        // The preview is loaded before the network check, with disk caching off so a file at a
        // reused path still shows its new content.
        ImageLoaderManager.withContext(this)
                .asBitmap()
                .setUrl(iconPath)
                .setDontAnimate(false)
                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                .setPlaceholderResId(R.drawable.default_avatar)
                .setTransformation(new GlideCircleTransform(this))
                .into(ivAvatar);

        if (TextUtils.isEmpty(iconPath)) return;
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showNetworkError("连接失败,请检查网络");
            return;
        }
        if (!isDestroyed()) {
            // The loading dialog is dismissed by onTransferDone, onTransferResult or showMessage.
            loadingDialog.show();
        }
        // The sync flag is passed down, so a record-only non-friend still gets its new avatar
        // handled locally by the presenter.
        presenter.transferStarTo(iconPath, star, shouldSyncToServer());
    }

    @Override
    public RoleInfoPresenter createPresenter() {
        return new RoleInfoPresenter();
    }


    @Override
    public void onVipStatus(VipOpenServiceStatus vipStatus) {
        // Applying the VIP status to the views is left to RoleInfoViewHelper.
        RoleInfoViewHelper.applyVipStatus(this, vipStatus);
    }
}
