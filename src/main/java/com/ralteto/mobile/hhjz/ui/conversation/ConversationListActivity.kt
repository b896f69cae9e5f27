/*
 * Shows the message screen: a titled, optionally rounded container that receives a
 * conversation-list fragment once the group list has been fetched, with routing for portrait and
 * item clicks. mainLogic registers for EventBus, connects to IM, lines up the IM notification
 * setting with the server's push setting, sets the click listeners, places the fragment and wires
 * the LiveData observers. Delete and pin events arrive through EventBus and turn into IM calls.
 * Read-state results from pushSettingViewModel clear unread counts locally. Subclasses change
 * looks and routing through the open members.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ConversationRefreshEvent
import com.ralteto.mobile.hhjz.event.DeleteConversationEvent
import com.ralteto.mobile.hhjz.event.TopConversationEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcImActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcImBundle
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.CosConversationListFragment
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushSettingViewModel
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.Subscribe

open class ConversationListActivity : BaseActivity() {

    /**
     * Scoped to this activity and created on first access, so the instance that
     * checkPushMessageStatus loads is the same one whose clearAllImMsgData is observed in
     * addSubscribe.
     */
    private val pushSettingViewModel by lazy {
        ViewModelProvider(this).get(PushSettingViewModel::class.java)
    }

    /**
     * A single dialog is shared by showLoading and hideLoading. Both check isShowing, so repeated
     * calls neither stack dialogs nor dismiss one twice.
     */
    private val loadingDialog by lazy {
        LoadingDialog2(this)
    }

    private val ocYcCpViewModel by viewModels<OcYcCpViewModel>()




    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ConversationListActivity::class.java))
        }

    }


    private fun addConversationListFragment() {
        showLoading()
        // Each emission refreshes IM and replaces the container with a new fragment. The loading
        // shown just above is hidden only by the showLoading observer in addSubscribe.
        conversationViewModel.getOcYcGroupList().observe(this){

            RongIMHelper.refreshConversationList()

            // The getter builds a new fragment on every access, so each emission commits a fresh
            // instance.
            val conversationListFragment = conversationFragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, conversationListFragment)
            transaction.commit()
        }
    }

    private fun checkPushMessageStatus() {
        pushSettingViewModel.getMessageNoticeStatus()
        // The IM status is queried on every emission of the server setting, so later emissions
        // re-sync it as well.
        pushSettingViewModel.getPushStatusData.observe(this) { data ->
            RongIMHelper.getNotificationStatus(
                CurrentUser.getUserId().toString(),
                null
            ) { isOpen ->
                val settingOpenNpush = data.isOpen
                // IM is written only when the two disagree. For example, if the server says
                // open=true and IM reports false, setNotificationStatus is called with true.
                if (settingOpenNpush == isOpen) {
                    Log.d("checkPushMessageStatus", "isOpen:$isOpen")
                } else {
                    RongIMHelper.setNotificationStatus(
                        CurrentUser.getUserId().toString(),
                        data.isOpen,
                        null
                    ) { status ->
                        Log.d("checkPushMessageStatus", "isOpen:$status")
                    }
                }
            }
        }
    }

    @Subscribe
    fun deleteConversationEvent(event: DeleteConversationEvent) {
        // Removal runs only from the confirm listener. Cancelling just closes the dialog.
        val tipDialog = TipDialog()
        tipDialog.setTitle("提示")
        tipDialog.setMessage("确定删除吗？")
        tipDialog.setPositiveText("确定", true)
        tipDialog.setNegativeText("取消", true)
        tipDialog.setConfirmListener {
            RongIMHelper.removeConversation(
                event.targetId,
                {
                    ToastUtils.showToast("删除成功")
                    // Lets other subscribers reload the list after the IM removal succeeds.
                    EventBusHelper.postEvent(ConversationRefreshEvent())
                    // After removal the server is told the messages are read. Private chats go
                    // through pushSettingViewModel and every other type goes through the group
                    // call.
                    if (event.type == Conversation.ConversationType.PRIVATE) {
                        pushSettingViewModel.readAllImMessage(event.targetId, false, 1)
                    } else {
                        ocYcCpViewModel.readGroupImMessage(event.targetId,1)
                    }

                },
                event.type
            )
        }
        tipDialog.show(supportFragmentManager, "tipDialog")
    }

    private fun hideLoading() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }


    private fun initTitleView() {

        // A subclass hook that can skip the top-margin adjustment.
        if (canSetTopMargin()) {
            adjustTopMargin()
        }

        setTitleText("消息")
        TextViewUtils2.setBold(titleView)
        setSaveIcon(R.drawable.clean_icon)
        setSaveClickListener {
            // An empty ID with true asks the server to mark every conversation read and to show the
            // "all read" toast when the result arrives.
            pushSettingViewModel.readAllImMessage("", true, 3)
        }
        setBackClickListener {
            finish()
        }
    }

    private fun setBackgroundRadius() {
        // The first two corners get backgroundRadius and the last two stay square. With the
        // default radius of 0 nothing is rounded.
        findViewById<ShadowLayout>(R.id.rootView).setSpecialCorner(
            backgroundRadius,
            backgroundRadius,
            0,
            0
        )
    }
    /*-------------------------------get method---------------------------------*/

    open val backgroundRadius: Int
        get() = 0

    protected val conversationViewModel: ConversationViewModel by lazy {
        ViewModelProvider(this).get(
            ConversationViewModel::class.java
        )
    }

    open fun canSetTopMargin(): Boolean {
        return true
    }

    /**
     * 是否可以直接进入个性主页
     */
    open fun canEnterSquareMainPage(): Boolean {
        return true
    }



    override fun getResId(): Int {
        return R.layout.activity_conversation_list
    }

    override fun initView() {
        initTitleView()
        setBackgroundRadius()
    }

    override fun mainLogic() {
        // The "if not registered" guard keeps repeated mainLogic calls from registering twice. It
        // is paired with the unregister in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        // Both callbacks run the push check, so the sync happens whichever outcome connectIm
        // reports.
        RongIMHelper.connectIm(null,
            {
                checkPushMessageStatus()
            }, {
                checkPushMessageStatus()
            }
        )


        RongIMHelper.apply {
            initConversationList()
            setConversationClickListener(
                onPortraitClick = {
                    if (canEnterSquareMainPage()) {
                        // A missing or non-numeric id falls back to 0. For example, "42" gives 42,
                        // while "abc" or null gives 0.
                        val userId = if (it.isNullOrEmpty()) 0 else it.toIntOrNull() ?: 0
                        SquareMainPageActivity.start(
                            this@ConversationListActivity,
                            userId,
                            null
                        )
                    }
                    false
                },
                onItemClick = {
                    onConversationItemClick(it)
                },
                onItemLongClick = {
                    true
                }
            )

            // Inside apply, refreshConversationList resolves to RongIMHelper, while
            // addConversationListFragment and addSubscribe are this activity's own methods.
            addConversationListFragment()
            refreshConversationList()
            addSubscribe()
        }
    }

    private fun addSubscribe() {
        conversationViewModel.showLoading.observe(this) {
            // Each change of showLoading toggles the shared dialog. A null value counts as false
            // and hides it.
            if (conversationViewModel.showLoading.value == true) {
                showLoading()
            } else {
                hideLoading()
            }
            Log.d("addSubscribe", "show:${conversationViewModel.showLoading.value ?: false}")
        }
        pushSettingViewModel.clearAllImMsgData.observe(this) { im ->
            if (TextUtils.isEmpty(im.userId)) {
                RongIMHelper.clearAllUnreadStatus(
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP
                )
                if (im.showToast) {
                    ToastUtils.showToast("全部已读")
                }
            } else {
                RongIMHelper.clearUnreadStatus(im.userId)
            }
        }
    }



    private fun showLoading() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }


    open fun onConversationItemClick(conversation: BaseUiConversation?): Boolean {
        // A null conversation returns false. All other paths return true, even when nothing is
        // opened.
        if (conversation == null) return false

        if (conversation.mCore.conversationType == Conversation.ConversationType.PRIVATE) {
            ConversationActivity.startActivity(
                this,
                conversation.mCore.targetId,
                conversation.mCore.conversationTitle,
                0,
                conversation.mCore.conversationType,
                false
            )
        } else {
            // Non-private conversations open only if targetId starts with "Y", ignoring case.
            // "y12" opens OcYcImActivity, while "G5" opens nothing.
            if (conversation.mCore.targetId.startsWith("Y",true)) {


                OcYcImActivity.startActivity(
                    this,
                    OcYcImBundle(
                        groupId = conversation.mCore.targetId,
                        groupName = conversation.mCore.conversationTitle
                    )
                )
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in mainLogic so the bus stops delivering to a destroyed
        // activity.
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun topConversationEvent(event: TopConversationEvent) {
        // The event carries the current pin state, so it is inverted. For example, isTop=true
        // unpins and shows the "unpinned" toast.
        RongIMHelper.setConversationTop(
            event.targetId,
            !event.isTop,
            true,
            {
                if (event.isTop) {
                    ToastUtils.showToast("已取消置顶")
                } else {
                    ToastUtils.showToast("已置顶")
                }
            },
            event.type
        )
    }

    open val conversationFragment: CosConversationListFragment
        get() {

            // No instance is cached, so each read of conversationFragment yields a new fragment.
            return CosConversationListFragment()
        }


}
