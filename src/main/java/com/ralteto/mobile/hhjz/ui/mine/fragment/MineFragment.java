/*
 * Fills the mine tab. setupViews wires each entry row to the screen it opens, paints the stored
 * user at once and registers for events. initData, which pull-to-refresh also runs, asks the
 * presenter for the user, medals, dynamics, unread counts, assistant offer and banner, and asks
 * OcIslandTrendsModel for the OC/YC list. The answers come back through the show* methods, which
 * fill the header counts, red dots, medal icons and VIP strip; a BackEvent repaints the header
 * from CurrentUser. onDestroyView unregisters from the bus and unbinds.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.chooser.StarOnlineLimitHelper;
import com.ralteto.mobile.hhjz.event.BackEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.DDMailWrapper;
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcWrapper;
import com.ralteto.mobile.hhjz.ui.cosplay.view.OcAndYuCView;
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcIslandTrendsModel;
import com.ralteto.mobile.hhjz.ui.flower.activity.FlowerMoneyActivity;
import com.ralteto.mobile.hhjz.ui.flower.dialog.ShareDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.BeatsActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.CommentMentionedActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.FollowUserActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.YinGeServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MedalDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MessageActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyInfoActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.NoticeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VisitorActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.WelfareActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.CharacterCompanionBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageBean;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageNum;
import com.ralteto.mobile.hhjz.ui.mine.bean.MineDynamic;
import com.ralteto.mobile.hhjz.ui.mine.bean.VisitorNum;
import com.ralteto.mobile.hhjz.ui.mine.contract.MineFragmentContract;
import com.ralteto.mobile.hhjz.ui.mine.presenter.MineFragmentPresenter;
import com.ralteto.mobile.hhjz.ui.square.activity.FollowFansActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyCollectionActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.virtual.talent.GuardRankActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.widget.CustomerRedPointOrNewView;
import com.ralteto.mobile.hhjz.widget.RedDotView;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The mine tab, the fifth tab of HomeActivity: the user's header with counts, the message rows
 * with their red dots, the medals and the entry rows, each of which opens its screen.
 */
