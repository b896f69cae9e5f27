/*
 * Runs a one-to-one chat screen: it reads the partner id, title, conversation type and gift flag
 * from the launching intent, then connects the IM client and, once connected, swaps in the message
 * fragment and syncs the notification switch. It then requests the partner's profile, block state,
 * intimacy and CP group eligibility from the view models, and the LiveData observers set up in
 * addSubscribe write those results into the header: CP value, avatars, the add-friend bar and the
 * online subtitle. Incoming private messages reach the activity through RongIMHelper's receive
 * LiveData and refresh intimacy and local CP state. EventBus events from elsewhere do the same
 * after gifts or CP requests. Subclasses adjust layout and navigation through the open hooks.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lihang.ShadowLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.event.AddFriendCpEvent
import com.ralteto.mobile.hhjz.event.IMGiftSendEvent
import com.ralteto.mobile.hhjz.event.RefreshMsgExpansionEvent
import com.ralteto.mobile.hhjz.event.RealFriendRepository
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.IMSensitiveHelper
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.conversation.bean.ClearIM
import com.ralteto.mobile.hhjz.ui.conversation.bean.FamilyInviteMessage
import com.ralteto.mobile.hhjz.ui.conversation.bean.GiftMessage
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMShield
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMUser
import com.ralteto.mobile.hhjz.ui.conversation.bean.PrivateIntimacy
import com.ralteto.mobile.hhjz.ui.conversation.bean.RealFriendBean
import com.ralteto.mobile.hhjz.ui.conversation.bean.ReceiveMessageWrapper
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcCpHomeActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckCreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.MessageUid
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle
import com.ralteto.mobile.hhjz.ui.cosplay.helper.addCP
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.family.im.FamilyStatusMessage
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.BindOrUpdateMobileActivity
import com.ralteto.mobile.hhjz.ui.mine.bean.ImNoticeSwitch
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushSettingViewModel
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.im.ServiceRecommendView
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import com.umeng.socialize.UMShareAPI
import io.rong.imkit.feature.mention.IExtensionEventWatcher
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import app.crypto.changeVisible
import org.greenrobot.eventbus.Subscribe
import com.nex3z.flowlayout2.R

/**
 * Open so that variants can override the hooks showSweetness, canSetTopMargin, getBackgroundRadius
 * and canEnterSquareMainPage without touching the IM wiring.
 */
open class ConversationActivity : BaseActivity() {
    /**
     * Activity-scoped view model used both for the CP group check in mainLogic and for the addCP
     * call from the organizeCp button.
     */
    private val viewModel: OcYcCpViewModel by viewModels()
    /**
     * Chat partner id taken from the TARGET_ID extra, or empty when the extra is missing; it is
     * the key for every per-partner request and for filtering incoming messages.
     */
    protected var userId: String = ""
    /**
     * Last intimacy result, stored by updateIntimacyView.
     */
    private var intimacy: PrivateIntimacy? = null
    private var autoOpenGift: Boolean = false
    /**
     * One popup instance reused across long presses; its onDelete and onRecall callbacks are
     * reassigned on every long press so they act on the message just pressed.
     */
    private val deleteMsgWindow: DeleteMsgWindow by lazy { DeleteMsgWindow(this) }
    private val pushSettingViewModel by lazy {
        ViewModelProvider(this).get(PushSettingViewModel::class.java)
    }
    private val shieldDialog by lazy {
        TipDialog()
    }
    private val bindingMobileDialog by lazy {
        TipDialog()
    }
    /**
     * Starts as the lowercase private type name but initView overwrites it with the extra, or with
     * an empty string when the extra is absent.
     */
    private var conversationType = Conversation.ConversationType.PRIVATE.name.lowercase()
    /**
     * Filled from two sources, updateUserInfo (from isFriend) and updateFriendState (after an
     * add/cancel call); the add button and the settings dialog read whichever arrived last.
     */
    private var friendState : RealFriendBean ? = null
    /**
     * Cached partner profile; setCPAndUpdateLocal mutates it and pushes it back into the IM user
     * cache.
     */
    private var userInfo: IMUser? = null
    protected val conversationViewModel by lazy {
        ViewModelProvider(this).get(ConversationViewModel::class.java)
    }
    /**
     * Built on the first settings click, so it captures the userId that initView already set.
     */
    private val imSettingDialog by lazy {
        IMSettingDialog(userId = userId)
    }

