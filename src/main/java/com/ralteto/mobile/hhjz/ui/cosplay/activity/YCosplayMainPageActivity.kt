/*
 * Shows the home page of one character identified by the ycId extra: a collapsing header holds the
 * name, introduction, avatar, counts, CP card and background, and below it sits a ViewPager whose
 * tabs come from the tabs array. initView reads the intent and asks YcMainPageViewModel for page
 * info. In creation mode the header is first filled from intent extras, and the toolbar, pager and
 * tabs are built once pageInfo arrives. Otherwise the toolbar, pager and listeners are built at
 * once and the tabs follow the loaded info. Pull-to-refresh and EventBus events call loadPageInfo
 * with true and rebind through onMainInfoLoaded, while a background change runs album pick, crop
 * and upload through onActivityResult.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.home.widget.PublishPopupWindow
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.square.widget.VpSwipeRefreshLayout
import app.crypto.changeVisible
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.lihang.ShadowLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.AddOrEditYcEvent
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.event.CpUnbindEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import app.crypto.gone
import app.crypto.visible
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PersonalCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SendGiftParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcStarInfo
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.CosplayPhotoFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcGiftDialogFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectImDialog
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.YcOcHomeTrendsContentFragment
import com.ralteto.mobile.hhjz.ui.cosplay.helper.cpClickFromOcYc
import com.ralteto.mobile.hhjz.ui.cosplay.helper.startToIM
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcMainPageViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.bean.BackgroundImg
import com.ralteto.mobile.hhjz.ui.mine.dialog.RoleBackgroundDialog
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.ui.square.activity.CropImageActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.bean.ChatStatusWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.virtual.comment.FragmentDataChangeListener
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CoffeeOrderHelper
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.RedDotView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import kotlin.math.abs

class YCosplayMainPageActivity: BaseActivity() {
    /**
     * Assigned in initViewPager; initMagicIndicator and initTabViewpager both read it, so
     * initViewPager must run before either of them or the lateinit access throws.
     */
    lateinit var viewPager: ViewPager
    /**
     * Last loaded page info, null until the first load succeeds; the edit and follow-list handlers
     * do nothing while it is null and the chat handler falls back to empty strings.
     */
    private var mainInfo: YcOcInfo? = null
    /**
     * Read from EXTRA_IS_CREATE in initView; it picks which pageInfo handler builds the page and,
     * together with isSelf, lets the publish button stay visible on the first tab.
     */
    private var isCreate: Boolean = false
    /**
     * Mirror of the follow state last drawn by updateFollowButton; the follow button's click reads
     * it to choose between following at once and asking to confirm an unfollow.
     */
    private var isCurrentFollow = false
    private var starVoiceTime: Int = 0
    private var ycType = 0

    /**
     * Overwritten in initView from EXTRA_YC_ID, becoming an empty string when the extra is
     * missing; every load, follow, gift, publish and upload call on this page uses it.
     */
    private var ycId = "0"
    /**
     * Passed unchanged to the trends fragment and to the publish page.
     */
    private val sourceType = "2"
    /**
     * Set from the loaded icon in bindMainInfo and empty until that first runs; the trends
     * fragment and the publish page receive it as the avatar.
     */
    private var cosAvatar = ""
    /**
     * These star fields are filled from intent extras only in creation mode.
     */
    private var starImg = ""
    private var starNick = ""
    private var starIntroduction = ""
    private var starVoice = ""
    private var userName = ""
    /**
     * Tab labels in display order; each label decides which fragment initTabViewpager builds, and
     * the indicator reads its count and titles from this array on every call.
     */
    private var tabs = arrayOf("动态", "相册")
    /**
     * Copied from the loaded info; it gates the background change on iv_bg and decides which
     * header, bottom-bar and publish controls are shown.
     */
    private var isSelf = false
    private var postNum = 0
    private var triggerLastTime = 0L
    /**
     * One listener per tab, in tab order; filled by initTabViewpager, told to refresh after each
     * reload in onMainInfoLoaded and cleared in onDestroy.
     */
    private val fragments = arrayListOf<FragmentDataChangeListener>()
    private var shareContentEntity = ShareContentEntity()
    /**
     * Latest chat status from conversationViewModel, stored by onChatStatusChanged.
     */
    private var chatStatus: ChatStatus? = null
    val commonNavigator by lazy {
        CommonNavigator(this)
    }
    /**
     * Reused for every unfollow confirmation; its confirm listener is replaced on each click, so
     * only the latest one calls unfollow.
     */
    val tipDialog by lazy {
        TipDialog()
    }
    private val shieldDialog by lazy {
        TipDialog()
    }
    private val roleBackgroundDialog by lazy {
        RoleBackgroundDialog()
    }
    private var isEnableClickSetting: Boolean = true

    /**
     * Activity-scoped view models created on first access; YcMainPageViewModel carries page info,
     * follow state and background uploads for this page.
     */
    private val ycMainPageViewModel by lazy {
        ViewModelProvider(this).get(YcMainPageViewModel::class.java)
    }
    private val ycViewModel by lazy {
        ViewModelProvider(this).get(YcViewModel::class.java)
    }
    private val ocYcCpViewModel by viewModels<OcYcCpViewModel>()
    private val conversationViewModel by lazy {
        ViewModelProvider(this).get(ConversationViewModel::class.java)
    }
    private val coffeeOrderHelper = CoffeeOrderHelper()

    private var voiceController: VoiceController? = null

    private var publishPopupWindow: PublishPopupWindow? = null

    var mBackgroundImg = ArrayList<BackgroundImg>()

    override fun getResId(): Int {
        return R.layout.activity_cosplay_main_page
    }

    /**
     * Registers the background-upload observers: a success loads the returned URL into iv_bg with
     * the default background as placeholder and shows a toast, a failure only shows a toast.
     */
    override fun mainLogic() {
        conversationViewModel.createIMGroupData.observe(this) {
            onGroupCreated(it)
        }
        ycMainPageViewModel.uploadBgSuccess.observe(this) { url ->
            ImageLoaderManager.withContext(this).loadUrl(url).setPlaceholderResId(R.drawable.icon_cosplay_bg).into(findViewById<ImageView>(R.id.iv_bg))
            ToastUtils.showToast("修改成功！")
        }
        ycMainPageViewModel.uploadBgFail.observe(this) {
            ToastUtils.showToast("上传失败.")
        }
    }

    /**
     * Reads the intent, starts the first page load and wires its observers; the loading image and
     * the swipe spinner stay on until a load or error handler turns them off.
     */
    override fun initView() {
        val publishViewId = R.id.publishView
        findViewById<ShadowLayout>(publishViewId).setOnClickListener {
            onPublishViewClick(it)
        }
        // Initial visibility only; the load handlers and the page-change listener set it again
        // once isSelf and the current tab are known.
        findViewById<ShadowLayout>(publishViewId).visibility = if (isShowPublishView()) View.VISIBLE else View.GONE
        // Registered here and unregistered in onDestroy; the @Subscribe handlers at the end of the
        // class receive events only in between.
        EventBusHelper.registerIfNotRegistered(this)
        lifecycle.addObserver(coffeeOrderHelper)
        ycId = intent.getStringExtra(EXTRA_YC_ID) ?: ""
        isCreate = intent.getBooleanExtra(EXTRA_IS_CREATE, false)
        initSwipeRefreshView()
        // Observed in both modes, so forced reloads reach onMainInfoLoaded whichever path built
        // the page.
        ycMainPageViewModel.refreshedInfo.observe(this) {
            onMainInfoLoaded(it)
        }
        // Creation mode: name, introduction and avatar (with the current user's avatar pendant)
        // come from the extras before the server answers, and the rest of the page is built in
        // onSelfInfoLoaded.
        if (isCreate) {
            starImg = intent.getStringExtra(EXTRA_STAR_IMG) ?: ""
            starNick = intent.getStringExtra(EXTRA_STAR_NICK) ?: ""
            starIntroduction = intent.getStringExtra(EXTRA_STAR_INTRODUCTION) ?: ""
            starVoice = intent.getStringExtra(EXTRA_STAR_VOICE) ?: ""
            starVoiceTime = intent.getIntExtra(EXTRA_STAR_VOICE_TIME, 0)
            findViewById<CustomerBoldTextView>(R.id.tv_name).text = starNick
            findViewById<TextView>(R.id.tv_introduction).text = starIntroduction
            findViewById<AvatarMultiView>(R.id.fl_avatar).setData(starImg, CurrentUser.getCurrentUser().avatarPendant, "")
            ycMainPageViewModel.loadPageInfo(ycId)
            findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).visible()
            ycMainPageViewModel.loadError.observe(this) {
                onLoadingError(it)
            }
            ycMainPageViewModel.pageInfo.observe(this) {
                onSelfInfoLoaded(it)
            }
        }else {
            ycMainPageViewModel.loadPageInfo(ycId)
            findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).visible()
            ycMainPageViewModel.loadError.observe(this) {
                onLoadingError(it)
            }

            ycMainPageViewModel.pageInfo.observe(this) {
                onOtherInfoLoaded(it)
            }
            ycMainPageViewModel.followState.observe(this) {
                onFollowStateChanged(it)
            }
            conversationViewModel.chatStatusData.observe(this) {
                onChatStatusChanged(it)
            }

            // initViewPager has to come before onOtherInfoLoaded can call initMagicIndicator and
            // initTabViewpager, which read viewPager.
            initToolbar()
            initViewPager()
            initListener()
            initPhotoWall()
        }
    }

    private fun initPhotoWall() {
    }

    /**
     * Wires the header clicks. The background image opens a single-photo album pick only when
     * isSelf is true and the network is connected, and the pick continues in onActivityResult
     * under ALBUM_REQUEST_CODE.
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackClick(it) }
        ViewClickUtils.click(findViewById<ImageView>(R.id.iv_bg), 600L) {
            if (isSelf) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showErrorToast("网络连接错误,请稍后重试")
                    return@click
                }
                val strategy = OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).isShowSelectableMark(false).submitButtonVisible(false).clickReturnMode(true).build()
                AlbumActivity.openAlbum(this, strategy, ALBUM_REQUEST_CODE)
            }
        }
        findViewById<TextView>(R.id.tv_edit).setOnClickListener { onEditClick(it) }
        findViewById<View>(R.id.tv_follow).setOnClickListener { onFollowDotClick(it) }
        ViewClickUtils.click(findViewById<CustomerBoldTextView>(R.id.tv_gift)) {
            // Opens the gift list for this ycId, with the type value 2 that this page passes to
            // every character-related call.
            OcYcGiftListActivity.startActivity(this, ycId, 2)
        }
    }

    private fun onChatStatusChanged(chatStatusWrapper: ChatStatusWrapper) {
        this.chatStatus = chatStatusWrapper.chatStatus
    }

    /**
     * Handles a follow or unfollow reported by the view model: it broadcasts the new state as a
     * FollowUserEvent and then redraws the button with a toast, since this change came from the
     * user.
     */
    private fun onFollowStateChanged(isFollow: Boolean) {
        EventBusHelper.postEvent(FollowUserEvent(ycId, isFollow, 2))
        updateFollowButton(isFollow, true)
    }

    /**
     * The message is not shown; only the loading image and the spinner are cleared so the page
     * stops looking busy.
     */
    private fun onLoadingError(errorMessage: String) {
        findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    private fun onGroupCreated(group: CreateIMGroup) {

    }

    /**
     * First load in viewing mode. isSelf and mainInfo are set before bindMainInfo because
     * bindCpInfo reads both, and loadBackground runs after it so the server image replaces the
     * default one that bindMainInfo puts on iv_bg.
     */
    private fun onOtherInfoLoaded(mainInfo: YcOcInfo) {
        findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        findViewById<CustomerBoldTextView>(R.id.tv_accompany).text = "送礼物"
        isSelf = mainInfo.isSelf
        // With isSelf true the chat bar and society group hide and the publish and edit controls
        // show; on someone else's page it is the reverse.
        findViewById<ConstraintLayout>(R.id.cl_staff_chat_bottom).visibility = if (isSelf) View.GONE else View.VISIBLE
        findViewById<ShadowLayout>(R.id.publishView).visibility = if (!isSelf) View.GONE else View.VISIBLE
        findViewById<Group>(R.id.sd_society).visibility = if (isSelf) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_edit).visibility = if (isSelf) View.VISIBLE else View.GONE
        this.mainInfo = mainInfo
        bindMainInfo(mainInfo)
        loadBackground(mainInfo)
        updateFollowButton(mainInfo.isFollow, false)
        initMagicIndicator()
        initTabViewpager()
        refreshMainPageInfo()
        // Chat opens SelectImDialog for this character, reading nick and icon from the mainInfo
        // field at click time; missing values become empty strings.
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_chat)) {
            StatisticsHelper.trackEvent(676)
            val param = TargetParam(ycId, this.mainInfo?.nick ?: "", this.mainInfo?.icon ?: "", 2)
            SelectImDialog(targetParam = param).show(supportFragmentManager, "SelectImDialog")
        }
        // Not following calls follow directly; following first asks for confirmation and calls
        // unfollow only on confirm. The view model's followState result then redraws the button
        // through onFollowStateChanged.
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_follow)) {
            if (!isCurrentFollow) {
                ycMainPageViewModel.follow(ycId)
            } else {
                tipDialog.setTitle("提示")
                tipDialog.setMessage("确定取消关注吗？")
                tipDialog.setPositiveText("确定", true)
                tipDialog.setNegativeText("取消", true)
                tipDialog.setConfirmListener {
                    ycMainPageViewModel.unfollow(ycId)
                }
                tipDialog.show(supportFragmentManager, "tipDialog")
            }
        }
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_sent_gift)) {
            // Gift sending first checks whether the current user is an angel account; only
            // non-angels get the gift dialog, and angels get a notice whose confirm button just
            // closes it.
            val res = ycViewModel.checkIsAngel()
            res.observe(this) { angel ->
                if (!angel.isAngel) {
                    // The gift targets the character's owner and the character itself, using the
                    // mainInfo parameter captured by this handler; fromMainPage marks where the
                    // dialog was opened.
                    val giftParam = SendGiftParam(
                            targetUserId = mainInfo.userId.toString(),
                            targetOcId = mainInfo.yucId.toString(),
                            targetType = 2,
                            commentId = mainInfo.yucId.toString(),
                            commentUserId = mainInfo.userId.toString(),
                            commentType = 2,
                            fromMainPage = true
                    )
                    // The first callback opens an IM chat with the returned friend CP when one is
                    // given, and the second reloads the friend CP for this character.
                    OcYcGiftDialogFragment(
                            giftParam, { friendCp ->
                        friendCp?.run {
                            this@YCosplayMainPageActivity.startToIM(ocYcCpViewModel, id, identity, mainInfo.yucId.toString(), 2)
                        }
                    }, { _,_ ->
                        ocYcCpViewModel.loadFriendCp(mainInfo.yucId.toString(), 2)
                    }).show(supportFragmentManager, "OcYcGiftDialogFragment")
                } else {
                    TipDialog().run {
                        setTitle("提示")
                        setMessage("你是小天使，暂时无法使用语C功能哦")
                        setPositiveText("好的", true)
                        setNegativeText("", false)
                        setConfirmListener {
                            dismiss()
                        }
                        show(supportFragmentManager, "angelTips")
                    }

                }
            }
            ycViewModel.checkIsAngel()
        }
    }

    private fun handleChatStatus(chatStatus: ChatStatus) {

    }

    /**
     * First load in creation mode: clears the loading state, shows the publish button and builds
     * toolbar, pager, listeners, indicator and tabs in that order, with initViewPager before the
     * two steps that read viewPager.
     */
    private fun onSelfInfoLoaded(mainInfo: YcOcInfo) {
        findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        findViewById<ShadowLayout>(R.id.publishView).visibility = View.VISIBLE
        initToolbar()
        initViewPager()
        initListener()
        initMagicIndicator()
        initTabViewpager()
        refreshMainPageInfo()
    }

    private fun refreshMainPageInfo() {

    }

    /**
     * Fills the header from info. The nick falls back to 未知 in both title and name, the owner's
     * nick is passed with a limit of 7, and gift and follow counts go through CountFormatter with
     * 0 as the default.
     */
    private fun bindMainInfo(info: YcOcInfo) {
        refreshMainPageInfo()
        bindCpInfo(info)
        findViewById<TextView>(R.id.tv_title_star).text = if (TextUtils.isEmpty(info.nick)) "未知" else info.nick
        findViewById<CustomerBoldTextView>(R.id.tv_name).text = if (!TextUtils.isEmpty(info.nick)) info.nick else "未知"
        val tvIntroduction = findViewById<TextView>(R.id.tv_introduction)
        // The introduction is trimmed; its visibility follows the same trimmed emptiness check
        // further down.
        tvIntroduction.text = if (TextUtils.isEmpty(info.desc.trim())) "暂无个人简介" else info.desc.trim()
        findViewById<TextView>(R.id.identity_name).text = info.identityName
        findViewById<AvatarMultiView>(R.id.fl_avatar).setData(info.icon, "", "")
        cosAvatar = info.icon
        findViewById<AvatarMultiView>(R.id.iv_guard).setData(info.userIcon, "", "")
        findViewById<TextView>(R.id.tv_guards_count).text = info.userNick.toLmtStrLenFormat(limitLen = 7)
        findViewById<CustomerBoldTextView>(R.id.tv_cos_gift_count).text = CountFormatter.formatCountOrDefault(info.giftNum, "0")
        findViewById<CustomerBoldTextView>(R.id.tv_follow_count).text = CountFormatter.formatCountOrDefault(info.attentionNum, "0")
        // The new-follower red dot shows only when hasNewAttention is true.
        findViewById<RedDotView>(R.id.followDot).changeVisible(info.hasNewAttention())
        if (TextUtils.isEmpty(info.desc.trim())) {
            tvIntroduction.visibility = View.GONE
        } else {
            tvIntroduction.visibility = View.VISIBLE
        }
        // Tapping the guard group opens the owner's square page by userId.
        ViewClickUtils.click(findViewById<RelativeLayout>(R.id.rl_guard_group)) {
            StatisticsHelper.trackEvent(674)
            SquareMainPageActivity.start(this@YCosplayMainPageActivity, info.userId, null)
        }
        ImageLoaderManager.withContext(this).loadUrl(info.icon).setPlaceholderResId(R.drawable.default_avatar).setTransformation(GlideCircleTransform())
                .into(findViewById<ImageView>(R.id.iv_send_avatar))
        // Resets iv_bg to the default background; both load handlers call loadBackground right
        // after this, and that call loads the stored background.
        ImageLoaderManager.withContext(this).loadResource(R.drawable.icon_cosplay_bg).setPlaceholderResId(R.drawable.icon_cosplay_bg)
                .into(findViewById<ImageView>(R.id.iv_bg))
    }

    /**
     * Draws the follow button and stores isFollow in isCurrentFollow. Followed: transparent fill,
     * grey text and a 1dp grey stroke. Not followed: solid green fill, no stroke, white text.
     * toast is true only for changes from the view model, so initial binds and broadcast events
     * stay silent.
     */
    private fun updateFollowButton(isFollow: Boolean, toast: Boolean) {
        val tvToFollow = findViewById<TextView>(R.id.tv_to_follow)
        val sdFollow = findViewById<ShadowLayout>(R.id.sd_follow)
        isCurrentFollow = isFollow
        if (isFollow) {
            sdFollow.setLayoutBackground(Color.parseColor("#00FFFFFF"))
            tvToFollow.text = "已关注"
            if (toast) ToastUtils.showCenterToast("已关注")
            tvToFollow.setTextColor(Color.parseColor("#9196A1"))
            sdFollow.setStrokeWidth(DensityUtils.dp2px(1f).toInt())
            sdFollow.setStrokeColor(Color.parseColor("#999196A1"))
        } else {
            sdFollow.setLayoutBackground(Color.parseColor("#65EBB3"))
            sdFollow.setStrokeWidth(0)
            sdFollow.setStrokeColor(Color.parseColor("#65EBB3"))
            tvToFollow.text = "关注"
            if (toast) ToastUtils.showCenterToast("已取消关注")
            tvToFollow.setTextColor(Color.WHITE)
        }
    }

    /**
     * Handles forced reloads. As in onOtherInfoLoaded, isSelf and mainInfo are set before
     * bindMainInfo, and afterwards every tab fragment is asked to refresh; the loop does nothing
     * if initTabViewpager has not run yet.
     */
    private fun onMainInfoLoaded(info: YcOcInfo) {
        findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        tabs = arrayOf("动态", "相册")
        // Once initMagicIndicator has set the navigator's adapter, this redraws the tab titles
        // after tabs is reassigned.
        commonNavigator.adapter?.notifyDataSetChanged()
        isSelf = info.isSelf
        mainInfo = info
        bindMainInfo(info)
        loadBackground(info)
        updateFollowButton(info.isFollow, false)
        for (fragment in fragments) {
            fragment.refreshData()
        }
    }

    /**
     * Loads bgImg into iv_bg with the default background as placeholder, so a missing or failing
     * URL leaves the default image.
     */
    private fun loadBackground(backgroundInfo: YcOcInfo) {
        mBackgroundImg.clear()
        if (mBackgroundImg.isEmpty()) {
            findViewById<ImageView>(R.id.iv_bg).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
        }
        ImageLoaderManager.withContext(this).loadUrl(backgroundInfo.bgImg).setPlaceholderResId(R.drawable.icon_cosplay_bg).into(findViewById<ImageView>(R.id.iv_bg))
    }

    /**
     * Builds the CP card and its click target. isEmptyCp is true when cpInfo or its cpId is null
     * or empty: cpId "" gives a PersonalCp of kind NONE with null ids, while a non-empty cpId with
     * isFamily true gives kind FAMILY carrying cpId, identityId and identity.
     */
    private fun bindCpInfo(info: YcOcInfo?) {
        val cpInfo = info?.cpInfo
        val isEmptyCp = cpInfo?.cpId?.isNullOrEmpty() ?: true
        val yucId = info?.yucId.toString()
        val personalCp = if (isEmptyCp) PersonalCp(null, isSelf, yucId, 2,
                null, 0, PersonalCp.NONE) else PersonalCp(
                cpInfo!!.cpId, isSelf, info!!.yucId.toString(), 2,
                cpInfo.identityId, cpInfo.identity, if (cpInfo.isFamily) PersonalCp.FAMILY else PersonalCp.FRIEND
        )
        // Both click targets capture this call's personalCp and isEmptyCp, so the next bind
        // replaces them with fresh values.
        ViewClickUtils.click(findViewById<ConstraintLayout>(R.id.cpDetail)) {
            StatisticsHelper.trackEvent(644)
            cpClickFromOcYc(!isEmptyCp, personalCp)
        }
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.cpView)) {
            cpClickFromOcYc(!isEmptyCp, personalCp)
        }
        val groupCp = findViewById<Group>(R.id.group_cp)
        val groupEmptyCp = findViewById<Group>(R.id.group_empty_cp)
        // For a null info the empty card is shown, and its text depends on the mainInfo field
        // rather than the argument, so the caller must assign mainInfo first.
        info ?: run {
            if (isSelfOrNull() == true) {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "暂无CP"
            } else {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "和ta组CP"
            }
            groupCp.visibility = View.INVISIBLE
            groupEmptyCp.visibility = View.VISIBLE
            return
        }
        // The filled card is chosen by identityId, not by cpId: blessing count, ring and CP avatar
        // appear only when identityId is not empty.
        if (cpInfo != null && cpInfo.identityId.isNotEmpty()) {
            groupCp.visibility = View.VISIBLE
            groupEmptyCp.visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvBlessing).text = cpInfo.num.toString()
            ImageLoaderManager.withContext(this).loadUrl(cpInfo.ring).setPlaceholderResId(R.drawable.ic_default_ring).setTransformation(GlideCircleTransform()).into(findViewById<
                    RoundedImageView>(R.id.riv_cp_ring))
            ImageLoaderManager.withContext(this).loadUrl(cpInfo.icon).into(findViewById<RoundedImageView>(R.id.riv_cp_1))
        } else {
            groupCp.visibility = View.INVISIBLE
            groupEmptyCp.visibility = View.VISIBLE
            if (isSelfOrNull() == true) {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "暂无CP"
            } else {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "和ta组CP"
            }
        }
    }

    private fun isShowPublishView(): Boolean {
        return true
    }

    /**
     * The spinner starts on because initView starts a load right after this; pulling down calls
     * refreshData.
     */
    private fun initSwipeRefreshView() {
        val swipeRefreshLayout = findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setOnRefreshListener { refreshData() }
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            // pull-to-refresh only while the header is fully expanded
            swipeRefreshLayout.isEnabled = i >= 0
        })
    }

    /**
     * Forced reload with true as the second argument, the same call the CP-unbind and edit events
     * make.
     */
    private fun refreshData() {
        ycMainPageViewModel.loadPageInfo(ycId, true)
    }

    /**
     * Pads the toolbar by the status bar height so it sits below the status bar, and starts the
     * collapsed-title text fully transparent.
     */
    private fun initToolbar() {
        findViewById<Toolbar>(R.id.toolbar).setPadding(
                0, StatusBarUtils.getStatusBarHeight(
                this@YCosplayMainPageActivity
        ), 0, 0
        )
        findViewById<TextView>(R.id.tv_title_star).alpha = 0f
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offSet ->
            Log.d("TAG", "offSet = $offSet")
            // Beyond 260 px of collapse the toolbar is opaque with dark icons. Below that, opacity
            // scales linearly: an offset of -130 gives a ratio of 0.5, so background alpha is 127
            // and title alpha 0.5, with white icons.
            if (abs(offSet) > 260) {
                findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = 255
                findViewById<TextView>(R.id.tv_title_star).alpha = 1f
                findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.back)
                findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_follow_more)
            } else {
                val ratio = abs(offSet) / 260f
                findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = (255 * ratio).toInt()
                findViewById<TextView>(R.id.tv_title_star).alpha = ratio
                findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.white_back)
                findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_follow_more_white)
            }
        })
    }

    /**
     * Builds one fragment per label in tabs: 动态 gives the trends fragment and any other label the
     * photo fragment, each bound to ycId, so the current two labels give trends first and photos
     * second.
     */
    fun initTabViewpager() {
        // 动态展示
        fragments.clear()
        tabs.forEach {
            if (it == "动态")
                fragments.add(YcOcHomeTrendsContentFragment.newInstance(ycId, sourceType, cosAvatar))
            else
                fragments.add(CosplayPhotoFragment.newInstance(ycId, isSelf, 2))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The publish button shows only on the first tab, and only for the owner or in
                // creation mode; every page selection also tracks statistics event 618.
                if (position == 0 && (isSelf || isCreate)) {
                    findViewById<ShadowLayout>(R.id.publishView).visibility = View.VISIBLE
                } else {
                    findViewById<ShadowLayout>(R.id.publishView).visibility = View.GONE
                }

                StatisticsHelper.trackEvent(618)
            }

        })
        // Keeps every tab's page alive, so switching tabs does not recreate the fragments.
        viewPager.offscreenPageLimit = tabs.size
        // The unchecked cast holds only while every element added above is a BaseFragment, as both
        // newInstance results are used here.
        val adapter = RecommendFragmentAdapter(supportFragmentManager, fragments as List<BaseFragment>)
        viewPager.adapter = adapter
    }

    private fun initViewPager() {
        viewPager = findViewById<ViewPager>(R.id.viewpager)
    }

    /**
     * Sets up the tab strip on commonNavigator: count and titles come from tabs, tapping a title
     * moves the pager to that index, and ViewPagerHelper.bind keeps the strip and pager in step.
     */
    private fun initMagicIndicator() {
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // A fixed-size 16dp by 4dp orange line with 2dp corners; its start accelerates and
                // its end decelerates while the pager is swiped.
                val indicator = LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = DensityUtils.dp2px(4f).toFloat()
                    lineWidth = DensityUtils.dp2px(16f).toFloat()
                    roundRadius = DensityUtils.dp2px(2f).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)

                    val lineColor = Color.parseColor("#ffaf16")
                    setColors(lineColor)
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                BadgePagerTitleView(context)
                // Selected titles are dark and bold, the others grey and regular, all at text size
                // 15.
                return StyledTitleView(context).apply {
                    normalColor = Color.parseColor("#9196a1")
                    selectedColor = Color.parseColor("#262a33")
                    text = tabs[index]
                    textSize = 15f
                    setSelectedTextBold(true)
                    setNormalTextBold(false)
                    setOnClickListener {
                        this@YCosplayMainPageActivity.findViewById<ViewPager>(R.id.viewpager).currentItem = index
                    }
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Opens the edit screen with the id, nick, icon and description of the loaded info; nothing
     * happens before the first load.
     */
    private fun onEditClick(v: View) {
        mainInfo?.run {
            val editStar = YcStarInfo(yucId.toString(), "", nick, "", icon, desc, emptyList())
            AddOrEditYcActivity.startActivity(this@YCosplayMainPageActivity, editStar, false)
        }
    }

    /**
     * Hides the new-follower dot at once, without waiting for the server, then opens the follower
     * list for this character.
     */
    private fun onFollowDotClick(v: View) {
        mainInfo?.run {
            findViewById<RedDotView>(R.id.followDot).changeVisible(false)
            OcYcFollowActivity.startActivity(this@YCosplayMainPageActivity, yucId.toString(), 0)
        }
    }

    private fun openPublishPage(v: View) {
        PublishYcOcImageActivity.start(this, "", true, ycId, sourceType, cosAvatar)
    }

    /**
     * openPublishPage is passed as the callback to MobileBindGuard.requireMobileBound, so
     * publishing goes through the mobile-binding check first.
     */
    private fun onPublishViewClick(v: View) {
        MobileBindGuard.requireMobileBound(this, supportFragmentManager) {
            openPublishPage(v)
        }
    }

    /**
     * Null before the first load; callers compare the result with true, so null is treated as not
     * self.
     */
    private fun isSelfOrNull(): Boolean? {
        return mainInfo?.isSelf
    }

    /**
     * Two-step background change. An album result hands its first path to
     * AlbumResultHelper.handleImage, whose callback starts the crop, and the crop returns under
     * request 1002. A successful crop uploads the image; a cancelled crop reopens the album for
     * the owner, after the same network check as the header click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ALBUM_REQUEST_CODE && data != null) {
            val paths = AlbumResultHelper.parseResult(data)
            if (paths == null || paths.isEmpty()) {
                return
            }
            AlbumResultHelper.handleImage(
                    this@YCosplayMainPageActivity,
                    paths[0],
                    { cropSelectedImage(data) },
                    {
                        // Work started by handleImage is added to the activity's disposables.
                        addDisposable(it)
                    }
            )
        } else if (requestCode == 1002) {
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_CANCELED && isSelf) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showErrorToast("网络连接错误,请稍后重试")
                        return
                    }
                    val strategy = OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).isShowSelectableMark(false).submitButtonVisible(false).clickReturnMode(true).build()
                    AlbumActivity.openAlbum(this, strategy, ALBUM_REQUEST_CODE)
                }
            } else {
                val path = CropImageActivity.getImagePathResult(data)
                ycMainPageViewModel.uploadBackground(ycId, path)
            }
        }
    }

    /**
     * Parses the album result again and crops its first path at a 750 by 510 ratio, returning
     * under request 1002; an empty list or an empty path stops here.
     */
    private fun cropSelectedImage(data: Intent) {
        val paths = AlbumResultHelper.parseResult(data)
        if (paths == null || paths.isEmpty()) return
        val path = paths[0]
        if (TextUtils.isEmpty(path)) {
            return
        }
        CropImageActivity.startWithRatio(this, path, 750, 510, 1002)
    }

    /**
     * Applies follow changes broadcast elsewhere, but only for this character (isCos true and
     * snuid equal to ycId), and without a toast.
     */
    @Subscribe
    fun followOcYcEvent(event: FollowUserEvent) {
        if (event.isCos() && ycId == event.snuid) {
            updateFollowButton(event.isFollow, false)
        }
    }

    /**
     * Any CP unbind reloads this page so the CP card shows the new state.
     */
    @Subscribe
    fun unbindCp(event: CpUnbindEvent) {
        ycMainPageViewModel.loadPageInfo(ycId, true)
    }

    /**
     * Unregisters to match the registration in initView and drops the tab listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        fragments.clear()
    }

    @Subscribe
    fun toSelectCosEvent(event: ToSelectCosEvent) {
        val param = TargetParam("", "item.name", "", 1)
        SelectImDialog(targetParam = param).show(supportFragmentManager, "ToSelectCos")
    }

    /**
     * An add or edit event reloads the page so an edited nick, icon or description appears.
     */
    @Subscribe
    fun mainInfoEdit(event: AddOrEditYcEvent) {
        ycMainPageViewModel.loadPageInfo(ycId, true)
    }

    companion object {
        const val MAIN_PAGE_ALL = "all"
        const val DDCIRCLE_ACTIVITY = "hobby_community"

        private val tag = "SquareMainPageActivity"
        private const val ALBUM_REQUEST_CODE = 0x7530
        private const val EXTRA_YC_ID = "YC_ID"
        private const val EXTRA_COS_AVATAR = "COS_AVATAR"
        private const val EXTRA_STAR_IMG = "STAR_IMG"
        private const val EXTRA_STAR_NICK = "STAR_NICK"
        private const val EXTRA_STAR_INTRODUCTION = "STAR_INREODUCTION"
        private const val EXTRA_STAR_VOICE = "STAR_VOICE"
        private const val EXTRA_STAR_VOICE_TIME = "STAR_VOICE_TIME"
        private const val EXTRA_IS_CREATE = "IS_CREATE"

        /**
         * Sets only EXTRA_YC_ID, so the page opens in viewing mode, with isCreate false and no
         * star extras.
         */
        fun routeActivity(context: Context, ycId: String) {
            val intent = Intent(context, YCosplayMainPageActivity::class.java)
            intent.putExtra(EXTRA_YC_ID, ycId)
            context.startActivity(intent)
        }
    }
}