public class MineFragment extends HiltMvpFragment<MineFragmentContract.IPresenter> implements MineFragmentContract.IView {
    /**
     * Every view field is dereferenced without a null check from setupViews onward, so each one
     * must refer to a view in fragment_mine by the time setupViews runs.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout rlHeaderContent;
    RelativeLayout rlHeaderInfo;
    AvatarMultiView avatarView;
    TextView tvName;
    TextView tvMyPage;
    RelativeLayout rlNotice;
    RelativeLayout rlMsg;
    RelativeLayout rlCommentMentioned;
    RelativeLayout rlBeats;
    /**
     * These four counters are fed by showMessageNum. rdMsg is also set by showUnreadCount, so
     * whichever of those two calls runs last decides the message dot.
     */
    RedDotView rdNotice;
    RedDotView rdMsg;
    RedDotView rdCommentMentioned;
    RedDotView rdBeats;
    RelativeLayout rlInvite;
    TextView tvInvite;
    TextView tvLimitActivity;
    ImageView ivRedPoint;
    CustomerRedPointOrNewView rlMail;
    /**
     * Holds the entry rows in order. showDotWithCount picks a row by its child index here, so
     * reordering the children in the layout changes which row a DotEntity position lights.
     */
    LinearLayout moreItemParent;
    CustomerRedPointOrNewView rlSetting;
    CustomerRedPointOrNewView rlPictureCustomize;
    CustomerRedPointOrNewView rlWelfare;
    CustomerRedPointOrNewView rlTune;
    CustomerRedPointOrNewView rlCollection;
    CustomerRedPointOrNewView rlShare;
    RelativeLayout notice_view;
    CustomerRedPointOrNewView rlShopping;
    LinearLayout llMedals;
    TextView tvId;
    View rlRemitAd;
    TextView tvVipDesc;
    TextView tvBuy;
    TextView tvPostNum;
    LinearLayout followLayout;
    TextView tvFollowNum;
    /**
     * These unread counters for fans and visitors come from showMessageNum and are separate from
     * the totals shown in tvFansNum and tvVisitor.
     */
    RedDotView edtFans;
    TextView tvVisitor;
    RedDotView edtVisitor;
    TextView tvFansNum;
    View headerCountView;
    View headerBgCover;
    LinearLayout llFans;
    LinearLayout llVisitor;
    CustomerRedPointOrNewView rlWallet;
    OcAndYuCView ocAndycView;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release it; it is null until setupViews
     * runs, hence the check there.
     */
    private Unbinder unbinder;
    /** The user's OCs and YCs (the one source of an OcYcWrapper), which the OC/YC cards show. */
    private OcIslandTrendsModel ocYcModel;
    /**
     * Mirrors the list behind the icons in llMedals; showMedals clears and refills both together.
     */
    private final ArrayList<Medal> medals = new ArrayList<>();

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public MineFragmentContract.IPresenter createPresenter() {
        return new MineFragmentPresenter();
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setupViews(View rootView) {
        // The binding comes first because every listener set below dereferences a view field.
        unbinder = ButterKnife.bind(this, rootView);
        ocAndycView.bindFragment(this);
        // The ViewModel is scoped to this fragment, but its LiveData is observed with the view's
        // lifecycle owner. The observer is therefore dropped when the view is destroyed, and the
        // next setupViews adds a fresh one without stacking duplicates.
        ocYcModel = new ViewModelProvider(this).get(OcIslandTrendsModel.class);
        ocYcModel.getInitOcIslandRoleBySnuid().observe(getViewLifecycleOwner(), this::showOcYc);
        // Pull-to-refresh reruns initData. Only showUserInfo and showError stop the spinner, and
        // in MineFragmentPresenter both are reached only from the user request, so the other loads
        // finishing do not end a refresh.
        swipeRefreshLayout.setOnRefreshListener(this::initData);
        rlHeaderInfo.setOnClickListener(v -> MyInfoActivity.start(activity));
        rlNotice.setOnClickListener(v -> open(NoticeActivity.class));
        rlMsg.setOnClickListener(v -> MessageActivity.start(activity));
        rlCommentMentioned.setOnClickListener(v -> CommentMentionedActivity.Companion.startActivity(activity));
        rlBeats.setOnClickListener(v -> open(BeatsActivity.class));
        rlMail.setOnClickListener(v -> DDPostOfficeActivity.start(activity));
        rlWallet.setOnClickListener(v -> MyDDWalletActivity.Companion.start(activity));
        rlWelfare.setOnClickListener(v -> open(WelfareActivity.class));
        rlSetting.setOnClickListener(v -> MySettingActivity.start(activity));
        llVisitor.setOnClickListener(v -> VisitorActivity.Companion.startActivity(activity));
        followLayout.setOnClickListener(v -> openFollow());
        llFans.setOnClickListener(v -> FollowFansActivity.Companion.startActivity(activity));
        tvMyPage.setOnClickListener(v -> SquareMainPageActivity.start(activity, CurrentUser.getUserId()));
        rlShopping.setOnClickListener(v -> open(FlowerMoneyActivity.class));
        // The VIP strip and its buy button open the same screen with the same arguments.
        rlRemitAd.setOnClickListener(v -> VIPServiceActivity.Companion.launch(activity, 3, "0", null));
        tvBuy.setOnClickListener(v -> VIPServiceActivity.Companion.launch(activity, 3, "0", null));
        // A new helper is built on each tap, and the site URL is read at tap time, so a changed
        // online value is picked up without rebuilding the view.
        rlInvite.setOnClickListener(v -> new StarOnlineLimitHelper(activity).showInviteFriendDialog(activity,
                OnlineConfig.getInstance().getOfficialWebsiteUrl()));
        rlCollection.setOnClickListener(v -> MyCollectionActivity.start(activity));
        // 图片定制 shows while the online switch is open, and opens its link
        rlPictureCustomize.setVisibility(OnlineConfig.getInstance().isPictureCustomizeOpen() ? View.VISIBLE : View.GONE);
        // Visibility above is fixed once at setup, but the link is read again on each tap.
        rlPictureCustomize.setOnClickListener(v -> YinGeServiceActivity.Companion.routeActivity(activity,
                OnlineConfig.getInstance().getPictureCustomizeLink()));
        rlTune.setOnClickListener(v -> open(TrainAndReviewActivity.class));
        rlShare.setOnClickListener(v -> share());
        // the user's own guard rank, under its online flag
        View rlGuard = rootView.findViewById(R.id.rl_guard);
        rlGuard.setVisibility(OnlineConfig.getInstance().isUcenterMyguardShown() ? View.VISIBLE : View.GONE);
        rlGuard.setOnClickListener(v -> {
            User user = CurrentUser.getCurrentUser();
            // With no stored user the tap does nothing; the medal strip and the follow row use the
            // same guard.
            if (user != null) {
                GuardRankActivity.Companion.startActivity(activity, user.getShort_uuid());
            }
        });
        llMedals.setOnClickListener(v -> {
            User user = CurrentUser.getCurrentUser();
            if (user != null) {
                MedalDetailActivity.Companion.routeActivity(activity, user.getShort_uuid(), user.getUser_id());
            }
        });
        // Paints the cached user at once so the header is filled before the network answer
        // arrives. showUser ignores a null user and leaves the views as they are.
        showUser(CurrentUser.getCurrentUser());
        // Paired with EventBusHelper.unregister in onDestroyView, so events are handled only
        // between setupViews and the end of the view.
        EventBusHelper.registerIfNotRegistered(this);
    }

    /** my info saved a new nick or avatar (刷新个人信息) */
    @Subscribe
    public void userInfoChangedEvent(BackEvent event) {
        // Repaints only from the stored user, with no network call; the event's own contents are
        // not read. With EventBus's default mode it runs on the posting thread.
        showUser(CurrentUser.getCurrentUser());
    }

    @Override
    protected void initData() {
        // initData can run many times, from setup and from each pull. Each run fires all loads
        // afresh, and each answer repaints its own part independently, in whatever order the
        // answers return.
        if (presenter == null) {
            return;
        }
        presenter.loadUserInfo();
        presenter.loadMedals();
        presenter.loadDynamics();
        presenter.loadUnread();
        presenter.loadAssistant();
        presenter.loadBanner();
        // The list arrives through the LiveData observed in setupViews, which calls showOcYc.
        ocYcModel.initMyIdentityList("");
    }

    private void open(Class<?> screen) {
        // Used for screens opened with a plain Intent that carries no extras.
        startActivity(new Intent(activity, screen));
    }

    /** Shares the app: its official site with the online share text. */
    private void share() {
        String url = OnlineConfig.getInstance().getOfficialWebsiteUrl();
        ShareDialog dialog = new ShareDialog();
        // The dialog builds the share text from the same URL that it shares.
        dialog.setShareData(dialog.buildShareContent(url), url, 0, 0);
        dialog.show(activity.getSupportFragmentManager(), "share");
    }

    private void openFollow() {
        User user = CurrentUser.getCurrentUser();
        if (user != null) {
            FollowUserActivity.Companion.routeActivity(activity, user.getUser_id(), user.getShort_uuid());
        }
    }

    private void showUser(User user) {
        if (user == null) {
            return;
        }
        tvName.setText(user.getNick());
        // For example, a short_uuid of 12345 reads "ID:12345".
        tvId.setText("ID:" + user.getShort_uuid());
        avatarView.setData(user.getHeadimage(), user.getAvatarPendant(), user.getDaRenIdentification());
        // String.valueOf turns the counts into text, because setText(int) would treat a number as
        // a string resource id.
        tvPostNum.setText(String.valueOf(user.getPost_num()));
        tvFollowNum.setText(String.valueOf(user.getFollow_num()));
        tvFansNum.setText(String.valueOf(user.getFan_num()));
    }

    @Override
    public void showUserInfo(UserResultWrapper wrapper) {
        // The spinner stops before the null check, so an empty answer still ends a refresh.
        swipeRefreshLayout.setRefreshing(false);
        if (wrapper == null || wrapper.getUser() == null) {
            return;
        }
        // The user is saved before painting, so CurrentUser, which the taps and BackEvent read,
        // holds the fresh counts.
        CurrentUser.saveUser(wrapper.getUser());
        showUser(wrapper.getUser());
    }

    @Override
    public void showVisitorNum(VisitorNum num) {
        if (num != null) {
            tvVisitor.setText(String.valueOf(num.getVisitNum()));
        }
    }

    @Override
    public void showToast(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void showError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(message);
    }

    @Override
    public void showRedDot(DotEntity entity) {
        // showRedDot and showDot both route into showDotWithCount.
        showDot(entity);
    }

    @Override
    public void showDot(DotEntity entity) {
        showDotWithCount(entity, 0);
    }

    /**
     * A dot belongs to the entry row at its position among the rows of moreItemParent.
     */
    @Override
    public void showDotWithCount(DotEntity entity, int count) {
        // For example, with five rows, positions 0 to 4 are accepted, while 5 or -1 is dropped
        // silently; a null entity is dropped the same way.
        if (entity == null || entity.position < 0 || entity.position >= moreItemParent.getChildCount()) {
            return;
        }
        View row = moreItemParent.getChildAt(entity.position);
        // Rows of any other view type take no dot.
        if (row instanceof CustomerRedPointOrNewView) {
            ((CustomerRedPointOrNewView) row).bind(entity, true);
        }
    }

    @Override
    public void showMessageNum(MessageNum num) {
        if (num == null) {
            return;
        }
        // Each counter is given whether its count is above zero, plus the count itself. For
        // example, unread_reply 3 gives show(true, 3) on the notice row, and 0 gives show(false,
        // 0).
        rdNotice.show(num.unread_reply > 0, num.unread_reply);
        rdMsg.show(num.unread_private > 0, num.unread_private);
        rdCommentMentioned.show(num.unread_comment_at_num > 0, num.unread_comment_at_num);
        rdBeats.show(num.unread_heartbeat_num > 0, num.unread_heartbeat_num);
        edtFans.show(num.unread_fan > 0, num.unread_fan);
        edtVisitor.show(num.unread_visitor_num > 0, num.unread_visitor_num);
    }

    @Override
    public void showMessageBean(MessageBean messageBean) {
    }

    @Override
    public void showUnreadCount(int count) {
        // This also drives rdMsg, so the later of this call and showMessageNum decides the message
        // dot.
        rdMsg.show(count > 0, count);
    }

    @Override
    public void showMedals(List<Medal> list) {
        // Both the list and the icons are cleared before the null check, so a null list leaves the
        // strip empty rather than showing old medals.
        medals.clear();
        llMedals.removeAllViews();
        if (list == null) {
            return;
        }
        medals.addAll(list);
        // Every icon is square and uses the one pixel size from mine_medal_size.
        int size = getResources().getDimensionPixelSize(R.dimen.mine_medal_size);
        for (Medal medal : list) {
            ImageView icon = new ImageView(activity);
            llMedals.addView(icon, new LinearLayout.LayoutParams(size, size));
            // small_icon is preferred, and icon is the fallback when small_icon is null or empty.
            ImageLoaderManager.withContext(activity).loadUrl(
                    TextUtils.isEmpty(medal.getSmall_icon()) ? medal.getIcon() : medal.getSmall_icon()).into(icon);
        }
    }

    @Override
    public void showDynamics(List<MineDynamic> dynamics) {
    }

    @Override
    public void showImInfo(ImSunid imSunid) {
    }

    @Override
    public void showAssistant(AdAssistantPayWrapper data) {
        if (data == null) {
            return;
        }
        // The small text doubles as a switch: when it is null or empty the buy button is hidden,
        // while the primary text is set as it comes.
        tvVipDesc.setText(data.btn_outer_primary_text);
        tvBuy.setText(data.btn_outer_small_text);
        tvBuy.setVisibility(TextUtils.isEmpty(data.btn_outer_small_text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showOcYc(OcYcWrapper data) {
        // Called both by the LiveData observer from setupViews and as a contract callback.
        ocAndycView.setData(data);
    }

    @Override
    public void showMail(DDMailWrapper data) {
    }

    @Override
    public void showBanner(String pic) {
    }

    @Override
    public void showCompanion(CharacterCompanionBean companionBean) {
    }

    @Override
    public void onDestroyView() {
        // The bus is unregistered before the views are unbound, so no BackEvent reaches showUser
        // while the views are being released.
        super.onDestroyView();
        EventBusHelper.unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