    /**
     * Shows or hides the sweetness header according to the showSweetness hook.
     */
    private fun setSweetness() {
        val fl = findViewById<ShadowLayout>(R.id.sweetnessParent)
        fl.changeVisible(showSweetness())
    }

    open fun showSweetness() = true
    open fun canSetTopMargin() = true
    /**
     * Pushes the title bar below the status bar by its height; the cast assumes the title bar sits
     * in a LinearLayout.
     */
    private fun setTitleTopMargin() {
        if (canSetTopMargin()) {
            val marginTop = DensityUtils.getStatusBarHeight(this)
            val titleBar = findViewById<View>(R.id.titleBar)
            val lpl = (titleBar.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = marginTop
            }
            titleBar.layoutParams = lpl
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_conversation
    }

    /**
     * Reads the intent extras before building the title, so initTitleView and the later requests
     * see the final userId.
     */
    override fun initView() {
        userId = intent.getStringExtra(TARGET_ID) ?: ""
        autoOpenGift = intent.getBooleanExtra(AUTO_OPEN_GIFT, false)
        conversationType = intent.getStringExtra(CONVERSATION_TYPE) ?: ""
        val title = intent.getStringExtra("title") ?: ""
        Log.d("ConversationActivity", "title:$title,userId:$userId")
        initTitleView(title)
        setBackgroundRadius()
        setSweetness()
    }

    /**
     * Keeps the view model's connectivity flag and the offline banner in step; the banner is shown
     * while the network is unavailable and hidden once it returns.
     */
    override fun onNetChange(netWorkState: Int) {
        super.onNetChange(netWorkState)
        conversationViewModel.isNetConnect.set(NetworkUtils.isAvailable(netWorkState))
        val error = findViewById<TextView>(R.id.tvErrorNet)
        Log.d("ConversationActivity", "tvErrorNet :" + (error == null))
        if (NetworkUtils.isAvailable(netWorkState)) {
            findViewById<TextView>(R.id.tvErrorNet)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvErrorNet)?.visibility = View.VISIBLE
        }
    }

    open fun getBackgroundRadius() = 0

    /**
     * The first two corner arguments get the hook's radius and the last two are 0; with the
     * default hook every corner is square.
     */
    private fun setBackgroundRadius() {
        findViewById<ShadowLayout>(R.id.rootView).setSpecialCorner(
            getBackgroundRadius(),
            getBackgroundRadius(),
            0,
            0
        )
    }


    /**
     * Shortens the intent title with CjkTextUtils.ellipsize using a limit of 6, wires the settings
     * and back buttons, and sets the friend and CP button listeners.
     */
    private fun initTitleView(title: String) {
        setTitleText(CjkTextUtils.ellipsize(title, 6, true))
        TextViewUtils2.setBold(titleView)
        setSaveIcon(R.drawable.icon_setting)
        setSaveClickListener {
            onSettingClick(it)
        }
        setBackClickListener {
            onBackClick(it)
        }
        // Ignored until friendState has arrived from either the profile or the friend-toggle
        // response.
        findViewById<TextView>(R.id.tvAdd).click {
            friendState?.let {
                setChangeFriendProcess(it)
            }
        }
        setTitleTopMargin()
        // Records statistics event 662, then sends a CP request from the current user to the
        // partner, passing 0 for both extra arguments.
        findViewById<TextView>(R.id.organizeCp).click {
            StatisticsHelper.trackEvent(662)
            addCP(viewModel, CurrentUser.getUserId().toString(), 0, userId, 0)
        }
    }

