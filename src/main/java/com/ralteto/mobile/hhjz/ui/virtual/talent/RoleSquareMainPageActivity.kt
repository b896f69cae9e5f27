/*
 * Shows a role's main page in one of two modes chosen by the IS_CREATE extra: create mode fills
 * the header from intent extras, and visitor mode fills it from loaded page info and adds chat,
 * gift and accompany actions. Both modes ask RoleIndexPageViewModel for page info, then build two
 * tabs whose fragments sit in a ViewPager bound to a MagicIndicator. The tabs array, the fragments
 * list and tempPraiseCount are shared by the load callbacks, the refresh path and the delete-event
 * handler. viewPager must be assigned by initViewPager before initMagicIndicator or setupFragments
 * runs, because both dereference it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.OnLineBean
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.square.widget.VpSwipeRefreshLayout
import com.ralteto.mobile.hhjz.ui.common.link.isColorStr
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.common.link.toPostfixStrFormat
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus
import com.ralteto.mobile.hhjz.ui.login.bean.RoleIndexPageInfo
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.MyInfoActivity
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
import com.ralteto.mobile.hhjz.ui.virtual.bean.CosplayDelEvent
import com.ralteto.mobile.hhjz.ui.virtual.comment.FragmentDataChangeListener
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CoffeeOrderHelper
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosplayCirclePublishActivity
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosplayDynamicFragment
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosplayPraiseFragment
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.RoleIndexPageViewModel
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import java.util.ArrayList

class RoleSquareMainPageActivity :BaseActivity(){
    private var triggerLastTime: Long = 0
    /**
     * The last page info passed to initMainPageInfo; both callers set it to that same info first,
     * so the liveId check there reads the current data.
     */
    private var mainPageInfoWrapper: RoleIndexPageInfo? = null
    /**
     * Created on first playback in startAudio and kept for reuse; paused in onPause and stopped in
     * onStop, and both voice-chip click handlers check isPlaying to toggle playback.
     */
    private var voiceController: VoiceController? = null

    /**
     * startKey, startValue and clerkId come from intent extras in initView and default to 0; they
     * are passed to every page-info request, to both fragments, to the publish screen and to chat
     * creation.
     */
    private var startKey: Int = 0
    private var startValue: Int = 0
    private var clerkId: Int = 0
    /**
     * Chooses the mode in initView; it also makes isSelf true and keeps the publish button
     * available on page 0.
     */
    private var isCreate = false
    /**
     * Computed as info.isMe || isCreate; it drives the visibility of the publish button and the
     * bottom chat bar, and whether the placeholder click opens MyInfoActivity.
     */
    private var isSelf = false
    private var isCurrentFollow = false
    private var postNum = 0
    private var isEnableClickSetting = true
    var mBackgroundImg: ArrayList<BackgroundImg> = arrayListOf()
    /**
     * These star fields are filled from extras only in create mode and used only to draw the
     * header before page info arrives.
     */
    private var starImg: String = ""
    private var starNick: String = ""
    private var starIntroduction: String = ""
    private var starVoice: String = ""
    private var starVoiceTime = 0
    /**
     * Starts as the bare tab label; onVisitorInfoLoaded replaces it with a label that includes the
     * review count.
     */
    var tabCommend = "评价"

    /**
     * Tab labels in display order. The array is replaced in onPageInfoUpdated and
     * onVisitorInfoLoaded, and index 1 is rewritten in praiseDelEvent, so it must always hold two
     * entries. setupFragments picks each fragment by label, and any label other than "动态" yields a
     * praise fragment.
     */
    private var tabs = arrayOf(
        "动态",
        tabCommend
    )

    /**
     * Assigned only in initViewPager. reloadMainPage reports whether this has happened through
     * ::viewPager.isInitialized.
     */
    private lateinit var viewPager: ViewPager

    /**
     * Filled by setupFragments in tab order; onPageInfoUpdated calls refreshData on each entry,
     * and onDestroy clears the list.
     */
    private val fragments = arrayListOf<FragmentDataChangeListener>()

    /**
     * A single shared navigator, so code that changes tabs can call notifyDataSetChanged on its
     * adapter and redraw the titles.
     */
    val commonNavigator: CommonNavigator by lazy {
        CommonNavigator(this)
    }
    private val roleIndexPageViewModel: RoleIndexPageViewModel by lazy {
        ViewModelProvider(this)[RoleIndexPageViewModel::class.java]
    }
    private var shareContentEntity: ShareContentEntity = ShareContentEntity()

    private var chatStatus: ChatStatus? = null
    private var userName: String = ""


    /**
     * Runs during construction, before any lifecycle callback. It reads the cached "online_result"
     * JSON from SpUtils; when parsing gives null or no share_info, shareContentEntity keeps its
     * default values.
     */
    init {
        val onlineResultEntity = JsonUtils.fromJson(
            SpUtils.getByName("online_result").getString("online_result"),
            OnLineBean::class.java
        )
        if (onlineResultEntity?.share_info != null) {
            val shareInfoBean = onlineResultEntity.share_info
            shareContentEntity.title = shareInfoBean.title
            shareContentEntity.desc = shareInfoBean.desc
            shareContentEntity.webUrl = shareInfoBean.url
            shareContentEntity.thumbUrl = shareInfoBean.img
            shareContentEntity.entityType = "share_web_type"
        }
    }


    /**
     * Invoked from the createIMGroupData observer. autoGiftPop comes from the last chat status
     * loaded and is false if none has arrived yet; the star key and value are passed as strings.
     */
    private fun openConsumerChat(group: CreateIMGroup) {
        ConsumerIMActivity.start(
            this,
            group.groupId,
            "",
            autoGiftPop = chatStatus?.autoGiftPop ?: false,
            starKey = startKey.toString(),
            starValue = startValue.toString()
        )


    }

    /**
     * Does nothing for a null ImageView, or for null or empty content. Each call installs a new
     * callback bound to the given view and a freshly loaded AnimationDrawable. onReady starts the
     * wave animation, and stop, error, finish and pause all restore the static frame. The first
     * argument reaches playUrl as a Long; both callers pass the view id of tv_mine_voice.
     */
    private fun startAudio(userId: Int, ivVoice: ImageView?, content: String?) {
        try {
            if (ivVoice != null && content != null)
                if (!TextUtils.isEmpty(content)) {

                    if (voiceController == null) {
                        voiceController = VoiceController(this)
                    }
                    val animationDrawable: AnimationDrawable =
                        resources.getDrawable(R.drawable.voice_anim_orange) as AnimationDrawable

                    voiceController?.setCallback(object : VoiceController.VoiceCallback {

                        override fun onProgress(progress: Int, max: Int) {

                        }

                        override fun onReady() {
                            startVoiceAnim(ivVoice, animationDrawable)
                        }

                        override fun onStop() {
                            stopVoiceAnim(animationDrawable, ivVoice)
                        }

                        override fun onError(msg: String) {
                            stopVoiceAnim(animationDrawable, ivVoice)
                        }

                        override fun onFinish() {
                            stopVoiceAnim(animationDrawable, ivVoice)
                        }

                        override fun onPause() {
                            stopVoiceAnim(animationDrawable, ivVoice)
                        }
                    })

                    voiceController?.playUrl(userId.toLong(), content)
                }
        } catch (e: JSONException) {
            Log.e("#######", "voice " + e + " ")
            e.printStackTrace()
        }

    }

    /**
     * The drawable is set before starting it, and the running check means a repeated onReady does
     * not restart the animation.
     */
    private fun startVoiceAnim(imageView: ImageView?, animationDrawable: AnimationDrawable?) {
        imageView?.setImageDrawable(animationDrawable)
        animationDrawable?.let {
            if (!it.isRunning) {
                it.start()
            }
        }
    }

    /**
     * The static frame voice_orange_3 is restored even when the animation was not running, so the
     * icon always ends up still.
     */
    private fun stopVoiceAnim(
        animationDrawable: AnimationDrawable?,
        imageView: ImageView?
    ) {
        animationDrawable?.let {
            if (it.isRunning) {
                animationDrawable.stop()
            }
        }
        imageView?.setImageResource(R.drawable.voice_orange_3)
    }

    /**
     * Clears the loading state that onActivityResult set on the background dialog; it is reached
     * through the background-failure observer.
     */
    private fun hideBackgroundDialog() {
        roleBackgroundDialog.setLoading(false)
    }

    /**
     * Handles statuses of non-clerk users, checked in this order: a system block shows
     * shieldDialog, a block by the other side shows a toast, and both remaining branches create an
     * IM group for clerkId.
     */
    private fun handleChatStatus(status: ChatStatus) {
        when {
            status.isSystemBlacked -> {
                shieldDialog.show(supportFragmentManager, "shieldDialog")
                // 系统拉黑
            }
            status.isOtherBlacked -> {
                // 对方拉黑
                ToastUtils.show("对方拉黑了你")
            }
            status.isUnbindPhone -> {
                conversationViewModel.createIMGroup(clerkId.toString())

            }
            else -> {
                conversationViewModel.createIMGroup(clerkId.toString())
            }
        }
    }


    /**
     * The ConversationViewModel is scoped to this activity and created on first access.
     */
    private val conversationViewModelDelegate =
        lazy { ViewModelProvider(this)[ConversationViewModel::class.java] }
    private val conversationViewModel by conversationViewModelDelegate

    /**
     * Built once on first show and reused afterwards; the confirm button only dismisses it.
     */
    private val shieldDialogDelegate = lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("经举报你的账号因疑似发送传播违规信息被暂时冻结，如需申请解冻请邮件service@mail.example")
            setNegativeText("", false)
            setPositiveText("好的", true)
            setConfirmListener { dismiss() }
        }
    }
    private val shieldDialog by shieldDialogDelegate

    /**
     * Receives its type ids in visitor-mode initView; its loading flag is set in onActivityResult
     * and cleared by hideBackgroundDialog.
     */
    private val roleBackgroundDialogDelegate = lazy { RoleBackgroundDialog() }
    private val roleBackgroundDialog by roleBackgroundDialogDelegate

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Clicks from other users' pages are ignored; only the user's own page opens MyInfoActivity.
     */
    private fun openMyInfo(view: View) {
        if (isSelf) {
            startActivity(Intent(this, MyInfoActivity::class.java))
        }
    }


    /**
     * Must run after initViewPager, because ViewPagerHelper.bind uses viewPager. With isAdjustMode
     * false, titles keep their own widths instead of sharing the row equally, and getCount reads
     * tabs.size at call time, so a replaced tabs array shows after notifyDataSetChanged.
     */
    private fun initMagicIndicator() {
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)!!

        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabs.size
            }

            // MODE_EXACTLY draws the line at the fixed lineWidth of 30dp rather than at the title
            // width, with a height of 4dp and corners of radius 2dp.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dpToPx(4F).toFloat()
                indicator.lineWidth = DensityUtils.dpToPx(30F).toFloat()
                indicator.roundRadius = DensityUtils.dpToPx(2F).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ffaf16"))
                return indicator
            }

            // Each title reads tabs[index] when it is built, so label changes appear only after
            // the navigator adapter is notified. Clicking a title selects the matching page.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                BadgePagerTitleView(context)
                val titleView = StyledTitleView(context)
                titleView.setNormalColor(Color.parseColor("#9196a1"))
                titleView.setSelectedColor(Color.parseColor("#262a33"))
                titleView.text = tabs[index]
                titleView.textSize = 15f
                titleView.setSelectedTextBold(true)
                titleView.setNormalTextBold(false)
                titleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager)!!.setCurrentItem(index)
                }
                return titleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // Links the indicator to page scrolls and selections so the line follows the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }


    /**
     * Fills the header from loaded info. A blank nickname shows "未知", and a trimmed-empty
     * description shows fallback text and is then hidden further down.
     */
    private fun initMainPageInfo(info: RoleIndexPageInfo) {
        findViewById<TextView>(R.id.tv_title_star)!!.text = if (TextUtils.isEmpty(info.starNick)) "未知" else info.starNick
        findViewById<CustomerBoldTextView>(R.id.tv_name)!!.text = if (!TextUtils.isEmpty(info.starNick)) info.starNick else "未知"
        findViewById<TextView>(R.id.tv_edit)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tv_introduction)!!.text = if (TextUtils.isEmpty(info.starDesc.trim()
                .toString()
        ))
            "暂无个人简介"
        else info.starDesc.trim().toString()
        // The colour is applied only when isColorStr accepts it, so Color.parseColor, which throws
        // on an unknown colour string, is not given one.
        if (info.levelColour.isColorStr()) {
            findViewById<ShadowLayout>(R.id.sd_role_lvl)
                .setLayoutBackground(Color.parseColor(info.levelColour))
        }
        findViewById<AppCompatTextView>(R.id.tv_vip_lvl)!!.text = info.starLevel.toPrefixStrFormat(
            "Lv"
        )


        // The voice chip appears only for a positive duration. The chip click toggles playback: it
        // stops if audio is playing, otherwise it starts playing info.voice.
        if (info.duration > 0) {
            findViewById<ShadowLayout>(R.id.sd_mine_voice)!!.visibility = View.VISIBLE
            findViewById<CustomerBoldTextView>(R.id.tv_mine_voice)!!.text =
                info.duration.toPostfixStrFormat("''")
            findViewById<ShadowLayout>(R.id.sd_mine_voice)!!.click { _ ->
                if (voiceController != null) {
                    if (voiceController!!.isPlaying) {
                        // 正在播放点击暂停
                        voiceController?.stop()
                        return@click
                    }
                }
                startAudio(
                    findViewById<CustomerBoldTextView>(R.id.tv_mine_voice)!!.id,
                    findViewById<AppCompatImageView>(R.id.iv_wave),
                    info.voice
                )
            }
        } else {
            findViewById<ShadowLayout>(R.id.sd_mine_voice)!!.visibility = View.GONE
        }



        if (TextUtils.isEmpty(info.starDesc.trim().toString())) {
            findViewById<TextView>(R.id.tv_introduction)!!.visibility = View.GONE
        } else
            findViewById<TextView>(R.id.tv_introduction)!!.visibility = View.VISIBLE

        // When the wrapper is null, null == 0 is false and the live-broadcast branch would run.
        // Both callers set the wrapper first, so this reads info.liveId: 0 draws a plain avatar,
        // and any other value adds the svga asset.
        if (mainPageInfoWrapper?.liveId == 0) {
            findViewById<AvatarMultiView>(R.id.fl_avatar)!!.setData(
                info.starHeadImg,
                info.avatarFrame,
                info.certificationMark
            )

        } else {
            findViewById<AvatarMultiView>(R.id.fl_avatar)!!.setData(
                info.starHeadImg,
                info.avatarFrame,
                info.certificationMark,
                "svga/live_broadcasting.svga"
            )
        }

        findViewById<AvatarMultiView>(R.id.iv_guard)!!.setData(info.clerkHeadImg, "", "")
        // The clerk name is limited to 7 by toLmtStrLenFormat, while create mode passes 8 for the
        // current user's name.
        findViewById<TextView>(R.id.tv_guards_count)!!.text = info.clerkName.toLmtStrLenFormat(
            7
        )
        // Opens the clerk's square main page for info.clerkId after logging the statistics event.
        findViewById<RelativeLayout>(R.id.rl_guard_group)!!.click { _ ->
            StatisticsHelper.trackEvent(617)
            SquareMainPageActivity.start(this, info.clerkId, null)
        }


        // Both the image and its error fallback are the same local drawable, so server data never
        // changes the background.
        ImageLoaderManager.withContext(this@RoleSquareMainPageActivity)
            .loadResource(R.drawable.bg_main_page)
            .setErrorResId(R.drawable.bg_main_page)
            .into(findViewById<ImageView>(R.id.iv_bg))


    }

    /**
     * The spinner is on from the start so it shows during the first load; every load callback
     * turns it off. A pull calls reloadMainPage.
     */
    private fun initSwipeRefreshView() {
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setColorSchemeResources(R.color.normal_yellow)

        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = true

        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setOnRefreshListener {
            reloadMainPage()
        }
        // This listener and the one in initToolbar both receive every app-bar offset change.
        findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                updateSwipeEnabled(
                    appBarLayout, verticalOffset
                )
            })


    }

    /**
     * The fourth argument tells the view model whether the pager has been set up. initView
     * observes getPageInfoRefresh, whose updates go to onPageInfoUpdated.
     */
    private fun reloadMainPage() {
        roleIndexPageViewModel.fetchPageInfo(startKey, startValue, clerkId, ::viewPager.isInitialized)
    }

    /**
     * Pull-to-refresh is enabled only when the app bar is fully expanded at offset 0. Any upward
     * scroll, such as an offset of -1, disables it so the swipe does not compete with collapsing
     * the bar.
     */
    private fun updateSwipeEnabled(appBarLayout: AppBarLayout, verticalOffset: Int) {
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setEnabled(verticalOffset >= 0)

    }



    /**
     * Top padding equal to the status bar height keeps the toolbar content below the status bar.
     * The title starts fully transparent and fades in as the bar collapses.
     */
    private fun initToolbar() {
        findViewById<Toolbar>(R.id.toolbar)!!.setPadding(
            0,
            StatusBarUtils.getStatusBarHeight(this), 0, 0
        )
        findViewById<TextView>(R.id.tv_title_star)!!.alpha = 0f
        findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(
                    appBarLayout, verticalOffset
                )
            })


    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_left)!!.setOnClickListener { onBackClick(it) }
        findViewById<View>(R.id.iv_place_holder)!!.setOnClickListener { openMyInfo(it) }

    }

    /**
     * percent is |offset| / 260, capped at 1. For example, an offset of -130 gives 0.5, which
     * means a background alpha of 127, a title alpha of 0.5 and the white icons. Past 260 pixels
     * the bar is opaque and shows dark icons. At exactly -260 the else branch still runs, giving
     * alpha 255 with the white icons. mutate() keeps the alpha change from reaching other users of
     * the same drawable.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        Log.d("TAG", "offSet = $verticalOffset")
        var percent: Float
        if (Math.abs(verticalOffset) > 260) {
            percent = 1f
            val drawable = findViewById<Toolbar>(R.id.toolbar)!!.background.mutate()
            drawable.alpha = 255
            findViewById<TextView>(R.id.tv_title_star)!!.alpha = percent
            findViewById<ImageView>(R.id.iv_left)!!.setImageResource(R.drawable.back)
            findViewById<ImageView>(R.id.iv_right)!!.setImageResource(R.drawable.icon_follow_more)
        } else {
            percent = Math.abs(verticalOffset) / 260.0f
            val drawable = findViewById<Toolbar>(R.id.toolbar)!!.background.mutate()
            drawable.alpha = (255 * percent).toInt()
            findViewById<TextView>(R.id.tv_title_star)!!.alpha = percent
            findViewById<ImageView>(R.id.iv_left)!!.setImageResource(R.drawable.white_back)
            findViewById<ImageView>(R.id.iv_right)!!.setImageResource(R.drawable.icon_follow_more_white)
        }
    }

    /**
     * Handles refreshed data. It stops the loading indicators in both modes but updates nothing
     * else in create mode. The existing fragments are kept and told to refreshData, and only the
     * title labels are rebuilt; for example, appraisalNum 5 gives "评价(5条)".
     */
    private fun onPageInfoUpdated(info: RoleIndexPageInfo) {
        findViewById<AppCompatImageView>(R.id.iv_loading)!!.visibility = GONE
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
        if (!isCreate) {
            tempPraiseCount = info.appraisalNum
            tabs = arrayOf(
                "动态",
                "评价"
            )
            tabs[1] = "评价(${tempPraiseCount}条)"
            commonNavigator.adapter?.notifyDataSetChanged()
            // isCreate is false on this path, so this equals info.isMe.
            isSelf = info.isMe || isCreate
            mainPageInfoWrapper = info
            initMainPageInfo(info)
            for (index in fragments.indices) {
                fragments[index].refreshData()
            }
        }
    }

    /**
     * Runs once create-mode info arrives, and only then builds the page. initViewPager has to come
     * before initMagicIndicator and setupFragments, and tabs keeps its initial labels, so the
     * review tab shows no count.
     */
    private fun onCreateModeInfoLoaded(info: RoleIndexPageInfo) {
        serviceId = info.serviceId
        findViewById<AppCompatImageView>(R.id.iv_loading)!!.visibility = GONE
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
        findViewById<ShadowLayout>(R.id.publishView)!!.visibility = View.VISIBLE
        findViewById<ShadowLayout>(R.id.publishView)!!.click {
            CosplayCirclePublishActivity.launch(
                this,
                startKey.toString(),
                startValue.toString()
            )
        }

        initToolbar()
        initViewPager()
        initListener()
        initMagicIndicator()
        setupFragments()
    }


    /**
     * Runs when loading fails; the message is not shown, and only the loading indicators are
     * turned off.
     */
    private fun onLoadingFinished(msg: String) {
        findViewById<AppCompatImageView>(R.id.iv_loading)!!.visibility = GONE
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
    }

    /**
     * Builds the visitor page from loaded info. viewPager was already set in initView, so the
     * indicator and fragments can be created here. Own pages hide the bottom chat bar and show the
     * publish button.
     */
    private fun onVisitorInfoLoaded(info: RoleIndexPageInfo) {
        serviceId = info.serviceId
        findViewById<AppCompatImageView>(R.id.iv_loading)!!.visibility = GONE
        findViewById<VpSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isRefreshing = false
        findViewById<CustomerBoldTextView>(R.id.tv_accompany)!!.text = "找Ta陪伴"
        tempPraiseCount = info.appraisalNum
        tabCommend =  "评价(${info.appraisalNum}条)"
        tabs = arrayOf(
            "动态",
            tabCommend
        )
        isSelf = info.isMe || isCreate

        findViewById<ConstraintLayout>(R.id.cl_staff_chat_bottom)!!.visibility = if (isSelf) View.GONE else View.VISIBLE
        findViewById<ShadowLayout>(R.id.publishView)!!.visibility = if (isSelf) VISIBLE else GONE

        mainPageInfoWrapper = info
        initMainPageInfo(info)


        initMagicIndicator()
        setupFragments()

        // Requests the chat status; the result comes back through chatStatusData to
        // onChatStatusLoaded, which decides whether a chat opens.
        findViewById<AppCompatImageView>(R.id.iv_sent_gift)!!.click {
            StatisticsHelper.trackEvent(616)
            conversationViewModel.getChatStatus(clerkId.toString(),true, 0)
        }
        // Uses the serviceId saved from this info, so the order check always refers to the latest
        // loaded service.
        findViewById<ShadowLayout>(R.id.sd_accompany)!!.click {
            StatisticsHelper.trackEvent(615)
            coffeeOrderHelper.checkOrderExist(
                this,
                supportFragmentManager,
                clerkId.toString(),
                serviceId,
                startKey.toString(),
                startValue.toString(),
                true
            )
        }


    }

    /**
     * Registered as a lifecycle observer in initView, so it follows this activity's lifecycle.
     */
    private val coffeeOrderHelper = CoffeeOrderHelper()
    /**
     * Set from the latest loaded info in both modes, and 0 until the first load.
     */
    private var serviceId: Int = 0

    /**
     * Stores the status so that openConsumerChat can read autoGiftPop later. For a clerk, canPost
     * creates the IM group and otherwise a dialog shows the reason; non-clerks go to
     * handleChatStatus. A null status does nothing.
     */
    private fun onChatStatusLoaded(wrapper: ChatStatusWrapper) {
        chatStatus = wrapper.chatStatus
        chatStatus?.let {
            if (it.isClerk) {
                if (it.canPost()) {
                    conversationViewModel.createIMGroup(clerkId.toString())

                } else {
                    // A new dialog is built for each blocked attempt rather than reusing the
                    // shared shieldDialog.
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage(it.reason)
                        setNegativeText("", false)
                        setPositiveText("好的", true)
                        setConfirmListener { s ->
                            dismiss()
                        }
                        show(this@RoleSquareMainPageActivity.supportFragmentManager, "TipDialog")
                    }
                }
            } else {
                handleChatStatus(it)
            }
        }
    }

    private fun initViewPager() {
        viewPager = findViewById(R.id.viewpager)
    }



    /**
     * Rebuilds the fragments list from the current labels: "动态" maps to a dynamic fragment with
     * Int ids, and any other label maps to a praise fragment with String ids. The default two tabs
     * therefore give [dynamic, praise].
     */
    fun setupFragments() {
        fragments.clear()
        tabs.forEach {
            if (it == "动态") {
                fragments.add(CosplayDynamicFragment.newInstance(startKey, startValue, clerkId))
                return@forEach
            }
            fragments.add(
                CosplayPraiseFragment.newInstance(
                    startKey.toString(),
                    startValue.toString(),
                    clerkId.toString()
                )
            )
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                // The publish button shows only on the first page, and only for the user's own
                // page or in create mode.
                if (position == 0 && (isSelf || isCreate)) {
                    findViewById<ShadowLayout>(R.id.publishView)!!.visibility = VISIBLE
                } else {
                    findViewById<ShadowLayout>(R.id.publishView)!!.visibility = GONE
                }
                StatisticsHelper.trackEvent(618)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // With two tabs the limit is 2, so both pages stay alive while switching and neither loses
        // its state.
        viewPager.offscreenPageLimit = tabs.size
        val fragmentAdapter =
            RecommendFragmentAdapter(
                supportFragmentManager,
                fragments as List<BaseFragment>
            )
        viewPager.adapter = fragmentAdapter
    }

    /**
     * Set from info.appraisalNum on each load and lowered by one for each delete event.
     */
    private var tempPraiseCount = 0

    /**
     * An EventBus subscriber, registered in initView and unregistered in onDestroy. It rewrites
     * only label index 1 in place; for example, a count of 5 becomes "评价(4条)" and the navigator
     * redraws.
     */
    @Subscribe
    fun praiseDelEvent(event: CosplayDelEvent) {
        tempPraiseCount -= 1
        tabs[1] = "评价(${tempPraiseCount}条)"
        commonNavigator.adapter.notifyDataSetChanged()
    }

    /**
     * Acts only on RESULT_OK and marks the background dialog as loading first. A picked image has
     * its first path sent to cropping with a 750:394 ratio and request code 1002. The crop result
     * path is then uploaded with startKey and startValue.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            roleBackgroundDialog.setLoading(true)
            when {
                requestCode == REQUEST_CODE_TAKE_IMAGE && data != null -> {
                    val takeImage = AlbumResultHelper.parseResult(data)
                    if (takeImage?.isNotEmpty() == true) {
                        val path = takeImage[0]
                        // An empty first path ends handling here, before cropping starts.
                        if (TextUtils.isEmpty(path)) {
                            return
                        }
                        CropImageActivity.startWithRatio(this@RoleSquareMainPageActivity, path, 750, 394, 1002)

                    }
                }
                requestCode == 1002 -> {
                    val path: String = CropImageActivity.getImagePathResult(data)
                    roleIndexPageViewModel.uploadAndPostBgInfo(startKey, startValue, "", path)

                }
            }

        }
    }

    override fun getLayoutId2(): Int = R.layout.activity_role_square_main_page

    override fun shouldSetStatusBarColor(): Boolean = true

    /**
     * The first observer turns a created IM group into an open chat screen, and the second clears
     * the background dialog's loading state when the background upload reports failure.
     */
    override fun initListener2() {
        conversationViewModel.createIMGroupData.observe(this) {
            openConsumerChat(it)
        }

        roleIndexPageViewModel.getBgInfoFail().observe(this) { result ->
            onBackgroundSaved(result)
        }
    }

    /**
     * The result string is ignored; any result only hides the loading state.
     */
    private fun onBackgroundSaved(result: String) {
        hideBackgroundDialog()
    }

    /**
     * Registers for events and lifecycle, then reads the extras, which default to 0 or false. Next
     * it starts the refresh spinner and observes refreshed data, and finally branches by mode.
     * Visitor mode sets up the toolbar, pager and listeners right away, but create mode waits for
     * onCreateModeInfoLoaded.
     */
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        this@RoleSquareMainPageActivity.lifecycle.addObserver(coffeeOrderHelper)
        startKey = intent.getIntExtra(STAR_KEY, 0)
        startValue = intent.getIntExtra(STAR_VALUE, 0)
        clerkId = intent.getIntExtra(CLERK_ID, 0)
        isCreate = intent.getBooleanExtra(IS_CREATE, false)
        initSwipeRefreshView()
        roleIndexPageViewModel.getPageInfoRefresh().observe(this) {
            onPageInfoUpdated(it)
        }
        if (isCreate) {
            starImg = intent.getStringExtra(STAR_IMG) ?: ""
            starNick = intent.getStringExtra(STAR_NICK) ?: ""
            starIntroduction = intent.getStringExtra(STAR_INTRODUCTION) ?: ""
            starVoice = intent.getStringExtra(STAR_VOICE) ?: ""
            starVoiceTime = intent.getIntExtra(STAR_VOICE_TIME, 0)

            findViewById<CustomerBoldTextView>(R.id.tv_name)!!.text = starNick
            findViewById<TextView>(R.id.tv_introduction)!!.text = starIntroduction

            // In create mode the avatar frame and the guard avatar and name come from the current
            // user, not from the page info.
            findViewById<AvatarMultiView>(R.id.fl_avatar)!!.setData(
                starImg,
                CurrentUser.getCurrentUser().getAvatarPendant(),
                ""
            )

            findViewById<AvatarMultiView>(R.id.iv_guard)!!.setData(CurrentUser.getCurrentUser().headimage, "", "")
            findViewById<TextView>(R.id.tv_guards_count)!!.text = CurrentUser.getCurrentUser().getName().toLmtStrLenFormat(
                8
            )

            // This mirrors the voice chip in initMainPageInfo, but plays the starVoice extra and
            // uses starVoiceTime as the duration.
            if (starVoiceTime > 0) {
                findViewById<ShadowLayout>(R.id.sd_mine_voice)!!.visibility = View.VISIBLE
                findViewById<CustomerBoldTextView>(R.id.tv_mine_voice)!!.text = starVoiceTime.toPostfixStrFormat(
                    "''"
                )

                findViewById<ShadowLayout>(R.id.sd_mine_voice)!!.click {
                    if (voiceController != null) {
                        if (voiceController!!.isPlaying) {
                            // 正在播放点击暂停
                            voiceController?.stop()
                            return@click
                        }
                    }
                    startAudio(
                        findViewById<CustomerBoldTextView>(R.id.tv_mine_voice)!!.id,
                        findViewById<AppCompatImageView>(R.id.iv_wave),
                        starVoice
                    )
                }
            } else {
                findViewById<ShadowLayout>(R.id.sd_mine_voice)!!.visibility = View.GONE
            }

            // Unlike reloadMainPage, the first request passes only three arguments.
            roleIndexPageViewModel.fetchPageInfo(startKey, startValue, clerkId)
            roleIndexPageViewModel.getPageInfoFail().observe(this) {
                onLoadingFinished(it)
            }
            roleIndexPageViewModel.getPageInfo().observe(this) {
                onCreateModeInfoLoaded(it)
            }
        } else {
            // Only visitor mode gives the background dialog its type ids.
            roleBackgroundDialog.setTypeIds(startKey, startValue)

            findViewById<ShadowLayout>(R.id.publishView)!!.click {
                CosplayCirclePublishActivity.launch(
                    this,
                    startKey.toString(),
                    startValue.toString()
                )
            }

            roleIndexPageViewModel.fetchPageInfo(startKey, startValue, clerkId)
            roleIndexPageViewModel.getPageInfoFail().observe(this) {
                onLoadingFinished(it)
            }
            roleIndexPageViewModel.getPageInfo().observe(this) {
                onVisitorInfoLoaded(it)
            }
            conversationViewModel.chatStatusData.observe(this) {
                onChatStatusLoaded(it)
            }

            initToolbar()
            initViewPager()
            initListener()
        }
    }

    /**
     * Unregistering stops praiseDelEvent calls after destruction, and clearing the list drops the
     * fragment references.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        fragments.clear()
    }

    /**
     * Playback pauses when the screen leaves the foreground and is fully stopped in onStop.
     */
    override fun onPause() {
        super.onPause()
        voiceController?.pause()
    }

    override fun onStop() {
        super.onStop()
        voiceController?.stop()
    }

    /**
     * The extra keys are shared by the two route functions and initView, so a key must be changed
     * in one place only.
     */
    companion object {
        private const val STAR_VOICE_TIME = "STAR_VOICE_TIME"
        const val MAIN_PAGE_ALL = "all"
        const val HOBBY_COMMUNITY = "hobby_community"
        private const val REQUEST_CODE_TAKE_IMAGE = 30000
        private const val STAR_KEY = "STAR_KEY"
        private const val STAR_VALUE = "STAR_VALUE"
        private const val CLERK_ID = "CLERK_ID"
        private const val STAR_IMG = "STAR_IMG"
        private const val STAR_NICK = "STAR_NICK"
        private const val STAR_INTRODUCTION = "STAR_INREODUCTION"
        private const val IS_CREATE = "IS_CREATE"
        private const val STAR_VOICE = "STAR_VOICE"
        private val SQUARE_MAIN_PAGE_ACTIVITY_NAME =
            "SquareMainPageActivity"

        /**
         * IS_CREATE is not set here, so the activity opens in visitor mode.
         */
        fun routeActivity(context: Context, starKey: Int, starValue: Int, clerkId: Int) {
            val intent = Intent(context, RoleSquareMainPageActivity::class.java)
            intent.putExtra(STAR_KEY, starKey)
            intent.putExtra(STAR_VALUE, starValue)
            intent.putExtra(CLERK_ID, clerkId)
            context.startActivity(intent)

        }

        /**
         * Passes every extra read by create mode. starVoiceTime defaults to 0, which hides the
         * voice chip.
         */
        fun routeActivityWithInfo(
            context: Context,
            starKey: Int,
            starValue: Int,
            clerkId: Int,
            starImg: String,
            starNick: String,
            starIntroduction: String,
            isCreate: Boolean,
            starVoice: String = "",
            starVoiceTime: Int = 0,
        ) {
            val intent = Intent(context, RoleSquareMainPageActivity::class.java)
            intent.putExtra(STAR_KEY, starKey)
            intent.putExtra(STAR_VALUE, starValue)
            intent.putExtra(CLERK_ID, clerkId)
            intent.putExtra(STAR_IMG, starImg)
            intent.putExtra(STAR_NICK, starNick)
            intent.putExtra(STAR_INTRODUCTION, starIntroduction)
            intent.putExtra(IS_CREATE, isCreate)
            intent.putExtra(STAR_VOICE, starVoice)
            intent.putExtra(STAR_VOICE_TIME, starVoiceTime)
            context.startActivity(intent)

        }
    }

}
