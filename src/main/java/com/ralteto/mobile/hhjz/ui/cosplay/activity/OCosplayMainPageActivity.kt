/*
 * Shows the profile page of one character identified by ocId, with header info, a CP section,
 * follow, gift and chat actions, and a two-tab pager of trends and photos. initView reads the
 * intent, starts the page-info load in OcMainPageViewModel and follows one of two paths. In create
 * mode the header is filled from intent extras and pager setup waits for the first result.
 * Otherwise the toolbar, listeners and follow observer are set up at once, and the result decides
 * which controls the owner or a visitor sees. Results on ocIndexPageInfoRefresh rebind the header
 * and refresh each tab fragment, and background changes run album pick, crop and upload through
 * onActivityResult.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.home.widget.PublishPopupWindow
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
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import app.crypto.gone
import app.crypto.visible
import com.ralteto.mobile.hhjz.event.CosplayRefreshEvent
import com.ralteto.mobile.hhjz.event.CpUnbindEvent
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.square.widget.VpSwipeRefreshLayout
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PersonalCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SendGiftParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcInfo
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.CosplayPhotoFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcGiftDialogFragment
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectImDialog
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.YcOcHomeTrendsContentFragment
import com.ralteto.mobile.hhjz.ui.cosplay.helper.cpClickFromOcYc
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcMainPageViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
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
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

/**
 * Needs at least the OC id extra. routeActivity sets only that extra, so screens opened through it
 * take the non-create path in initView.
 */
class OCosplayMainPageActivity : BaseActivity() {
    /**
     * Tab pages in tab order. initTabFragments builds them and hands them to the pager adapter,
     * onMainInfoLoaded calls refreshData on each of them, and onDestroy clears the list.
     */
    private var fragments: java.util.ArrayList<FragmentDataChangeListener> = ArrayList()
    /**
     * Tab titles, which also act as page keys: initTabFragments gives the trends title a trends
     * fragment and every other title a photo fragment. The navigator reads the array size and
     * entries each time it builds titles.
     */
    private var tabs = arrayOf("动态", "相册")

    /**
     * Character shown on this page. It falls back to "0" when the intent has no OC id extra, and
     * it is passed to every load, follow, upload and child screen.
     */
    internal var ocId: String = "0"
    /**
     * True when the loaded info says the viewer owns this character. It controls background
     * editing, the edit and publish buttons and which bottom bar is shown, and stays false until a
     * result arrives.
     */
    private var isSelf = false
    /**
     * Mirrors the follow button and is written only by updateFollowButton. The follow click reads
     * it to choose between following at once and confirming an unfollow.
     */
    private var isFollowed = false
    /**
     * Type code sent to the publish screen and to the trends fragment.
     */
    private val ocTypeCode = "1"
    /**
     * Character icon cached by bindMainInfo for the publish screen. It stays empty until info has
     * been bound.
     */
    private var cosAvatar: String = ""
    /**
     * Last info received from either result path. updateCpSection reads it through isSelfInfo, and
     * the edit and chat clicks read it too.
     */
    private var mainPageInfo: YcOcInfo? = null
    private var publishPopupWindow: PublishPopupWindow? = null
    private var postNum: Int = 0
    private var tempPraiseCount: Int = 0

    private var triggerLastTime: Long = 0

    /**
     * Read from the intent. It selects the create-mode branch in initView and also keeps the
     * publish button visible on the first tab in onPageSelected.
     */
    private var isCreate = false
    /**
     * Create-mode header values taken from intent extras and shown before the server answers.
     */
    private var starImg: String = ""
    private var starNick: String = ""
    private var starIntroduction: String = ""

    var backgroundImgs: java.util.ArrayList<BackgroundImg> = ArrayList()

    /**
     * Created on first use and then reused for every unfollow confirmation. Each follow click sets
     * its texts and confirm listener again before showing it.
     */
    val tipDialog by lazy(TipDialogFactory)
    private val shieldDialog by lazy(TipDialogFactory)
    private val roleBackgroundDialog by lazy(RoleBackgroundDialogFactory)
    /**
     * ViewModelProvider(this) scopes each ViewModel to this activity, and the lazy delegate
     * fetches it on first access.
     */
    private val conversationViewModel: ConversationViewModel by lazy {
        ViewModelProvider(this).get(ConversationViewModel::class.java)
    }


    internal val ocYcCpViewModel: OcYcCpViewModel by lazy {
        ViewModelProvider(this).get(OcYcCpViewModel::class.java)
    }

    private val ocMainPageViewModel: OcMainPageViewModel by lazy {
        ViewModelProvider(this).get(OcMainPageViewModel::class.java)
    }

    private var shareContentEntity = ShareContentEntity()  //帖子分享内容

    private var userName = ""