    /**
     * Both branches confirm and then call the same toggle endpoint addOrCancelImRealFriend; only
     * the dialog text differs, asking to add or to delete the friend. If none of the three flags
     * is set, no dialog appears.
     */
    private fun setChangeFriendProcess(friendStatus: RealFriendBean) {
        when {
            friendStatus.isNotFriend -> {
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("如果你们互为好友，则对方会出现在你的联系人列表中，确定要加为好友吗？")
                    setPositiveText("确定", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        conversationViewModel.addOrCancelImRealFriend(userId)
                    }
                    show(supportFragmentManager, "TipDialog")
                }
            }
            friendStatus.isSingleFriend || friendStatus.isMutualFriend -> {
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("确定要删除好友吗？")
                    setPositiveText("确定", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        conversationViewModel.addOrCancelImRealFriend(userId)
                    }
                    show(supportFragmentManager, "TipDialog")
                }
            }
        }
    }

    /**
     * Refreshes the dialog's angel and friend fields before each show; friendStatus falls back to
     * 0 while friend state is still unknown.
     */
    private fun onSettingClick(v: View) {
        imSettingDialog.isAngel = conversationViewModel.isAngelForAny()
        imSettingDialog.friendStatus = friendState?.isFriend ?: 0
        imSettingDialog.show(supportFragmentManager, "imSettingDialog")
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Removes the extension watcher added in mainLogic and marks the partner's messages read, then
     * leaves EventBus before calling the superclass.
     */
    override fun onDestroy() {
        RongIMHelper.removeExtensionEventWatcher(watcher)
        pushSettingViewModel.readAllImMessage(userId, false, 0)
        Log.d("ConversationActivity", "onDestroy")
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Sets the conversation click listeners again on every resume, in addition to the call in
     * mainLogic.
     */
    override fun onResume() {
        super.onResume()
        setConversationClickListener()
    }

    /**
     * Forwards activity results to UMShareAPI so its share and authorisation flows can finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Kept so that onDestroy can remove the same watcher that mainLogic added.
     */
    private var watcher: IExtensionEventWatcher? = null
    /**
     * The message fragment and the notification check wait for the connect callback; the rest runs
     * at once. Results of the requests below arrive through observers added in addSubscribe at the
     * end, and LiveData hands a late observer the latest value, so none are lost.
     */
    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)
        RongIMHelper.connect(init = {
            checkPushMessageStatus()
            addConversationFragment()
        }, onError = {
        })
        RongIMHelper.initConversationConfig()
        watcher = RongIMHelper.addExtensionEventWatcher()
        setConversationClickListener()
        IMSensitiveHelper().apply {
            downloadTxt {
            }
        }
        RongIMHelper.registerReceiveMessageListener()
        // Bound to this activity's lifecycle, so dispatch stops when the activity is destroyed.
        RongIMHelper.receiveMessageLiveData.observe(this) {
            dispatchReceiveMessage(it)
        }
        viewModel.checkCreateGroup(CurrentUser.getUserId().toString(), 0, userId, 0)
        conversationViewModel.getIMUserInfo(userId)
        conversationViewModel.getIMShieldStatus(userId)
        conversationViewModel.getPrivateIntimacy(userId)
        findViewById<ServiceRecommendView>(R.id.serviceRecommendView)
            .init(this@ConversationActivity, this@ConversationActivity.userId)
        getTargetAndSelfUserInfo()
        addSubscribe()
    }

    /**
     * Hook deciding whether a tap on an avatar opens that user's square page; isMyself is true
     * when the tapped id matches the current user.
     */
    open fun canEnterSquareMainPage(isMyself: Boolean) = true

    /**
     * User taps open the square page with the tapped id parsed as an Int (0 when userInfo is null)
     * and return false. Long presses on a FamilyInviteMessage return true without a menu. Other
     * long presses place the popup at the anchor's width minus 200 px and lift it by its height
     * plus 100 px. For an 800×120 px bubble that gives offsets 600 and -220.
     */
    private fun setConversationClickListener() {
        RongIMHelper.apply {
            setConversationListener(onUserClick = { userInfo: UserInfo? ->
                if (canEnterSquareMainPage(isMyself = userInfo?.userId == CurrentUser.getUserId().toString())) {
                    val targetId = userInfo?.userId?.toInt() ?: 0
                    SquareMainPageActivity.start(this@ConversationActivity, targetId, "")
                }
                return@setConversationListener false
            }, onMessageLongClick = { message, view ->
                when (message?.content) {
                    is FamilyInviteMessage -> {
                        return@setConversationListener true
                    }
                    else -> {
                        deleteMsgWindow.showRecall = showRecallView(message)
                        deleteMsgWindow.showAsDropDown(
                            view!!,
                            view.measuredWidth - 200,
                            -(view.measuredHeight + 100),
                            Gravity.TOP
                        )
                        // Deletes the pressed message and closes the popup.
                        deleteMsgWindow.onDelete = {
                            deleteMessage(message)
                            deleteMsgWindow.dismiss()
                        }
                        // Recalls the pressed message and returns true to the popup.
                        deleteMsgWindow.onRecall = {
                            recallMessage(message)
                            true
                        }
                    }
                }
                return@setConversationListener true
            })
        }
    }

    /**
     * Recall is offered for the current user's own messages but never for gift messages; a null
     * message also gives false.
     */
    private fun showRecallView(message: Message?): Boolean {
        if (message == null) return false
        if (message.content is GiftMessage)
            return false
        return message.senderUserId == CurrentUser.getUserId().toString()
    }

    /**
     * Returning true opts this screen into onNetChange callbacks.
     */
    override fun notifyNetChanged(): Boolean {
        return true
    }

    /**
     * Uses replace, so if the connect callback fires again the container still holds a single
     * conversation fragment.
     */
    private fun addConversationFragment() {
        val fragment = QnConversationFragment.newInstance(userId, autoOpenGift)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Registers every result observer; each one routes into a handler that updates views or IM
     * state.
     */
    private fun addSubscribe() {
        conversationViewModel.privateIntimacy.observe(this) {
            updateIntimacyView(this, intimacy = it)
        }
        conversationViewModel.addImRealFriendData.observe(this) {
            updateFriendState(this, it)
        }
        conversationViewModel.imUserData.observe(this) {
            updateUserInfo(this, it)
        }
        conversationViewModel.imShieldStatusData.observe(this) {
            onShieldChanged(this, shield = it)
        }
        pushSettingViewModel.clearAllImMsgData.observe(this) {
            handleClearIm(it)
        }
        viewModel.checkCreateGroupLiveData.observe(this) {
            handleCreateGroupResponse(this, it)
        }
    }

    /**
     * An empty userId in the result clears every conversation's messages; otherwise only that
     * user's history is cleared.
     */
    private fun handleClearIm(it: ClearIM) {
        if (TextUtils.isEmpty(it.userId)) {
            RongIMHelper.clearAllMessages()
        } else {
            RongIMHelper.clearHistoryMessages(it.userId)
        }
    }

    /**
     * A successful check does nothing. On failure a dialog is shown: one callback just closes the
     * chat, the other first opens the mobile-binding screen with the bind and im extras when
     * needBindMobile is set, and then closes.
     */
    private fun handleCreateGroupResponse(context: ConversationActivity, it: CheckCreateGroupResponse) {
        if (!it.isSuccess())
            CosDialogHelper.commonDialog(context, supportFragmentManager, it, false, {
                finish()
            }) {
                if (it.needBindMobile()) {
                    val intent = Intent(this, BindOrUpdateMobileActivity::class.java)
                    intent.putExtra("bind", "bind")
                    intent.putExtra("im", true)
                    startActivity(intent)
                }
                finish()
            }
    }

    /**
     * Stores the result and fills the header: for intimacy 120 and cpLevel 3 the texts read CP值120
     * and LV3. The organize button is half transparent while a CP request is pending, and both
     * avatars load as circles with a default placeholder.
     */
    private fun updateIntimacyView(context: ConversationActivity, intimacy: PrivateIntimacy) {
        Log.d("privateIntimacy", "Intimacy:${intimacy.intimacy}")
        context.intimacy = intimacy
        findViewById<TextView>(R.id.tvCpValue).text = "CP值${intimacy.intimacy}"
        findViewById<TextView>(R.id.tvCpLevel).text = "LV${intimacy.cpLevel}"
        findViewById<TextView>(R.id.tvCpLabel).changeVisible(intimacy.showCPIcon())
        findViewById<TextView>(R.id.organizeCp).changeVisible(intimacy.showCPBtn())
        if (intimacy.isCPApplying()) {
            findViewById<TextView>(R.id.organizeCp).alpha = 0.5f
        } else {
            findViewById<TextView>(R.id.organizeCp).alpha = 1f
        }
        ImageLoaderManager.withContext(this).loadUrl(intimacy.myHeadImg)
            .setTransformation(GlideCircleTransform()).setPlaceholderResId(R.drawable.default_avatar)
            .into(findViewById<RoundedImageView>(R.id.myAvatar))
        ImageLoaderManager.withContext(this).loadUrl(intimacy.otherHeadImg)
            .setTransformation(GlideCircleTransform()).setPlaceholderResId(R.drawable.default_avatar)
            .into(findViewById<RoundedImageView>(R.id.cpAvatar))
        // Passes the partner's CP state to the IM helper.
        RongIMHelper.updateCpState(
            userId,
            intimacy.isCp()
        )
        // Records statistics event 663 on each tap. The listener is reassigned on each update, so
        // a tap uses the newest intimacy: CP pairs open the CP home with cpId, others open the
        // intimacyH5 scheme.
        findViewById<FrameLayout>(R.id.llSweetness).click {
            StatisticsHelper.trackEvent(663)
            if (intimacy.isCp()) {
                val bundle = OcYcCpHomeBundle(CurrentUser.getUserId().toString(), 0, userId, 0, intimacy.cpId)
                OcYcCpHomeActivity.startActivity(this, bundle)
            } else {
                IntentHelper.handleScheme(
                    this,
                    intimacy.intimacyH5
                )
            }
        }
    }


    /**
     * A null result is ignored. Otherwise it stores the state and broadcasts whether the two users
     * are mutual friends. The add-friend bar shows only for non-friends when the view model
     * reports no angel role.
     */
    private fun updateFriendState(context: ConversationActivity, friendState: RealFriendBean?) {
        friendState ?: return
        context.friendState = friendState
        EventBusHelper.postEvent(RealFriendRepository(friendState.isMutualFriend))
        context.findViewById<RelativeLayout>(R.id.addFriendView).visibility =
            if (friendState.isNotFriend && !conversationViewModel.isAngelForAny()) View.VISIBLE else View.GONE
    }


    /**
     * Derives friendState from isFriend and caches the profile. The nickname replaces the title
     * only when the title is still empty. The profile is then pushed to the IM user cache with the
     * full user serialised as JSON extra data.
     */
    private fun updateUserInfo(context: ConversationActivity, it: IMUser?) {
        friendState = RealFriendBean(it!!.isFriend)
        it?.let { user ->
            userInfo = user
            context.findViewById<RelativeLayout>(R.id.addFriendView).visibility =
                if (user.isNotFriend && !conversationViewModel.isAngelForAny()) View.VISIBLE else View.GONE
            if (titleView?.text.isNullOrEmpty()) {
                if (!user.nick.isNullOrEmpty()) {
                    setTitleText(CjkTextUtils.ellipsize(user.nick, 6, true))
                }
            }
            Log.d("PersonalCpDialog", "extraJson--im:$it")
            RongIMHelper.refreshUserInfo(
                user.userId,
                user.nick,
                Uri.parse(user.headImg),
                JsonUtils.toJson(user)
            )

        }
    }

    /**
     * Updates the subtitle from the online flag, then checks whether messaging is blocked.
     */
    private fun onShieldChanged(context: ConversationActivity, shield: IMShield) {
        context.setOnlineStatus(shield.isOnline)
        context.checkCanSendMessage(shield)
    }


    /**
     * Offline hides the subtitle yet still sets its text, colour and icon, so a later show finds
     * consistent values.
     */
    private fun setOnlineStatus(isOnline: Boolean) {
        if (isOnline) {
            setSubTitleText("在线")
            setSubTitleVisible(true)
            setSubTitleColor(Color.parseColor("#262A33"))
            setSubTitleLeftIcon(R.drawable.shape_im_online)
        } else {
            setSubTitleVisible(false)
            setSubTitleText("离线")
            setSubTitleColor(Color.parseColor("#262A33"))
            setSubTitleLeftIcon(R.drawable.shape_im_outline)
        }
    }

    /**
     * The when takes the first matching branch: a system block shows the shield dialog and hides
     * the toast. The toast appears only when the user may not post and there is no system block.
     */
    private fun checkCanSendMessage(shield: IMShield) {
        when {
            shield.isSystemBack -> {
                shieldDialog.show(supportFragmentManager, "shieldDialog")
            }
            !shield.canPostMessage() -> {
                ToastUtils.showShort("对方拉黑了你")
            }
            shield.isUserBlack -> {
            }
        }
    }


    /**
     * Requests the server's notice switch, then observes the result; it runs from the connect
     * callback, so the IM client is ready when handleNoticeSwitch queries it.
     */
    private fun checkPushMessageStatus() {
        pushSettingViewModel.getMessageNoticeStatus()
        pushSettingViewModel.getPushStatusData.observe(this) {
            handleNoticeSwitch(it)
        }
    }

    /**
     * Compares the server switch with the IM client's local notification status and writes the
     * server value only when they differ; equal values just log.
     */
    private fun handleNoticeSwitch(it: ImNoticeSwitch.Data) {
        RongIMHelper.getNotificationStatus(
            CurrentUser.getUserId().toString(),
            dataBlock = { localStatus ->
                if (it.isOpen == localStatus) {
                    Log.d("getNotificationStatus", "isOpen:$localStatus")
                } else {
                    RongIMHelper.setNotificationStatus(
                        CurrentUser.getUserId().toString(),
                        it.isOpen,
                        dataBlock = {}
                    )
                }
            }
        )
    }

    private fun dispatchReceiveMessage(it: ReceiveMessageWrapper) {
        Log.d("ConversationActivity", "onReceiveMessageLiveData")
        onReceiveMessageListener(message = it)
    }


    /**
     * Only non-null, private, live (not offline) messages from the partner in this chat pass. Each
     * one marks the chat read and reloads intimacy. FamilyStatusMessage also carries CP answers
     * and do-not-disturb changes.
     */
    private fun onReceiveMessageListener(message: ReceiveMessageWrapper) {
        if (message.message == null) {
            return
        }
        if (message.message.conversationType != Conversation.ConversationType.PRIVATE) {
            return
        }
        val offline = message.offline
        if (!offline && this.userId == message.message.targetId) {
            pushSettingViewModel.readAllImMessage(userId, false, 0)
            when (message.message.content) {
                is FamilyStatusMessage -> {
                    val m = (message.message.content as FamilyStatusMessage)
                    // Inside this branch one of the two flags is set, so result becomes 1 for an
                    // agreement or 2 for a refusal.
                    if (m.isAgreeCp || m.isRefuseCp) {
                        var result = -1
                        when {
                            m.isAgreeCp -> {
                                result = 1
                            }
                            m.isRefuseCp -> {
                                result = 2
                            }
                        }
                        if (result != -1) {
                            // The CP id is the uid parsed from the message value, or empty when
                            // parsing yields nothing; it is posted with the result as a string,
                            // e.g. "1" for an agreement.
                            val cpId = JsonUtils.fromJson(m.value, MessageUid::class.java)?.uid ?: ""
                            EventBusHelper.post(RefreshMsgExpansionEvent(cpId, "${result}"))

                        }
                        // An agreement marks the partner as CP locally; a refusal clears it.
                        setCPAndUpdateLocal(isCP = m.isAgreeCp)
                    } else {
                        // A message that neither opens nor closes do-not-disturb leaves the flag
                        // unchanged.
                        val isOpen = m.isDisturbOpen
                        if (isOpen) {
                            conversationViewModel.isDisturbOpen.set(true)
                        } else if (m.isDisturbClose) {
                            conversationViewModel.isDisturbOpen.set(false)
                        }
                    }
                }
            }
            conversationViewModel.getPrivateIntimacy(userId)
        }
    }


    /**
     * Posted after a CP request is made; dims the organize button as pending and marks the partner
     * as CP in the local user cache.
     */
    @Subscribe
    fun addFriendCpEvent(event: AddFriendCpEvent) {
        findViewById<TextView>(R.id.organizeCp).alpha = 0.5f
        setCPAndUpdateLocal(isCP = true)
    }

    /**
     * Does nothing until the profile has loaded; otherwise it flips isCp on the cached profile and
     * re-sends it to the IM cache so message views pick it up.
     */
    private fun setCPAndUpdateLocal(isCP: Boolean) {
        userInfo?.let {
            it.isCp = isCP
            RongIMHelper.refreshUserInfo(
                it.userId,
                it.nick,
                Uri.parse(it.headImg),
                JsonUtils.toJson(it)
            )

        }
    }

    /**
     * A sent gift can change intimacy, so the header data is fetched again.
     */
    @Subscribe
    fun imGiftSendEvent(event: IMGiftSendEvent) {
        conversationViewModel.getPrivateIntimacy(userId)
    }

    /**
     * Uses the IM client's cached name for the partner, when it has one, as the title, replacing
     * the intent title.
     */
    private fun getTargetAndSelfUserInfo() {
        val userInfo = RongIMHelper.getUserInfo(userId)
        userInfo?.name?.let { nickName ->
            setTitleText(CjkTextUtils.ellipsize(nickName, 6, true))
        }
        Log.d("ConversationActivity", "userInfo :${userInfo?.name}")
    }

    companion object {
        /**
         * Intent extra keys read in initView.
         */
        private const val TARGET_ID = "targetId"
        private const val CONVERSATION_TYPE = "conversation_type"
        const val AUTO_OPEN_GIFT = "auto_open_gift"

        /**
         * Short form: empty title, sent time 0, private type and no automatic gift panel.
         */
        fun startActivity(
            context: Context,
            targetId: String?
        ) {
            RongIMHelper.startConversation(
                context,
                targetId,
                "",
                0L,
                Conversation.ConversationType.PRIVATE,
                false
            )
        }

        /**
         * Full form: every argument goes unchanged to RongIMHelper.startConversation, with the
         * same defaults as the short form.
         */
        fun startActivity(
            context: Context,
            targetId: String?,
            title: String? = null,
            fixedMsgSentTime: Long = 0L,
            conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE,
            autoOpenGift: Boolean = false
        ) {
            RongIMHelper.startConversation(
                context,
                targetId,
                title,
                fixedMsgSentTime,
                conversationType,
                autoOpenGift
            )
        }
    }
}
