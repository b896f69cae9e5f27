/*
 * Runs one family's group chat screen. It reads the family id, group number and name from its
 * arguments, connects the IM client, and only after the connection succeeds does it place the
 * conversation fragment into its child container. Activity-scoped view models load the family
 * info, members, today's anniversaries and the online count, and the observers in createObserver
 * draw these into the data-bound layout. Incoming messages reach onReceiveMessageListener through
 * a LiveData observed forever; that method plays animations, updates mute and manager state, or
 * closes the activity. EventBus subscribers reload data or send group messages, and lifecycle
 * callbacks report presence through uploadUserInGroup.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import app.crypto.changeVisible
import androidx.core.view.isVisible
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding
import com.ralteto.mobile.hhjz.event.ClickFamilyAdditionalItemEvent
import com.ralteto.mobile.hhjz.event.DeleteFamilyNoticeEvent
import com.ralteto.mobile.hhjz.event.FamilyEditedEvent
import com.ralteto.mobile.hhjz.event.HideFamilyMenuEvent
import com.ralteto.mobile.hhjz.event.InstallFamilySKin
import com.ralteto.mobile.hhjz.event.OpenFamilyRedPacketEvent
import com.ralteto.mobile.hhjz.event.OpenPageEvent
import com.ralteto.mobile.hhjz.event.OutOfFamilyEvent
import com.ralteto.mobile.hhjz.event.ResumeFamilyEvent
import com.ralteto.mobile.hhjz.event.SendFamilyGiftEvent
import com.ralteto.mobile.hhjz.event.SendFamilyGiftEventV2
import com.ralteto.mobile.hhjz.event.SetCPEvent
import com.ralteto.mobile.hhjz.event.SetFamilyNoticeTopEvent
import com.ralteto.mobile.hhjz.event.UpdateFamilyNoticeEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.IMSensitiveHelper
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.conversation.DeleteMsgWindow
import com.ralteto.mobile.hhjz.ui.conversation.bean.ReceiveMessageWrapper
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyAnniversaryPagerAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.AddOrExitFamily
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnimBean
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyWish
import com.ralteto.mobile.hhjz.ui.family.bean.SendGift
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyGuardHelper
import com.ralteto.mobile.hhjz.ui.family.im.FamilyGiftMessage
import com.ralteto.mobile.hhjz.ui.family.im.FamilyImageMessage
import com.ralteto.mobile.hhjz.ui.family.im.FamilyRedPacketMessage
import com.ralteto.mobile.hhjz.ui.family.im.FamilyStatusMessage
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyAdditionalViewModel
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyImViewModel
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyConversationFragment
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushSettingViewModel
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.AsideMessage
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.rong.imkit.manager.AudioPlayManager
import io.rong.imkit.config.RongConfigCenter
import io.rong.imlib.RongIMClient
import com.ralteto.mobile.hhjz.ui.family.im.FamilyGiftMessageProvider
import com.ralteto.mobile.hhjz.ui.family.im.FamilyRedPacketMessageProvider
import com.ralteto.mobile.hhjz.ui.family.im.FamilyImageMessageItemProvider
import com.ralteto.mobile.hhjz.ui.family.im.FamilyVoiceItemProvider
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import luyao.util.ktx.ext.listener.onPageSelected
import org.greenrobot.eventbus.Subscribe

/**
 * The binding receives this instance as familyIMFragment in initView, so layout expressions can
 * call its public on* methods.
 */
class FamilyIMFragment : BaseDbFragment<FragmentFamilyImBinding>() {

    /**
     * True from onSupportVisible until onStop or onSupportInvisible; onHiddenChanged reports
     * leaving the group only while it is false.
     */
    private var isResume = false
    /**
     * The current user's membership, set by the member-info observer; until the first result
     * arrives it is null, and onLevel and onGuardClose then do nothing.
     */
    private var familyMemberInfo: FamilyMember? = null
    /**
     * Starts true, becomes false in onSupportVisible and follows onHiddenChanged;
     * onSupportInvisible reports 0 only while it is true.
     */
    private var isHide = true