    // tab指示器
    val commonNavigator by lazy { CommonNavigator(this) }
    /**
     * Assigned by initViewPager. initMagicIndicator and initTabFragments read it, so initViewPager
     * must run before them or the lateinit access throws.
     */
    private lateinit var viewPager: ViewPager
    private var isEnableClickSetting = true

    override fun getLayoutId2(): Int {
        return R.layout.activity_cosplay_main_page
    }

    /**
     * Runs the setup shared by both modes, then branches on isCreate. The refresh observer is
     * registered for both modes. The failure and first-result observers are registered in each
     * branch, each with its own first-result handler.
     */
    override fun initView() {
        // Publishing is passed to MobileBindGuard.requireMobileBound as a callback rather than
        // started directly.
        findViewById<View>(R.id.publishView).setOnClickListener { v ->
            MobileBindGuard.requireMobileBound(this, supportFragmentManager) {
                startPublishActivity(v)
            }
        }
        // isPublishVisible returns true, so the publish button starts out visible. The result
        // handlers and onPageSelected set its visibility later.
        toggleView(R.id.publishView, isPublishVisible())
        EventBusHelper.registerIfNotRegistered(this)
        // From here on, coffeeOrderHelper follows this activity's lifecycle events.
        lifecycle.addObserver(coffeeOrderHelper)

        ocId = intent.getStringExtra(EXTRA_OC_ID) ?: "0"
        isCreate = intent.getBooleanExtra(EXTRA_IS_CREATE, false)
        // Starts the refresh spinner and wires pull-to-refresh before the first load. The spinner
        // keeps running until a result or failure handler stops it.
        initSwipeRefreshView()
        // The loading overlay doubles as an exit: tapping it while it is visible closes the page.
        ViewClickUtils.click(findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty)) {
            finish()
        }

        ocMainPageViewModel.ocIndexPageInfoRefresh.observe(this) {
            onMainInfoLoaded(it)
        }