    companion object {
        /** the album's answer to 发图片 */
        private const val PICK_PICTURE_REQUEST_CODE = 30002

        /**
         * The keys written here are the ones initData reads back; familyNo travels under
         * "targetId" and is used everywhere as the group conversation id. With isFirstIn left
         * true, the entry effect may be sent once the first member info arrives.
         */
        fun newInstance(
            familyId: String?,
            familyNo: String?,
            familyName: String?,
            isFirstIn: Boolean = true
        ): FamilyIMFragment {
            val bundle = Bundle()
            bundle.putString("family_id", familyId)
            bundle.putString("targetId", familyNo)
            bundle.putString("title", familyName)
            bundle.putBoolean("first_in", isFirstIn)
            val fragment = FamilyIMFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Defaults until initData reads the arguments; familyId is overwritten again whenever the
     * family-info observer fires.
     */
    private var familyId = ""
    private var familyNo = ""
    private var familyName: String? = ""
    private var isFirstIn = true

    /**
     * The adapter holds this same list, so the anniversary observer clears and refills it in place
     * and then notifies, rather than replacing it.
     */
    private val anniversaryData = mutableListOf<FamilyAnniversary.MemberAnniversary>()
    private val familyAnniversaryPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FamilyAnniversaryPagerAdapter(anniversaryData)
    }
    /**
     * cpId is captured at first use, while familyMemberInfo may still be null, so the member
     * observer assigns cpId again on every result.
     */
    private val familyGuardHelper by lazy(LazyThreadSafetyMode.NONE) {
        FamilyGuardHelper(familyMemberInfo?.cpId ?: "")
    }

    /**
     * These activity-scoped view models are shared with other fragments of the same activity, so
     * state set here (managers, mute, overlay, member info) is visible to them.
     */
    private val additionalViewModel: FamilyAdditionalViewModel by activityViewModels()
    private val viewModel: FamilyImViewModel by activityViewModels()
    private val pushSettingViewModel : PushSettingViewModel by activityViewModels()

    /**
     * Created on the first qualifying long press, because it needs the host activity.
     */
    private val deleteMsgWindow: DeleteMsgWindow by lazy(LazyThreadSafetyMode.NONE) {
        DeleteMsgWindow(requireActivity())
    }

    /**
     * Lets the first onSupportVisible skip the member reload that initData has already requested.
     */
    private var isFirstLoad = true

    /**
     * Registered with observeForever in initRongIm and removed in onDestroy; it gets every wrapper
     * the helper posts, and filtering by family happens in onReceiveMessageListener.
     */
    private val onIMMsgObserver = Observer<ReceiveMessageWrapper> {
        Log.d("ConversationActivity", "onReceiveMessageLiveData:$it")
        onReceiveMessageListener(it)
    }

    override fun getResId() = R.layout.fragment_family_im

    /**
     * Exposed to JVM callers under the name familyImViewModel.
     */
    @JvmName("familyImViewModel")
    fun getViewModel() = viewModel

    /**
     * Can change after the family info loads, because the observer replaces it with the server's
     * familyId.
     */
    fun getFamilyId() = familyId

    /** keeps the member as the chat shows it in the local member table */
    fun syncFamilyMember(member: FamilyMember?) = HelperRegistry.getFamilyMemberHelper().insertOrReplace(member)

    /**
     * Looks the member up in the local member table first and falls back to the JSON in
     * userInfo.extra, which the member observer writes through updateUserInfo. The card dialog
     * gets that member's cpId, or an empty one. Returns true whenever called, even when userInfo
     * is null.
     */
    private fun onUserPortraitClick(userInfo: UserInfo?): Boolean {
        StatisticsHelper.trackEvent(642)
        userInfo?.run {
            var familyMember = HelperRegistry.getFamilyMemberHelper().getFamilyMember(userId)
            if (familyMember == null) {
                familyMember = JsonUtils.fromJson(userInfo.extra, FamilyMember::class.java)
            }
            PrivateHomePageCardDialogFragment(
                userId,
                familyId,
                familyNo,
                familyName ?: "",
                familyMember?.cpId ?: ""
            ) {
            }.show(childFragmentManager, "cardInfo")
        }
        return true
    }

    /**
     * 用户进入群聊时发送进群特效消息
     */
    private fun sendEnterFamilyMessage(
        familyMember: FamilyMember?
    ) {
        // Nothing is sent when the member is null or has no effect URL, so members without an
        // entry effect enter silently.
        if (familyMember?.teXiaoUrl == null || familyMember.teXiaoUrl.isEmpty()) return
        // Combines the current user's id, avatar and nick with the member's effect URL, colour and
        // CP name and avatar.
        val enterAnimBean =
            EnterAnimBean(CurrentUser.getUserId().toString(), CurrentUser.getCurrentUser().headimage, CurrentUser.getCurrentUser().nick, familyMember.teXiaoUrl,familyMember.cpName,familyMember.cpAvatar,familyMember.teXiaoColor)
        // Serialised as JSON inside a status message; receivers parse it back in the isEnterFamily
        // branch of onReceiveMessageListener.
        val familyEnterMessage = FamilyStatusMessage.getEnterFamily(JsonUtils.toJson(enterAnimBean))
        RongIMHelper.sendGroupMessage(
            familyNo,
            viewModel.getMyFamilyInfo().get()?.familyName ?: "",
            null,
            null,
            familyEnterMessage,
            Conversation.ConversationType.GROUP,
            null
        )
        Log.d("FamilyIMFragment", "sendEnterFamilyMessage:$enterAnimBean")
        // Played locally right after the send, without waiting for the message to arrive.
        mDatabind.enterAnimMultiView.addEnter(enterAnimBean)
    }

    /**
     * 显示送礼动画
     */
    @Subscribe
    fun sendFamilyGiftEvent(event: SendFamilyGiftEvent) {
        // Shown after 100 ms, and only for events marked giveUser.
        runDelayed(100) {
            if (event.giveUser) {
                mDatabind.familyGiftView.addGift(event.sendGift)
            }
            Log.d("IMChatView", "sendFamilyGiftEvent111")
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment registers still reaches it.
     */
    @Subscribe(sticky = true)
    fun sendFamilyGiftEvent(event: SendFamilyGiftEventV2) {
        runDelayed(500) {
            // Built from the current user as sender and the event's member as recipient, always
            // with count 1; if the gift has no SVG, an empty string is used.
            val sendGift = SendGift(
                CurrentUser.getUserId().toString(),
                CurrentUser.getCurrentUser().name,
                event.member.memberName,
                event.gift.giftName,
                1,
                event.gift.giftSvg ?: "",
                event.gift.giftImg,
                familyMemberInfo?.cpName ?: "",
                event.member.cpName
            )
            mDatabind.familyGiftView.addGift(sendGift)
            Log.d("IMChatView", "sendFamilyGiftEvent222")
        }
        // Removed at once, while the animation still runs 500 ms later, so a later registration
        // does not replay the same gift.
        EventBusHelper.removeStickyEvent(event)
    }

    /**
     * 显示寄愿消息
     */
    private fun sendWish(wish: FamilyWish?) {
        // Any playing audio is stopped before the wish overlay starts, even when wish is null.
        AudioPlayManager.getInstance().stopPlay()
        wish?.let {
            // Marks the shared overlay as visible, and replaces the root view's touch interceptor
            // for as long as the wish view runs.
            additionalViewModel.overlayVisible.value = true
            mDatabind.familyRootView.setOnInterceptTouch {

            }
            // The completion callback of the wish view sets the root's interceptor again.
            mDatabind.familyWishView.start(wish) {
                mDatabind.familyRootView.setOnInterceptTouch {

                }
            }
        }
    }

    /**
     * Called from initRongIm and from every onSupportVisible, so this fragment's portrait and
     * long-press handlers are set again each time it becomes visible.
     */
    private fun setConversationClickListener() {
        RongIMHelper.setConversationListener(
            { onUserPortraitClick(it) },
            { message, targetView -> onMessageLongClick(message, targetView) }
        )
    }

    /**
     * When the panel opens, activeView is hidden if it is showing; when the panel closes,
     * activeView is shown. The change happens after 200 ms, and runCatching swallows any exception
     * thrown by that delayed block.
     */
    fun showOrHideActiveView(panelShow: Boolean) {
        runDelayed(200) {
            runCatching {
                if (panelShow) {
                    if (mDatabind.activeView.isVisible) {
                        mDatabind.activeView.changeVisible(false)
                    }
                } else {
                    mDatabind.activeView.changeVisible(true)
                }
            }
        }
    }

    // 礼物、红包消息不能撤回
    private fun showRecallView(message: Message?): Boolean {
        // Recall is offered only for a non-null message that is neither a gift nor a red packet,
        // and only when the user sent it or is leader or manager. For example, a manager pressing
        // another member's text gets recall, while a plain member pressing the same text does not.
        if (message == null) return false
        if (message.content is FamilyGiftMessage || message.content is FamilyRedPacketMessage) return false
        val familyMember = viewModel.getFamilyUserInfo().get()
        return message.senderUserId == CurrentUser.getUserId().toString() || familyMember?.isLeader() == true || familyMember?.isManager() == true
    }

    /**
     * The IM setup and every data request start here; the push-setting check waits 2 s.
     */
    override fun initData() {
        super.initData()
        familyId = arguments?.getString("family_id") ?: ""
        familyNo = arguments?.getString("targetId") ?: ""
        familyName = arguments?.getString("title") ?: ""
        // When arguments exist but lack the key, Bundle.getBoolean returns false; the fallback
        // true applies only when arguments is null.
        isFirstIn = arguments?.getBoolean("first_in") ?: true
        // The name shown in the header is the family name shortened by CjkTextUtils.ellipsize with
        // a limit of 10.
        mDatabind.familyNameText.text = CjkTextUtils.ellipsize(familyName, 10, true)
        //初始化IM
        initRongIm()

        //初始化业务逻辑
        viewModel.getFamilyInfo(familyId, familyNo)
        viewModel.getAllFamilyMember(familyId, familyNo)
        viewModel.getCurrentDayAnniversary(familyId, familyNo)
        viewModel.getFamilyOnlineCount(familyId, familyNo)
        viewModel.getFamilyMemberInfo(familyId, CurrentUser.getUserId().toString(), familyNo, true)
        additionalViewModel.refreshManagers(familyId, familyNo)

        runDelayed(2000) { pushSettingViewModel.checkFamilyIsOpen( familyNo)}
    }

    override fun initView(savedInstanceState: Bundle?) {
        // registerIfNotRegistered keeps a second initView from registering this fragment twice.
        EventBusHelper.registerIfNotRegistered(this)
        // Registered as a lifecycle observer so the entry-animation view receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(mDatabind.enterAnimMultiView)
        setStatusBarTopMargin(mDatabind.headerView)
        mDatabind.familyIMFragment = this
        mDatabind.viewPager.adapter = familyAnniversaryPagerAdapter
        mDatabind.indicator.setViewPager(mDatabind.viewPager)
        // The indicator's data observer is attached to the adapter, so each notifyDataSetChanged
        // also refreshes the indicator.
        familyAnniversaryPagerAdapter.registerDataSetObserver(mDatabind.indicator.dataSetObserver)
        familyAnniversaryPagerAdapter.setOnItemClick {
            //点击纪念日消息预留
        }
        familyAnniversaryPagerAdapter.setOnAvatarClick {
            PrivateHomePageCardDialogFragment(
                it.userId,
                familyId,
                familyNo,
                familyName ?: "",
                it.cpId
            ) {
            }.show(childFragmentManager, "cardInfo")
        }
        // The page index is used directly on anniversaryData, which is correct as long as the list
        // and the adapter stay the same. Wedding days tint the notice #FDEFF7; all other
        // anniversaries tint it #FFF5E4.
        mDatabind.viewPager.onPageSelected {
            val color = if (anniversaryData[it].isWeddingDay()) {
                Color.parseColor("#FDEFF7")
            } else {
                Color.parseColor("#FFF5E4")
            }
            mDatabind.anniversaryNoticeView.setBackgroundColor(color)
        }
    }

    override fun createObserver() {
        // a manager's mute, or its end, is told to the group
        additionalViewModel.tabooResult.observe(this) { if (it.isSuccess) sendToGroup(FamilyStatusMessage.obtain(FamilyStatusMessage.TABOO, "")) }
        additionalViewModel.cancelTabooResult.observe(this) {
            if (it.isSuccess) sendToGroup(FamilyStatusMessage.obtain(FamilyStatusMessage.TABOO_CANCEL, ""))
        }
        // With an empty list the notice is hidden. One anniversary shows the notice without an
        // indicator, and two or more show both.
        viewModel.getCurrentDayAnniversary().observe(this) {
            anniversaryData.clear()
            anniversaryData.addAll(it)
            familyAnniversaryPagerAdapter.notifyDataSetChanged()
            mDatabind.anniversaryNoticeView.changeVisible(anniversaryData.isNotEmpty())
            mDatabind.indicator.changeVisible(anniversaryData.size > 1)
        }
        viewModel.getFamilyOnlineResult().observe(this) {
            mDatabind.noticeView.text = "${it}人在线"
        }
        viewModel.getFamilyInfo().observe(this) {
            mDatabind.familyInfo = it
            // Keeps familyId in line with the loaded info, so later requests use the server's id.
            familyId = it.familyId
        }
        // Member results update the field, the binding and the shared view model, and refresh the
        // IM user info with the member as JSON extra, which is what onUserPortraitClick reads
        // back.
        viewModel.getFamilyMemberInfo().observe(this) { memberInfo ->
            familyMemberInfo = memberInfo.familyMember
            mDatabind.familyMember = memberInfo.familyMember
            viewModel.getFamilyUserInfo().set(memberInfo.familyMember)
            viewModel.isCPChange().set(memberInfo.isCPChange)
            memberInfo.familyMember?.let { RongIMHelper.updateUserInfo(memberInfo.userId, it.memberName, Uri.parse(it.memberHead), JsonUtils.toJson(it)) }
            // The entry effect needs two things: the result must be flagged first load, and the
            // fragment must have been opened with first_in. launchWhenStarted holds the 200 ms
            // delay and the send until the fragment is started.
            if (memberInfo.isFirstLoad && isFirstIn) {
                lifecycleScope.launchWhenStarted {
                    delay(200)
                    withContext(Dispatchers.Main) {
                        sendEnterFamilyMessage(memberInfo.familyMember)
                    }
                }
            }
            // Reassigned on every result, because the lazy helper took cpId when it was first
            // created.
            familyGuardHelper.cpId = memberInfo.familyMember?.cpId ?: ""
            memberInfo.familyMember?.let {
                // Whether the member has days decides if the day-guard view is shown or dismissed.
                val hasDays = it.hasDays()
                familyGuardHelper.showOrDismissDayGuardView(hasDays, mDatabind.dayGuardView)
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        Log.d("FamilyIMFragment", "onSupportVisible")
        isResume = true
        isHide = false
        // Only later visits reload member info, picking up changes made on screens opened from
        // here.
        if (isFirstLoad) {
            isFirstLoad = false
        } else {
            viewModel.getFamilyMemberInfo(familyId, CurrentUser.getUserId().toString(), familyNo, false)
        }
        // Reports presence 1; onStop, onSupportInvisible and onHiddenChanged report 0.
        viewModel.uploadUserInGroup(1)
        setConversationClickListener()
        EventBusHelper.postEvent(ResumeFamilyEvent())
    }

    /** 更多's items (AdditionalFragment), each for the family's group */
    @Subscribe
    fun clickFamilyAdditionalItemEvent(event: ClickFamilyAdditionalItemEvent) {
        // Voice toggles input in the child conversation fragment, if it is present. Picture opens
        // the album for a single photo without the camera. Mute toggles through the view model,
        // and its result is handled in createObserver. Wish and oath dialogs send their result to
        // the group. Any other kind does nothing.
        when {
            event.isVoice() -> (childFragmentManager.findFragmentById(R.id.conversationLayout) as? FamilyConversationFragment)?.switchVoiceInput()
            event.isPic() -> AlbumActivity.openAlbum(this, OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).showCamera(false).build(),
                PICK_PICTURE_REQUEST_CODE)
            event.isTaboo() -> additionalViewModel.switchTaboo(familyId, familyNo)
            event.isWish() -> FamilyWishDialogFragment(familyId) { sendToGroup(FamilyStatusMessage.obtain(FamilyStatusMessage.WISH, JsonUtils.toJson(it))) }
                .show(childFragmentManager, "wish")
            event.isOath() -> FamilyOathDialogFragment(familyId, familyNo) { sendToGroup(TextMessage.obtain(it)) }.show(childFragmentManager, "oath")
        }
    }

    /** the picked picture, uploaded to the files domain, goes to the group as the family's picture message */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The path is parsed before the request code is checked, and only the first selected path
        // is used.
        val path = AlbumResultHelper.parseResult(data).firstOrNull()
        if (requestCode != PICK_PICTURE_REQUEST_CODE || path == null) return
        // A bounds-only decode reads the width and height without loading the pixels. If decoding
        // fails, Android sets outWidth to -1.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(path, it) }
        // The upload key is RECORD_DIR plus a generated image file name. Success moves to the main
        // thread to send the image message with the measured size, and failure shows the error as
        // a toast.
        QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + FileNameUtil.generateImageFileName(path), object : QiniuUploader.ResultCallback {
            override fun succeed(url: String) = runOnMainThread {
                sendToGroup(FamilyImageMessage.obtainV2(Uri.parse(url), size.outWidth, size.outHeight, FamilyImageMessage.IMAGE))
            }

            override fun fail(error: String?) = ToastUtils.show(error)
        })
    }

    /**
     * Every group send from this fragment targets familyNo with only the content set.
     */
    private fun sendToGroup(content: MessageContent) =
        RongIMHelper.sendGroupMessage(familyNo, null, null, null, content, Conversation.ConversationType.GROUP, null)

    /** 点开红包消息：拆红包弹窗，从它查看领取详情 */
    @Subscribe
    fun openFamilyRedPacketEvent(event: OpenFamilyRedPacketEvent) {
        // Once the red packet is opened, the dialog's callback pushes the detail page for the same
        // id.
        OpenRedPacketDialog(familyId, familyNo, event.redPacketId) {
            start(FamilyRedPacketDetailFragment.newInstance(event.redPacketId))
        }.show(childFragmentManager, "openRedPacket")
    }

    @Subscribe
    fun deleteFamilyNoticeEvent(event: DeleteFamilyNoticeEvent) {
        // Deleting, editing or pinning a notice, and editing the family, all end in this same
        // family-info reload, whose observer rebinds familyInfo.
        viewModel.getFamilyInfo(familyId, familyNo)
    }

    @Subscribe
    fun editFamilyNoticeEvent(event: UpdateFamilyNoticeEvent) {
        viewModel.getFamilyInfo(familyId, familyNo)
    }

    @Subscribe
    fun installFamilySKin(event: InstallFamilySKin) {
        // Installing a skin and setting a CP both reload member info with isCPChange set, and the
        // observer copies that flag into the view model.
        viewModel.getFamilyMemberInfo(familyId, CurrentUser.getUserId().toString(), familyNo, isCPChange = true)
    }

    @Subscribe
    fun setCPEvent(event: SetCPEvent) {
        viewModel.getFamilyMemberInfo(familyId, CurrentUser.getUserId().toString(), familyNo, isCPChange = true)
    }

    @Subscribe
    fun updateFamilyEvent(event: FamilyEditedEvent) {
        viewModel.getFamilyInfo(familyId, familyNo)
    }

    @Subscribe
    fun setFamilyNoticeTopEvent(event: SetFamilyNoticeTopEvent) {
        viewModel.getFamilyInfo(familyId, familyNo)
    }

    override fun onDestroy() {
        // Unread messages are cleared before super.onDestroy.
        viewModel.clearUnreadMessageCount(familyId, familyNo)
        super.onDestroy()
        EventBusHelper.unregister(this)
        // observeForever is not bound to a lifecycle, so without this removal the observer would
        // outlive the fragment.
        RongIMHelper.receiveMessageLiveData.removeObserver(onIMMsgObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("FamilyIMFragment", "onHiddenChanged--isResume:$isResume,hidden:$hidden")
        isHide = hidden
        // Leaving is reported when the fragment is hidden while not resumed; being hidden while
        // resumed leaves presence unchanged.
        if (!isResume && hidden) {
            viewModel.uploadUserInGroup(0)
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d("FamilyIMFragment", "onStart")
    }

    override fun onStop() {
        super.onStop()
        isResume = false
        // Every stop reports 0, whatever the hidden state.
        viewModel.uploadUserInGroup(0)
        Log.d("FamilyIMFragment", "onStop")
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        isResume = false
        // isHide is true before the first visibility or after onHiddenChanged(true); only in that
        // case is 0 reported here.
        if (isHide) {
            viewModel.uploadUserInGroup(0)
        }
        Log.d("FamilyIMFragment", "onSupportInvisible--isResume:$isResume,hidden:$isHide")
    }

    /**
     * Runs from the connect success callback. The provider check looks only for the gift provider,
     * so repeated calls do not add the four row providers twice. replace keeps just one
     * conversation fragment in the container.
     */
    private fun addConversationFragment() {
        // the family's own messages and their rows (gifts, red packets, pictures), once
        RongIMClient.registerMessageType(listOf(FamilyImageMessage::class.java, FamilyGiftMessage::class.java,
            FamilyRedPacketMessage::class.java, FamilyStatusMessage::class.java))
        RongConfigCenter.conversationConfig().run {
            if (messageListProvider.none { it is FamilyGiftMessageProvider }) {
                addMessageProvider(FamilyGiftMessageProvider())
                addMessageProvider(FamilyRedPacketMessageProvider())
                addMessageProvider(FamilyImageMessageItemProvider())
                addMessageProvider(FamilyVoiceItemProvider())
            }
        }
        RongIMHelper.registerReceiveMessageListener()
        val conversationFragment = FamilyConversationFragment.newInstance(familyId, familyNo)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.conversationLayout, conversationFragment)
        transaction.commit()
    }

    /**
     * Opens the manager page. Like onSkin, onLevel, onLine and onNotice, it also posts
     * OpenPageEvent.
     */
    fun onSetting() {
        start(FamilyMangerFragment.newInstance(familyId))
        EventBusHelper.postEvent(OpenPageEvent())
        StatisticsHelper.trackEvent(641)
    }

    fun onSkin() {
        // The cpId comes from the shared view model and is empty before member info loads; cpType
        // is always 1.
        val memberId = viewModel.getFamilyUserInfo().get()?.cpId ?: ""
        start(FamilyMarketFragment.newInstance(cpId = memberId, cpType = 1))
        EventBusHelper.postEvent(OpenPageEvent())
        StatisticsHelper.trackEvent(640)
    }

    /** 周年纪念 **/
    fun onAnniversary() {
        start(AnniversaryFragment.newInstance(familyId, familyNo))
    }

    fun onLevel() {
        // Without member info nothing opens, but OpenPageEvent is still posted.
        familyMemberInfo?.run {
            FamilyCPHomeActivity.start(requireContext(), userId, cpId)
        }
        EventBusHelper.postEvent(OpenPageEvent())
    }

    fun onBack() {
        // The keyboard is hidden before leaving, if it is showing.
        if (KeyboardUtils.isKeyboardShowing(requireActivity())) {
            KeyboardUtils.hideKeyboard(requireActivity())
        }
        navigateUp()
    }

    fun onGuardClose() {
        // Acts only once member info has loaded.
        familyMemberInfo?.run {
            familyGuardHelper.closeDayGuardView(mDatabind.dayGuardView)
        }
    }

    fun onLine() {
        start(FamilyOnlineFragment.newInstance(familyId))
        EventBusHelper.postEvent(OpenPageEvent())
    }

    fun onLuckyPlate() {
        // The lucky plate page is opened with the H5 link from the online config.
        val h5AnswerLink = OnlineConfig.getInstance().getH5AnswerLink()
        LuckyPlateDialogActivity.startActivity(requireContext(), h5AnswerLink)
    }

    fun onNotice() {
        val familyMember = viewModel.getFamilyUserInfo().get()
        // Leaders and managers open the notice page with manager rights; everyone else opens it
        // without them.
        val isManager = familyMember?.isLeader() == true || familyMember?.isManager() == true
        start(FamilyNoticeMainFragment.newInstance(familyId,isManager))
        EventBusHelper.postEvent(OpenPageEvent())
    }

    /**
     * Returns true on every path, so each long press counts as handled. No menu appears for a null
     * message, an aside message, a red packet, or an image still sending.
     */
    private fun onMessageLongClick(message: Message?, targetView: View?): Boolean {
        if (message == null) {
            return true
        }
        if (message.content is AsideMessage) return true
        if(message.content is FamilyRedPacketMessage) return true

        if(message.content is FamilyImageMessage) {
            Log.d("FamilyIMFragment",message.sentStatus.toString())
            if(message.sentStatus == Message.SentStatus.SENDING){
                return true
            }
        }
        EventBusHelper.postEvent(HideFamilyMenuEvent())
        // Positions the window relative to the bubble. For a view 400 wide and 120 high the
        // offsets are x = 400/2-100 = 100 and y = -(120+100) = -220, which places it above the
        // bubble.
        deleteMsgWindow.showAsDropDown(targetView!!, targetView.measuredWidth / 2-100,
            -(targetView.measuredHeight+100),Gravity.TOP)
        // The recall label, its visibility and the handlers are set after the window is shown.
        deleteMsgWindow.recallText = getRecallText(message)
        deleteMsgWindow.showRecall = showRecallView(message)
        deleteMsgWindow.showReply = true
        // Deletes just this message from the group conversation, with an empty completion
        // callback.
        deleteMsgWindow.onDelete = {
            RongIMHelper.deleteMessages(familyNo, arrayOf(message), Conversation.ConversationType.GROUP) {

            }
        }

        // Recall is handed to RecallPermissionCheck, together with the message and this fragment.
        deleteMsgWindow.onRecall = RecallPermissionCheck(message, this)//撤回
        deleteMsgWindow.onReply={//回复

        }

        return true
    }

    private fun getRecallText(message: Message?): String {
        // A manager or leader pressing another member's message sees "撤回成员消息"; every other case,
        // null included, sees "撤回".
        if (message == null) return "撤回"
        val familyMember = viewModel.getFamilyUserInfo().get()
        val isManager = familyMember?.isLeader() == true || familyMember?.isManager() == true
        val senderId = message.senderUserId == CurrentUser.getUserId().toString()
        return if (isManager && !senderId) "撤回成员消息" else "撤回"
    }

    private fun initRongIm() {
        RongIMHelper.ConversationInit.initConversation(requireContext())
        // The conversation fragment and the unread clearing wait for a successful connection; the
        // failure callback is empty.
        RongIMHelper.connect({
            addConversationFragment()
            viewModel.clearUnreadMessageCount(familyId, familyNo)
        }, {
        })
        setConversationClickListener()
        RongIMHelper.updateGroupUser(
            familyNo,
            CurrentUser.getUserId().toString(),
            CurrentUser.getCurrentUser().nick
        )
        IMSensitiveHelper().init()
        // Resetting the LiveData before observing means the value delivered at once on
        // registration is this empty wrapper, which onReceiveMessageListener ignores, so a message
        // left over from earlier is not replayed.
        RongIMHelper.receiveMessageLiveData.value = ReceiveMessageWrapper(null, 0, false, offline = false)
        RongIMHelper.receiveMessageLiveData.observeForever(onIMMsgObserver)
    }

    private fun onReceiveMessageListener(it: ReceiveMessageWrapper) {
        // For any online group message whose target starts with "F" or "f", this family's unread
        // count is cleared, even when the message belongs to another group.
        if (it.message?.conversationType == Conversation.ConversationType.GROUP) {
            val isGroupConversation = it.message.targetId.startsWith("F", ignoreCase = true)
            if (!it.offline && isGroupConversation) {
                viewModel.clearUnreadMessageCount(familyId, familyNo)
            }
        }
        if (it.message == null) return
        // Past this point only messages for this family's group are handled, and in every branch
        // offline messages are skipped.
        if (it.message.targetId != familyNo) return
        if (it.message.content is FamilyGiftMessage && !it.offline) {
            val giftMessage = it.message.content as FamilyGiftMessage
            // Sender and recipient names are taken from the local member table first and from the
            // message's fields when the table has no entry.
            val senderMember =
                HelperRegistry.getFamilyMemberHelper().getFamilyMember(giftMessage.senderId)
            val senderName =
                if (senderMember == null) giftMessage.senderName else senderMember.memberName
            val senderCpName =
                if (senderMember == null) giftMessage.senderCpName else senderMember.cpName
            val recipientMember =
                HelperRegistry.getFamilyMemberHelper().getFamilyMember(giftMessage.targetId)
            val recipientName =
                if (recipientMember == null) giftMessage.targetName else recipientMember.memberName
            val recipientCpName =
                if (recipientMember == null) giftMessage.targetCpName else recipientMember.cpName

            // Always counted as one gift.
            val sendGift = SendGift(
                giftMessage.senderId,
                senderName,
                recipientName,
                giftMessage.giftName,
                1,
                giftMessage.giftSvg,
                giftMessage.giftImage,
                senderCpName,
                recipientCpName
            )
            mDatabind.familyGiftView.addGift(sendGift)
        }else if (it.message.content is FamilyStatusMessage && !it.offline) {
            val familyStatusMessage = it.message.content as FamilyStatusMessage
            // Entry messages carry the EnterAnimBean JSON written by sendEnterFamilyMessage.
            if (familyStatusMessage.isEnterFamily()) {
                val enterAnimBean =
                    JsonUtils.fromJson(familyStatusMessage.value, EnterAnimBean::class.java)
                mDatabind.enterAnimMultiView.addEnter(enterAnimBean)
            } else if (familyStatusMessage.isUserInfoRefresh()) {
                // A refreshed member replaces the local row, and FamilyEditedEvent triggers the
                // family-info reload.
                val familyMember = JsonUtils.fromJson(familyStatusMessage.value, FamilyMember::class.java)
                HelperRegistry.getFamilyMemberHelper().insertOrReplace(familyMember)
                EventBusHelper.postEvent(FamilyEditedEvent())
            } else if(familyStatusMessage.isFrozen()){
                ToastUtils.show("梦女群已冻结")
                EventBusHelper.postEvent(OutOfFamilyEvent())
                requireActivity().finish()
            } else if (familyStatusMessage.isTaboo()) {
                // Sets the shared mute flag that the mute result observers announce.
                additionalViewModel.tabooEnabled.set(true)
                Log.d("FamilyIMFragment", "管理员已开启禁言")
            } else if (familyStatusMessage.isTabooCancel()) {
                additionalViewModel.tabooEnabled.set(false)
                Log.d("FamilyIMFragment", "管理员已解除禁言")
            } else if (familyStatusMessage.isWish()) {
                val familyWish = JsonUtils.fromJson(familyStatusMessage.value, FamilyWish::class.java)
                // A wish is shown only to the user it targets.
                if (familyWish != null &&  familyWish.targetUserId == CurrentUser.getUserId().toString())
                {
                    sendWish(familyWish)
                }
            } else if (familyStatusMessage.isManager()) {
                // The value holds comma-separated user ids, and the update runs only when the
                // current user is in the list. For example, "12,34" received by user 34 refreshes
                // the managers, sets managerChanged to true and reloads member info.
                if (familyStatusMessage.value.split(",")
                        .contains(CurrentUser.getUserId().toString())
                ) {
                    additionalViewModel.refreshManagers(familyId,familyNo)
                    additionalViewModel.managerChanged.value = true
                    viewModel.getFamilyMemberInfo(familyId, CurrentUser.getUserId().toString(), familyNo, false)
                }
            } else if (familyStatusMessage.isUnManager()) {
                // Same check as for promotion, but managerChanged becomes false.
                if (familyStatusMessage.value.split(",")
                        .contains(CurrentUser.getUserId().toString())
                ) {
                    additionalViewModel.refreshManagers(familyId,familyNo)
                    additionalViewModel.managerChanged.value = false
                    viewModel.getFamilyMemberInfo(familyId, CurrentUser.getUserId().toString(), familyNo, false)
                }
            }
            Log.d(
                "FamilyIMFragment",
                "familyNotice:${familyStatusMessage},offline:${it.offline}，left:${it.left}"
            )
        }else if (it.message.content is AsideMessage && !it.offline) {
            val asideMessage = it.message.content as AsideMessage
            // The aside value is parsed once and then used by the add and remove branches.
            val addOrExitFamily = JsonUtils.fromJson(asideMessage.value, AddOrExitFamily::class.java)
            if (asideMessage.isAddedFamily()) {
                // When someone joins, their member info is fetched through the view model.
                viewModel.getOtherMemberInfo(addOrExitFamily, familyId, familyNo)
            } else if (asideMessage.isDeletedFromFamily()) {
                // Only removal of the current user closes the screen; removal of others changes
                // nothing here.
                if (addOrExitFamily.containsId(CurrentUser.getUserId().toString())) {
                    ToastUtils.show("你已被移除梦女群")
                    EventBusHelper.postEvent(OutOfFamilyEvent())
                    requireActivity().finish()
                }
            } else if(asideMessage.isDismissFamily()){
                // Dissolving and freezing both close the screen the same way removal does.
                ToastUtils.show("梦女群已解散")
                EventBusHelper.postEvent(OutOfFamilyEvent())
                requireActivity().finish()
            }else if(asideMessage.isFrozenFamily()){
                ToastUtils.show("梦女群已冻结")
                EventBusHelper.postEvent(OutOfFamilyEvent())
                requireActivity().finish()
            }
        }
    }
}