        // Create mode shows the intent extras in the header, with the current user's avatar
        // pendant. Toolbar, pager, indicator and tabs are built only in onCreatedInfoLoaded. This
        // mode wires neither the follow observer nor chat status.
        if (isCreate) {
            starImg = intent.getStringExtra(EXTRA_STAR_IMG) ?: ""
            starNick = intent.getStringExtra(EXTRA_STAR_NICK) ?: ""
            starIntroduction = intent.getStringExtra(EXTRA_STAR_INTRODUCTION) ?: ""
            this.findViewById<TextView>(R.id.tv_name).text = starNick
            this.findViewById<TextView>(R.id.tv_introduction).text = starIntroduction
            this.findViewById<AvatarMultiView>(R.id.fl_avatar).setData(starImg, CurrentUser.getCurrentUser().avatarPendant, "")
            ocMainPageViewModel.loadOcIndexPageInfo(ocId)
            // The overlay shown right after the request is hidden by whichever handler gets the
            // result or the failure.
            this.findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).visible()
            ocMainPageViewModel.ocIndexPageInfoFail.observe(this) {
                onInfoLoadFailed(it)
            }
            ocMainPageViewModel.ocIndexPageInfo.observe(this) {
                onCreatedInfoLoaded(it)
            }
        } else {
            ocMainPageViewModel.loadOcIndexPageInfo(ocId)
            this.findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).visible()
            ocMainPageViewModel.ocIndexPageInfoFail.observe(this) {
                onInfoLoadFailed(it)
            }
            ocMainPageViewModel.ocIndexPageInfo.observe(this) {
                onOtherInfoLoaded(it)
            }
            // The chat status is only stored in chatStatus.
            conversationViewModel.chatStatusData.observe(this) {
                onChatStatusLoaded(it)
            }
            // Toolbar, pager reference and listeners are set up before any result arrives.
            // viewPager is therefore assigned by the time onOtherInfoLoaded builds the indicator
            // and tabs.
            initToolbar()
            initViewPager()
            initListener()
            observeFollowChange()
        }

    }

    /**
     * Observes IM group creation and the background upload result. The upload itself is started in
     * onActivityResult after cropping.
     */
    override fun initListener2() {
        conversationViewModel.createIMGroupData.observe(this) {
            onIMGroupCreated(it)
        }

        ocMainPageViewModel.cosplayBgInfoInfo.observe(this) {
            onBackgroundUpdated(it)
        }

        ocMainPageViewModel.cosplayBgInfoInfoFail.observe(this) {
            onUploadFailed(it)
        }
    }

    private fun onChatStatusLoaded(chatStatusWrapper: ChatStatusWrapper) {
        chatStatus = chatStatusWrapper.chatStatus
    }

    private fun onIMGroupCreated(createIMGroup: CreateIMGroup) {
    }

    /**
     * Receives the uploaded background URL, loads it into iv_bg with the bundled image as the
     * error fallback, and shows a success toast.
     */
    private fun onBackgroundUpdated(url: String) {
        val ivParams: View = findViewById(R.id.iv_bg)
        ImageLoaderManager.withContext(this).loadUrl(url)
            .setErrorResId(R.drawable.icon_cosplay_bg)
            .into(ivParams as ImageView)
        ToastUtils.show("修改成功！")
    }

    /**
     * Shows a fixed upload-failed toast and ignores the message it receives.
     */
    private fun onUploadFailed(it: String) {
        ToastUtils.show("上传失败.")
    }

    /**
     * Pull-to-refresh reload. It passes true as the second argument, unlike the first load in
     * initView.
     */
    private fun onRefreshRequested() {
        ocMainPageViewModel.loadOcIndexPageInfo(ocId, true)
    }

    private fun isPublishVisible(): Boolean {
        return true
    }

    /**
     * Handles refresh results. It hides the overlay, stops the spinner, rebinds the header,
     * background and follow button without a toast, and asks each tab fragment to refresh. It does
     * not rebuild tabs or redo owner-based visibility, so those keep the state from the first
     * result.
     */
    private fun onMainInfoLoaded(info: YcOcInfo?) {
        this.findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        // The navigator is notified only once initMagicIndicator has set its adapter.
        tabs = arrayOf("动态", "相册")
        commonNavigator.adapter?.notifyDataSetChanged()
        isSelf = info?.isSelf ?: false

        // mainPageInfo is set before bindMainInfo runs because updateCpSection reads ownership
        // from this field through isSelfInfo.
        mainPageInfo = info
        // bindMainInfo requests the default background for iv_bg, and loadBackground then requests
        // bgImg for the same view. The order of these two calls decides which request comes last.
        info?.let { bindMainInfo(it) }
        info?.let { loadBackground(it) }
        info?.let { updateFollowButton(it.isFollow, false) }

        for (vp in fragments) {
            vp.refreshData()
        }
    }

    /**
     * First-result handler in create mode. It ignores the info and only builds the page in the
     * order toolbar, pager, listeners, indicator, tabs, because the indicator and tabs need the
     * viewPager that initViewPager assigns. It shows the publish button outright.
     */
    private fun onCreatedInfoLoaded(info: YcOcInfo?) {
        this.findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        findViewById<ShadowLayout>(R.id.publishView).visibility = View.VISIBLE
        initToolbar()
        initViewPager()
        initListener()
        initMagicIndicator()
        initTabFragments()
    }

    /**
     * Only hides the overlay and stops the spinner. The failure message is not shown.
     */
    private fun onInfoLoadFailed(it: String) {
        this.findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * First-result handler outside create mode. It sets owner or visitor visibility, binds the
     * info, builds the indicator and tabs, and wires the gift, chat and follow clicks.
     */
    private fun onOtherInfoLoaded(info: YcOcInfo?) {
        this.findViewById<AppCompatImageView>(R.id.iv_loading_ycoc_empty).gone()
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        // 主人操作不显示
        findViewById<CustomerBoldTextView>(R.id.tv_accompany).text = "送礼物"

        // The owner and a visitor see opposite controls. For example, isSelf true hides
        // cl_staff_chat_bottom and sd_society and shows publishView and tv_edit. isSelf false does
        // the reverse.
        isSelf = info?.isSelf ?: false
        findViewById<ConstraintLayout>(R.id.cl_staff_chat_bottom).visibility = if (isSelf) View.GONE else View.VISIBLE
        findViewById<ShadowLayout>(R.id.publishView).visibility = if (!isSelf) View.GONE else View.VISIBLE
        findViewById<Group>(R.id.sd_society).visibility = if (isSelf) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_edit).visibility = if (isSelf) View.VISIBLE else View.GONE

        mainPageInfo = info
        info?.let { bindMainInfo(it) }
        info?.let { loadBackground(it) }
        info?.let { updateFollowButton(it.isFollow, false) }

        // Tabs are built after mainPageInfo and isSelf are set, since the trends fragment takes
        // the CP icon and the photo fragment takes isSelf.
        initMagicIndicator()
        initTabFragments()

        // The gift dialog gets the info's user and OC ids as both sender and target fields, with
        // type 1. Its first callback reloads page info with the refresh flag, and its second
        // callback ignores both arguments.
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_sent_gift)) {
            val sendGiftParam = SendGiftParam(
                userId = info?.userId.toString(),
                ocId = info?.ocId.toString(),
                type = 1,
                targetOcId = info?.ocId.toString(),
                targetUserId = info?.userId.toString(),
                targetType = 1,
                isOcYc = true
            )
            val ocYcGiftDialogFragment =
                OcYcGiftDialogFragment(sendGiftParam, { ocMainPageViewModel.loadOcIndexPageInfo(ocId, true) }, { _, _ -> })
            ocYcGiftDialogFragment.show(supportFragmentManager, "OcYcGiftDialogFragment")
        }

        // Logs statistics event 675, then offers IM choices for this character. Nick and icon fall
        // back to empty strings while mainPageInfo is null.
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_chat)) {
            StatisticsHelper.trackEvent(675)
            val targetParam = TargetParam(ocId, mainPageInfo?.nick ?: "", mainPageInfo?.icon ?: "", 1)
            SelectImDialog(targetParam = targetParam).show(supportFragmentManager, "SelectImDialog")
        }

        // Following starts at once. Unfollowing first asks for confirmation through the shared
        // tipDialog.
        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.sd_follow)) {
            if (!isFollowed) {
                ocMainPageViewModel.postCosplayFollow(ocId)
            } else {
                tipDialog.setTitle("提示")
                tipDialog.setMessage("确定取消关注吗？")
                tipDialog.setPositiveText("确定", true)
                tipDialog.setNegativeText("取消", true)
                tipDialog.setConfirmListener {
                    ocMainPageViewModel.postCosplayUnfollow(ocId)
                }
                tipDialog.show(supportFragmentManager, "tipDialog")
            }
        }
    }

    private fun initViewPager() {
        viewPager = this.findViewById(R.id.viewpager)
    }

    /**
     * Wired only outside create mode. Each follow result reaches onFollowChanged.
     */
    private fun observeFollowChange() {
        ocMainPageViewModel.cosplayFollow.observe(this) { isFollow ->
            onFollowChanged(isFollow)
        }
    }

    /**
     * Posts a FollowUserEvent for other screens, then updates the button with a toast.
     */
    private fun onFollowChanged(isFollow: Boolean) {
        EventBusHelper.postEvent(FollowUserEvent(ocId, isFollow, 1))
        updateFollowButton(isFollow, true)
    }

    /**
     * EventBus handler: an edit made elsewhere triggers a reload of this character with the
     * refresh flag.
     */
    @Subscribe
    fun mainInfoEdit(event: CosplayRefreshEvent) {
        ocMainPageViewModel.loadOcIndexPageInfo(ocId, true)
    }

    /**
     * Syncs the button with follow changes posted anywhere, without a toast. It acts only on
     * cos-type events whose snuid equals this ocId.
     */
    @Subscribe
    fun followOcYcEvent(event: FollowUserEvent) {
        if (event.isCos() && ocId == event.snuid) {
            updateFollowButton(event.isFollow, false)
        }
    }

    /**
     * Runs the background change flow: album pick (REQUEST_CODE_PICK_IMAGE), then crop (1002),
     * then upload. If the owner cancels the crop, the album reopens after a network check, so
     * backing out of cropping returns to picking.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the first selected path goes to handleImage. Its callbacks start the crop from the
        // same result intent and register the returned disposable with this activity.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && data != null) {
            val paths = AlbumResultHelper.parseResult(data)
            if (paths.isNullOrEmpty()) return
            AlbumResultHelper.handleImage(this, paths[0], { startCropImage(data) }, {
                addDisposable(it)
            })
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped path is uploaded, and the outcome arrives on the observers set in
                // initListener2.
                val resultUri = CropImageActivity.getImagePathResult(data)
                ocMainPageViewModel.uploadCosplayBgInfo(ocId, resultUri)
            } else if (resultCode == Activity.RESULT_CANCELED && isSelf) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showError("网络连接错误,请稍后重试")
                    return
                }
                AlbumActivity.openAlbum(
                    this, OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .isShowSelectableMark(false)
                        .submitButtonVisible(false)
                        .clickReturnMode(true)
                        .build(), REQUEST_CODE_PICK_IMAGE
                )
            }
        }
    }

    /**
     * Parses the album result again and opens the crop screen for the first path at a 750:510
     * ratio with request code 1002. An empty list or an empty path starts nothing.
     */
    private fun startCropImage(intent: Intent) {
        val extraResult = AlbumResultHelper.parseResult(intent)
        if (!extraResult.isNullOrEmpty()) {
            val path = extraResult[0]
            if (TextUtils.isEmpty(path)) {
                return
            }
            CropImageActivity.startWithRatio(this, path, 750, 510, 1002)
        }
    }

    /**
     * Unregisters from EventBus and drops the page list, which the refresh handler iterates.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        fragments.clear()
    }

    /**
     * A CP unbind elsewhere reloads this character with the refresh flag, so the CP section is
     * rebuilt.
     */
    @Subscribe
    fun unbindCp(event: CpUnbindEvent) {
        ocMainPageViewModel.loadOcIndexPageInfo(ocId, true)
    }


    /**
     * Fills the header from one info object: CP section, names, introduction, identity, avatar,
     * the user area, counts and the new-follower dot.
     */
    private fun bindMainInfo(personalInfo: YcOcInfo) {
        //详情
        updateCpSection(personalInfo)
        // An empty nick shows the unknown placeholder in both the toolbar title and the name view.
        this.findViewById<TextView>(R.id.tv_title_star).text = if (TextUtils.isEmpty(personalInfo.nick)) "未知" else personalInfo.nick
        this.findViewById<CustomerBoldTextView>(R.id.tv_name).text = if (TextUtils.isEmpty(personalInfo.nick)) "未知" else personalInfo.nick
        // The description is trimmed before the empty check, so whitespace-only text counts as
        // empty, both here and in the visibility check below that hides the view.
        this.findViewById<TextView>(R.id.tv_introduction).text = if (TextUtils.isEmpty(personalInfo.desc.trim())) "暂无个人简介" else personalInfo.desc.trim()
        this.findViewById<TextView>(R.id.identity_name).text = personalInfo.identityName

        this.findViewById<AvatarMultiView>(R.id.fl_avatar).setData(personalInfo.icon, "", "")
        // Cached for startPublishActivity.
        cosAvatar = personalInfo.icon
        //守护
        this.findViewById<AvatarMultiView>(R.id.iv_guard).setData(personalInfo.userIcon, "", "")
        this.findViewById<TextView>(R.id.tv_guards_count).run {
            // The user nick goes through toLmtStrLenFormat with a limit of 7.
            this.text = personalInfo.userNick.toLmtStrLenFormat(limitLen = 7)
        }

        ImageLoaderManager.withContext(this).loadUrl(personalInfo.userIcon)
            .setErrorResId(R.drawable.default_avatar)
            .setTransformation(GlideCircleTransform())
            .into(findViewById<ImageView>(R.id.iv_send_avatar))


        // Gift and follower counts are formatted with CountFormatter.formatCountWan, passing "0"
        // as the fallback argument.
        this.findViewById<CustomerBoldTextView>(R.id.tv_cos_gift_count).text = CountFormatter.formatCountWan(personalInfo.giftNum, "0")
        this.findViewById<CustomerBoldTextView>(R.id.tv_follow_count).text = CountFormatter.formatCountWan(personalInfo.attentionNum, "0")
        // The dot shows when hasNewAttention is true. onFollowCountClick hides it again locally.
        findViewById<RedDotView>(R.id.followDot).changeVisible(personalInfo.hasNewAttention())
        if (TextUtils.isEmpty(personalInfo.desc.trim())) {
            this.findViewById<TextView>(R.id.tv_introduction).visibility = View.GONE
        } else {
            this.findViewById<TextView>(R.id.tv_introduction).visibility = View.VISIBLE
        }

        // Logs statistics event 673 and opens the square main page for the info's userId.
        ViewClickUtils.click(this.findViewById<RelativeLayout>(R.id.rl_guard_group)) {
            StatisticsHelper.trackEvent(673)
            SquareMainPageActivity.start(this, personalInfo.userId, null)
        }

        ImageLoaderManager.withContext(this).loadUrl(personalInfo.icon)
            .setErrorResId(R.drawable.default_avatar)
            .setTransformation(GlideCircleTransform())
            .into(findViewById<ImageView>(R.id.iv_send_avatar))

        // Puts the bundled default into iv_bg. Both callers run loadBackground right after this,
        // and it requests bgImg for the same view.
        ImageLoaderManager.withContext(this).loadResource(R.drawable.icon_cosplay_bg)
            .setErrorResId(R.drawable.icon_cosplay_bg)
            .into(findViewById<ImageView>(R.id.iv_bg))

    }

    /**
     * Makes iv_bg visible and loads bgImg into it, with the bundled default as the error fallback.
     */
    private fun loadBackground(personalInfo: YcOcInfo) {
        // The list is emptied first, so the check below takes the visible branch.
        backgroundImgs.clear()

        if (backgroundImgs.isEmpty()) {
            this.findViewById<ImageView>(R.id.iv_bg).visibility = View.VISIBLE
        } else {
            this.findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
        }

        ImageLoaderManager.withContext(this).loadUrl(personalInfo.bgImg)
            .setErrorResId(R.drawable.icon_cosplay_bg)
            .into(findViewById<ImageView>(R.id.iv_bg))
    }

    /**
     * Uses one refresh layout for both the spinner colour and the reload listener. An app bar
     * offset listener turns the gesture on and off.
     */
    private fun initSwipeRefreshView() {
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.normal_yellow)
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { onRefreshRequested() }
        this.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateRefreshEnabled(appBarLayout, verticalOffset)

        })
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses.
     * Pull-to-refresh is therefore enabled only at the top; an offset of -1 already disables it.
     */
    private fun updateRefreshEnabled(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = verticalOffset >= 0
    }

    /**
     * Pads the toolbar by the status bar height and starts the title fully transparent. The offset
     * listener registered here fades it in as the header collapses.
     */
    private fun initToolbar() {
        findViewById<Toolbar>(R.id.toolbar).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        findViewById<TextView>(R.id.tv_title_star).alpha = 0f
        this.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateToolbarAlpha(appBarLayout, verticalOffset)
        })
    }

    /**
     * Fades the toolbar over the first 260 px of collapse using alpha = |offset| / 260. For
     * example, offset -130 gives 0.5 and a background alpha of 127. Past 260 everything is opaque
     * and the dark back and more icons replace the white ones.
     */
    private fun updateToolbarAlpha(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        Log.d("TAG", "offSet = $verticalOffset")
        // 设置toolbar的透明度
        if (abs(verticalOffset) > 260) {
            // mutate() gives the toolbar background its own drawable state, so changing its alpha
            // does not affect other users of the same drawable.
            this.findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = 255
            this.findViewById<TextView>(R.id.tv_title_star).alpha = 1f
            this.findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.back)
            this.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_follow_more)
        } else {
            val alpha: Float = abs(verticalOffset) / 260.0f
            this.findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = (alpha * 255).toInt()
            this.findViewById<TextView>(R.id.tv_title_star).alpha = alpha
            this.findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.white_back)
            this.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_follow_more_white)
        }
    }


    /**
     * Wires the back, background, edit, follower-count and gift-count clicks. It runs in both
     * modes before any owner check is known.
     */
    private fun initListener() {
        this.findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackClick(it)
        }

        // Only the owner can change the background. After a network check, a click opens the album
        // for one photo, and the result returns in onActivityResult. The click is registered with
        // a 600 ms argument to ViewClickUtils.
        ViewClickUtils.click(findViewById<ImageView>(R.id.iv_bg), 600L) {
            if (isSelf) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showError("网络连接错误,请稍后重试")
                    return@click
                }
                AlbumActivity.openAlbum(
                    this, OpenAlbumStrategy.Builder()
                        .choosePhoto()
                        .maxSelectable(1)
                        .isShowSelectableMark(false)
                        .submitButtonVisible(false)
                        .clickReturnMode(true)
                        .build(), REQUEST_CODE_PICK_IMAGE
                )
            }
        }
        // Does nothing until info has loaded. It hands the current id, icon, identity name and
        // description to the edit screen and passes false as the last argument.
        ViewClickUtils.click(this.findViewById<TextView>(R.id.tv_edit)) {
            if (mainPageInfo != null) {
                AddOrEditOcActivity.startActivity(
                    this, OcInfo(mainPageInfo!!.ocId.toString(), mainPageInfo!!.icon, mainPageInfo!!.identityName, mainPageInfo!!.desc), false
                )
            }
        }
        this.findViewById<View>(R.id.rl_follower_count).setOnClickListener {
            onFollowCountClick(it)
        }

        ViewClickUtils.click(findViewById<CustomerBoldTextView>(R.id.tv_gift)) {
            OcYcGiftListActivity.startActivity(this, ocId, 1)
        }
    }

    /**
     * Opens the publish screen for this character with the cached avatar. The avatar is empty if
     * no info has been bound yet, as in create mode before a refresh result.
     */
    private fun startPublishActivity(view: View) {
        PublishYcOcImageActivity.start(this, "", true, ocId, ocTypeCode, cosAvatar)
    }

    /**
     * Configures the lazily created navigator with one title per tab and binds it to viewPager, so
     * viewPager must already be assigned. getCount reads tabs on each call, which lets
     * onMainInfoLoaded reassign the titles and notify.
     */
    private fun initMagicIndicator() {
        this.findViewById<MagicIndicator>(R.id.magic_indicator).run {
            //设置内部的一些值
            commonNavigator.scrollPivotX = 0.65f
            commonNavigator.isAdjustMode = false //平分导航栏
            commonNavigator.adapter = object :
                CommonNavigatorAdapter() {

                override fun getCount() = tabs.size
                // Fixed-width line indicator, 16 dp wide and 4 dp high with 2 dp corners. It
                // accelerates at the start and decelerates at the end of each move.
                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = DensityUtils.dp(4f).toFloat()
                    indicator.lineWidth = DensityUtils.dp(16f).toFloat()
                    indicator.roundRadius = DensityUtils.dp(2f).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0f)
                    indicator.setColors(Color.parseColor("#ffaf16"))
                    return indicator
                }

                // Each title is bold in a darker colour when selected. Clicking it switches the
                // pager to its index.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView(context)
                    val titleView = StyledTitleView(context)
                    titleView.normalColor = Color.parseColor("#9196a1")
                    titleView.selectedColor = Color.parseColor("#262a33")
                    titleView.text = tabs[index]
                    titleView.textSize = 15f
                    titleView.setSelectedTextBold(true)
                    titleView.setNormalTextBold(false)
                    titleView.setOnClickListener { this@OCosplayMainPageActivity.findViewById<ViewPager>(R.id.viewpager).currentItem = index }
                    return titleView
                }

            }
            findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
            ViewPagerHelper.bind(this, viewPager)
        }
    }

    /**
     * Rebuilds the page list from tabs and installs a new adapter on viewPager. Each call also
     * adds another page change listener.
     */
    private fun initTabFragments() {
        fragments.clear()
        for (name in tabs) {
            when (name) {
                "动态" -> {
                    fragments.add(YcOcHomeTrendsContentFragment.newInstance(ocId, ocTypeCode, mainPageInfo?.cpInfo?.icon ?: ""))
                }

                else -> {
                    fragments.add(CosplayPhotoFragment.newInstance(ocId, isSelf, 1))
                }

            }
        }
        viewPager.run {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(index: Int) {

                }

                override fun onPageScrolled(index: Int, p1: Float, p2: Int) {

                }

                // The publish button shows only on the first page, and only for the owner or in
                // create mode. Every selection is logged as statistics event 618.
                override fun onPageSelected(index: Int) {
                    if (index != 0) {
                        findViewById<ShadowLayout>(R.id.publishView).visibility = View.GONE
                    } else {
                        findViewById<ShadowLayout>(R.id.publishView).visibility = if (isSelf || isCreate) View.VISIBLE else View.GONE
                    }

                    StatisticsHelper.trackEvent(618)
                }
            })
            // With the limit equal to the tab count (2), both pages stay alive, so switching tabs
            // does not recreate them and refreshData reaches both.
            offscreenPageLimit = tabs.size
            // The cast is unchecked: the list is not verified element by element here, and the
            // adapter receives it as BaseFragments.
            @Suppress("UNCHECKED_CAST")
            adapter = RecommendFragmentAdapter(supportFragmentManager, fragments as List<BaseFragment>)
        }
    }

    /**
     * Builds the PersonalCp shared by both CP click targets and switches between the filled and
     * empty CP groups. hasCp depends on cpInfo.cpId, while the filled display depends on
     * cpInfo.identityId.
     */
    private fun updateCpSection(info: YcOcInfo?) {
        // For example, a null cpInfo or an empty cpId makes hasCp false, which gives a NONE
        // relation with only the sender fields set.
        val hasCp = !info?.cpInfo?.cpId.isNullOrEmpty()
        val personalCp = if (!hasCp) {
            PersonalCp(
                isSelf = isSelfInfo() ?: false,
                senderId = info?.ocId.toString(),
                senderType = 1,
                relation = PersonalCp.NONE
            )
        } else {
            // With a CP, the sender is this character with type 1 and the target is the CP's
            // identity. isFamily chooses FAMILY, otherwise FRIEND.
            PersonalCp(
                cpId = info!!.cpInfo!!.cpId,
                isSelf = isSelfInfo() ?: false,
                senderId = info.ocId.toString(),
                senderType = 1,
                targetId = info.cpInfo!!.identityId,
                targetType = info.cpInfo!!.identity,
                relation = if (info.cpInfo!!.isFamily) PersonalCp.FAMILY else PersonalCp.FRIEND
            )
        }

        // Logs statistics event 644 before handing the click to the shared CP handler. The cpView
        // click below skips the tracking.
        ViewClickUtils.click(findViewById<ConstraintLayout>(R.id.cpDetail)) {
            StatisticsHelper.trackEvent(644)
            cpClickFromOcYc(hasCp, personalCp)
        }

        ViewClickUtils.click(findViewById<ShadowLayout>(R.id.cpView)) {
            cpClickFromOcYc(hasCp, personalCp)
        }

        if (info == null) {
            findViewById<androidx.constraintlayout.widget.Group>(R.id.grp_cp).visibility = View.INVISIBLE
            if (isSelfInfo() == true) {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "暂无CP"
            } else {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "和ta组CP"
            }
            findViewById<androidx.constraintlayout.widget.Group>(R.id.grp_cp_empty).visibility = View.VISIBLE
            return
        }

        // Filled state: tvBlessing shows cpInfo.num, and the ring and partner icon load into their
        // round views. The ring falls back to a default image.
        if (info.cpInfo?.identityId?.isNotEmpty() == true) {
            findViewById<androidx.constraintlayout.widget.Group>(R.id.grp_cp).visibility = View.VISIBLE
            findViewById<androidx.constraintlayout.widget.Group>(R.id.grp_cp_empty).visibility = View.INVISIBLE

            findViewById<AppCompatTextView>(R.id.tvBlessing).text = "${info.cpInfo!!.num}"
            ImageLoaderManager.withContext(this).loadUrl(info.cpInfo!!.ring)
                .setErrorResId(R.drawable.ic_default_ring)
                .setTransformation(GlideCircleTransform())
                .into(findViewById<RoundedImageView>(R.id.riv_cp_ring))
            ImageLoaderManager.withContext(this).loadUrl(info.cpInfo!!.icon)
                .into(findViewById<RoundedImageView>(R.id.riv_cp_1))
        } else {
            findViewById<androidx.constraintlayout.widget.Group>(R.id.grp_cp).visibility = View.INVISIBLE
            findViewById<androidx.constraintlayout.widget.Group>(R.id.grp_cp_empty).visibility = View.VISIBLE
            // The empty text depends on the viewer: the owner sees the no-CP text, and a visitor
            // sees an invitation to form a CP.
            if (isSelfInfo() == true) {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "暂无CP"
            } else {
                findViewById<AppCompatTextView>(R.id.tv_cp_empty).text = "和ta组CP"
            }
        }
    }

    /**
     * Reads ownership from mainPageInfo instead of isSelf, so it returns null before the first
     * bind. Callers treat null as not self.
     */
    private fun isSelfInfo(): Boolean? {
        return mainPageInfo?.isSelf
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun toggleView(viewId: Int, visible: Boolean) {
        findViewById<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the new-follower dot locally, then opens the follow list for this character with type
     * 1.
     */
    private fun onFollowCountClick(view: View?) {
        findViewById<RedDotView>(R.id.followDot).changeVisible(false)
        OcYcFollowActivity.startActivity(this, ocId, 1)
    }

    /**
     * The only method that writes isFollowed and styles the follow button. Followed gives a
     * transparent fill, grey text and a 1 dp grey stroke. Not followed gives a green fill, no
     * stroke and white text. Only onFollowChanged passes true for enableToastHint, so refreshes
     * and EventBus syncs update without a toast.
     */
    private fun updateFollowButton(isFollow: Boolean, enableToastHint: Boolean) {
        val textView = findViewById<TextView>(R.id.tv_to_follow)
        val personView = findViewById<ShadowLayout>(R.id.sd_follow)
        isFollowed = isFollow
        if (isFollow) {
            personView.setLayoutBackground(Color.parseColor("#00FFFFFF"))
            textView.text = "已关注"
            textView.setTextColor(Color.parseColor("#9196A1"))
            personView.setStrokeWidth(DensityUtils.dp2px(1f).toInt())
            personView.setStrokeColor(Color.parseColor("#999196A1"))
            if (enableToastHint) {
                ToastUtils.showSuccess("已关注")
            }
        } else {
            personView.setLayoutBackground(Color.parseColor("#65EBB3"))
            personView.setStrokeWidth(DensityUtils.dp2px(0f).toInt())
            personView.setStrokeColor(Color.parseColor("#65EBB3"))
            textView.text = "关注"
            if (enableToastHint) {
                ToastUtils.showSuccess("已取消关注")
            }
            textView.setTextColor(Color.WHITE)
        }
    }


    /**
     * routeActivity sets only the OC id, so screens opened through it take the non-create path.
     * initView reads the create-mode extras under the keys below.
     */
    companion object OCosplayMainPageRouter {
        private const val EXTRA_OC_ID = "OC_ID"
        private const val EXTRA_COS_AVATAR = "COS_AVATAR"
        private const val EXTRA_STAR_IMG = "STAR_IMG"
        private const val EXTRA_STAR_NICK = "STAR_NICK"
        private const val EXTRA_STAR_INTRODUCTION = "STAR_INREODUCTION"
        private const val EXTRA_IS_CREATE = "IS_CREATE"
        private const val EXTRA_STAR_VOICE = "STAR_VOICE"
        private const val EXTRA_STAR_VOICE_TIME = "STAR_VOICE_TIME"

        fun routeActivity(context: Context, ocId: String) {
            val intent = Intent(context, OCosplayMainPageActivity::class.java)
            intent.putExtra(EXTRA_OC_ID, ocId)
            context.startActivity(intent)
        }

        /**
         * Album request code, kept apart from 1002, which onActivityResult uses for the crop
         * result.
         */
        private const val REQUEST_CODE_PICK_IMAGE = 30000
        private val SQUARE_PAGE_TAG = "SquareMainPageActivity"
        const val HOBBY_COMMUNITY = "hobby_community"
        const val MAIN_PAGE_ALL = "all"
    }

    private var voiceController: VoiceController? = null //cos声音播放

    /**
     * Written only outside create mode, by onChatStatusLoaded.
     */
    private var chatStatus: ChatStatus? = null
    /**
     * Created with the activity and added as a lifecycle observer in initView.
     */
    private val coffeeOrderHelper = CoffeeOrderHelper()
}
