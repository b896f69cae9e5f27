/*
 * A fragment with an empty layout that runs the chat-helper tab actions for one bound contact:
 * memorize-word replies, the send-me-picture request and opening review training. Tab callbacks
 * check that a contact is bound and the network is up, then call the presenter. The presenter
 * answers through the IView callbacks, which show dialogs or post EventBus events such as
 * UnLockInputEvent and SendMePictureStatusEvent to the rest of the chat panel. The fragment
 * registers on the EventBus in initView and unregisters and detaches dialog listeners in
 * onDestroyView.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.old

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.MultiItem
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.activity.MemorizeWordSettingActivity
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItem
import com.ralteto.mobile.hhjz.ui.contact.bean.SendMePictureStatus
import com.ralteto.mobile.hhjz.ui.contact.contract.ContactChatHelperContract
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper
import com.ralteto.mobile.hhjz.ui.contact.event.InteractionHolder
import com.ralteto.mobile.hhjz.ui.contact.event.PickImageEvent
import com.ralteto.mobile.hhjz.ui.contact.event.MemorizeWordReplyEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SendMePictureStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.event.UnLockInputEvent
import com.ralteto.mobile.hhjz.ui.contact.event.UpdateMemorizeWordItemsEvent
import com.ralteto.mobile.hhjz.ui.contact.presenter.ContactChatHelperPresenter
import com.ralteto.mobile.hhjz.ui.contact.widget.ChatReplyDialog
import com.ralteto.mobile.hhjz.ui.contact.widget.MemorizeWordReplyDialog
import com.ralteto.mobile.hhjz.ui.contact.widget.MemorizeWordSpellDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity
import com.ralteto.mobile.hhjz.ui.train.activity.TrainDaoDaoNewActivity
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 旧版聊天面板：聊天辅助 Tab 逻辑。
 */
class ContactChatTabHelper : MvpBaseFragment<ContactChatHelperContract.IPresenter>(), ContactChatHelperContract.IView,
    ContactChatTab.ITabAction {

    /**
     * Created on the first custom reply and reused; setReplyDialogPicPath writes the chosen image
     * path into it while it is showing.
     */
    private var customReplyDialog: ChatReplyDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private var contact: UStar? = null
    /**
     * Page taken from the last non-empty memorize-word item list and sent with each reply
     * interaction; reset to 0 whenever the presenter reports a new interaction.
     */
    private var memorizeWordPage = 0
    /**
     * Set by bindChatList; onCustomReply scans it from the end to find the latest ChatLog.
     */
    private var chatListData: List<MultiItem>? = null
    /**
     * Sent to getMemorizeWordChooseItems as 1 when true and 0 when false; cleared after every
     * item-list reply, success or failure, so a later refresh asks with 0.
     */
    private var isMemorizeWordBreak = true

    /**
     * Built on first use; requireActivity throws if the fragment is not attached at that moment.
     */
    private val chooseReplyDialog: MemorizeWordReplyDialog by lazy {
        MemorizeWordReplyDialog(requireActivity())
    }

    private val spellReplyDialog: MemorizeWordSpellDialog by lazy {
        // The cast requires the host activity to be a BaseActivity.
        MemorizeWordSpellDialog(activity as BaseActivity)
    }

    /**
     * One instance is reused; showUploadImageDialog sets its message and confirm listener anew on
     * each show.
     */
    private val uploadImageTipsDialog: TipDialog by lazy {
        TipDialog().apply {
            setTitle("")
            setPositiveText("", true)
            setNegativeText("", true)
        }
    }

    companion object {
        val TAG: String = ContactChatTabHelper::class.java.simpleName
        /**
         * Memorize type of the interaction created when the precondition status is 0.
         */
        private const val START_MEMORIZE_TYPE = "startMemorize"
    }

    fun bindContact(contact: UStar) {
        this.contact = contact
    }

    fun bindChatList(chatList: List<MultiItem>) {
        this.chatListData = chatList
    }

    /**
     * Listeners are dropped before super so that neither bus events nor dialog callbacks reach the
     * fragment after its view is gone.
     */
    override fun onDestroyView() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        loadingDialog?.dismiss()
        loadingDialog = null

        chooseReplyDialog.setListener(null)
        spellReplyDialog.setListener(null)
        customReplyDialog?.setListener(null)
        uploadImageTipsDialog.setConfirmListener(null)

        super.onDestroyView()
    }

    /**
     * First step of the memorize-word flow: stores the break flag, then asks the presenter to
     * check preconditions, whose answer arrives in checkMemorizeWordStatusSuccess or
     * checkMemorizeWordStatusFailed.
     */
    override fun makeMemorizeWordRequest(isMemorizeWordBreak: Boolean) {
        this.isMemorizeWordBreak = isMemorizeWordBreak
        if (!hasContact()) {
            return
        }

        if (!checkConnectStatus()) {
            return
        }

        presenter.checkMemorizeWordPreconditions(contact!!.autokid)
    }

    /**
     * Loads the choice items without the precondition check; every early exit posts
     * UnLockInputEvent so the input is released even when no request is sent.
     */
    override fun memorizeWordLogic() {
        if (!hasContact()) {
            EventBusHelper.postEvent(UnLockInputEvent())
            return
        }

        if (!checkConnectStatus()) {
            EventBusHelper.postEvent(UnLockInputEvent())
            return
        }

        presenter?.getMemorizeWordChooseItems(contact!!.autokid, if (isMemorizeWordBreak) 1 else 0)
    }

    /**
     * Status 0 starts a memorize session with page 0 and unlocks the input; any other status loads
     * the choice items, e.g. a stored break flag of true sends 1.
     */
    override fun checkMemorizeWordStatusSuccess(status: Int) {
        if (!hasContact()) {
            return
        }

        if (status == 0) {
            presenter.generateNewInteraction(Interaction.TYPE_MEMORIZE_WORD, "", contact!!, 0, START_MEMORIZE_TYPE)
            EventBusHelper.postEvent(UnLockInputEvent())
        } else {
            presenter.getMemorizeWordChooseItems(contact!!.autokid, if (isMemorizeWordBreak) 1 else 0)
        }
    }

    override fun emoticonsInteractionLogic() {
        if (!hasContact()) {
            return
        }
    }

    /**
     * Opens TrainDaoDaoNewActivity for the contact's autokid with target type 2 and the just-train
     * flag set.
     */
    override fun emoticonsReviewLogic() {
        if (!hasContact()) {
            return
        }

        val intent = Intent(activity, TrainDaoDaoNewActivity::class.java)
        intent.putExtra("target_type", 2)
        intent.putExtra("chat_star_kid", contact!!.autokid)
        intent.putExtra("isJustTrain", true)
        startActivity(intent)
    }

    /**
     * Full check (isOnlyCheck false) with the loading dialog shown; a positive reply goes on to
     * create the request-picture interaction.
     */
    override fun sendMePicturesLogic() {
        if (!hasContact()) {
            return
        }

        if (!checkConnectStatus()) {
            return
        }

        showLoading()
        presenter.checkSendMePictureStatus(contact!!.id, contact!!.key, contact!!.autokid, false)
    }

    /**
     * Checks the contact and network again because it runs after the asynchronous status reply.
     */
    private fun prepareGenerateSendMePictureInteraction() {
        if (!hasContact()) {
            return
        }

        if (!checkConnectStatus()) {
            return
        }

        presenter.generateNewInteraction(Interaction.TYPE_REQUEST_PICTURE, "", contact!!)
    }

    /**
     * Shows a toast and returns false when offline; callers stop on false.
     */
    private fun checkConnectStatus(): Boolean {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showMessage("")
            return false
        }
        return true
    }

    private fun hasContact(): Boolean = contact != null

    /**
     * Same status request as sendMePicturesLogic, but with isOnlyCheck true and no loading dialog,
     * so the reply only posts SendMePictureStatusEvent.
     */
    override fun mainLogic() {
        if (!hasContact()) {
            return
        }

        presenter.checkSendMePictureStatus(contact!!.id, contact!!.key, contact!!.autokid, true)
    }

    /**
     * Status 0 posts false and, on a full check, shows the upload dialog when type is 1 or a toast
     * with the message otherwise. Any other status posts true and, on a full check, creates the
     * interaction. hideLoading only dismisses a dialog that is showing, so the only-check path is
     * unaffected.
     */
    override fun getSendMePictureStatusSuccess(model: SendMePictureStatus, isOnlyCheck: Boolean) {
        LogUtils.logWarn(TAG, "send me picture status:" + model.status + ", times:" + model.time)
        hideLoading()
        if (model.status == 0) {
            // 条件不符合，弹窗提示
            EventBusHelper.postEvent(SendMePictureStatusEvent(false))

            if (!isOnlyCheck) {
                val msg = model.msg
                if (model.type == 1) {
                    showUploadImageDialog(msg)
                } else {
                    ToastHelper.showOrUpdateToast(msg, true)
                }
            }
        } else {
            EventBusHelper.postEvent(SendMePictureStatusEvent(true))
            if (!isOnlyCheck) {
                prepareGenerateSendMePictureInteraction()
            }
        }
    }

    private fun showUploadImageDialog(msg: String) {
        uploadImageTipsDialog.setMessage(msg)
        // Confirming opens the photo selector for the bound contact.
        uploadImageTipsDialog.setConfirmListener { openPhotoSelector(it) }
        uploadImageTipsDialog.show(childFragmentManager, TAG)
    }

    /**
     * The input is unlocked and the break flag cleared before the empty check, so an empty result
     * still leaves the panel usable. The page is recorded only for a non-empty list. A single
     * CHECK_SPELL item opens the spelling dialog; any other list, e.g. three review items, goes to
     * the choice dialog.
     */
    override fun getMemorizeWordItemsSuccess(page: Int, result: List<MemorizeWordItem>) {
        isMemorizeWordBreak = false
        EventBusHelper.postEvent(UnLockInputEvent())
        if (result.isEmpty()) {
            ToastUtils.showMessage("")
            return;
        }

        memorizeWordPage = page

        if (result.size == 1 && result[0].type == MemorizeWordItem.MemorizeWordItemType.CHECK_SPELL.toString()) {
            spellReplyDialog.show()
        } else {
            chooseReplyDialog.setReplies(result)
            chooseReplyDialog.show()
        }
    }

    /**
     * Hides the loading dialog and posts false so that listeners stop waiting; an empty msg falls
     * back to a fixed toast.
     */
    override fun getSendMePictureFailed(msg: String) {
        hideLoading()
        EventBusHelper.postEvent(SendMePictureStatusEvent(false))
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage("")
        } else {
            ToastUtils.showMessage(msg)
        }
    }

    override fun getMemorizeWordItemsFailed(msg: String) {
        isMemorizeWordBreak = false
        EventBusHelper.postEvent(UnLockInputEvent())
        ToastUtils.showMessage(msg)
    }

    /**
     * Unlike getMemorizeWordItemsFailed, this posts no UnLockInputEvent and leaves the break flag
     * as it is.
     */
    override fun checkMemorizeWordStatusFailed(message: String) {
        ToastUtils.showMessage(message)
    }

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun getPresenterImpl(): ContactChatHelperContract.IPresenter = ContactChatHelperPresenter()

    /**
     * Hands the new interaction to the chat panel wrapped in InteractionHolder.
     */
    override fun notifyInteractionAdded(interaction: Interaction) {
        memorizeWordPage = 0
        EventBusHelper.postEvent(InteractionHolder(interaction))
    }

    override fun getResId(): Int = R.layout.fragment_empty

    /**
     * registerIfNotRegistered avoids a second registration when the view is created again.
     */
    override fun initView(view: View?) {
        EventBusHelper.registerIfNotRegistered(this)

        chooseReplyDialog.setListener(object : MemorizeWordReplyDialog.MemorizeWordReplyListener {
            override fun onReplySelected(item: MemorizeWordItem) {
                // Types without a branch are not tracked but still create an interaction below.
                when (item.type) {
                    MemorizeWordItem.MemorizeWordItemType.REVIEW_TODAY.toString() -> {
                        StatisticsHelper.trackEvent(247)
                    }

                    MemorizeWordItem.MemorizeWordItemType.REVIEW_OLD.toString() -> {
                        StatisticsHelper.trackEvent(248)
                    }

                    MemorizeWordItem.MemorizeWordItemType.CLOCK_IN.toString() -> {
                        StatisticsHelper.trackEvent(249)
                    }
                }

                if (contact == null) return
                // The reply interaction uses the item's text and type with the stored page.
                presenter.generateNewInteraction(Interaction.TYPE_MEMORIZE_WORD, item.text, contact!!, memorizeWordPage, item.type)
            }

            override fun onSettingsRequested() {
                StatisticsHelper.trackEvent(250)
                val intent = Intent(activity!!, MemorizeWordSettingActivity::class.java)
                startActivity(intent)
            }

            override fun onCustomReply() {
                // 从最新的消息往前找，对最后一条聊天记录弹出自定义回复
                var index = chatListData!!.size - 1
                // Walks backwards, e.g. [ChatLog A, ChatLog B, non-ChatLog] stops at B; if no
                // ChatLog is found, no dialog is shown.
                while (index >= 0) {
                    val item = chatListData!![index]
                    if (item is ChatLog) {
                        showCustomReplyDialog(item)
                        break
                    }

                    --index
                }
            }
        })

        // Spelling input from the dialog is passed to submitSpellCheck.
        spellReplyDialog.setListener {
            submitSpellCheck(it)
        }
    }

    /**
     * Trims the input and sends it as a CHECK_SPELL interaction with the stored page; without a
     * contact the input is dropped.
     */
    private fun submitSpellCheck(input: String) {
        if (contact != null) {
            presenter.generateNewInteraction(Interaction.TYPE_MEMORIZE_WORD, input.trim(), contact!!, memorizeWordPage, MemorizeWordItem.MemorizeWordItemType.CHECK_SPELL.toString())
        }
    }

    private fun showCustomReplyDialog(chatLog: ChatLog) {
        if (customReplyDialog == null) {
            customReplyDialog = ChatReplyDialog(requireActivity())
        }
        customReplyDialog!!.setChatLog(chatLog)
        // The listener is replaced on each call so that onSend posts the chat log currently being
        // replied to.
        customReplyDialog!!.setListener(object : ChatReplyDialog.ReplyListener {
            override fun takePicture() {
                // The picked image comes back through setReplyDialogPicPath.
                EventBusHelper.postEvent(PickImageEvent())
            }

            override fun onSend(content: String) {
                StatisticsHelper.trackEvent(39)
                val imagePath = customReplyDialog!!.imagePath
                // The event carries the chat log, the typed content and whatever image path the
                // dialog holds at send time.
                EventBusHelper.postEvent(MemorizeWordReplyEvent(chatLog, content, imagePath))
            }
        })

        customReplyDialog!!.show()
    }

    /**
     * The path is applied only while the dialog is showing; otherwise it is discarded.
     */
    fun setReplyDialogPicPath(picPath: String?) {
        if (customReplyDialog != null && customReplyDialog!!.isShowing) {
            customReplyDialog!!.setImagePath(picPath)
        }
    }

    /**
     * Created once and never shown twice at the same time.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }

        if (!loadingDialog!!.isDialogShowing) {
            loadingDialog!!.show(childFragmentManager, TAG)
        }
    }

    private fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isDialogShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Does nothing unless both a contact and the activity are present.
     */
    private fun openPhotoSelector(text: String?) {
        if (contact == null || activity == null) return
        SelectPhotoActivity.startForStar(context, contact!!.id, null, contact!!.star_name)
    }

    /**
     * Delivered on the main thread; a refresh goes through memorizeWordLogic, which also releases
     * the input on its early exits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMemorizeWordItemsDialog(event: UpdateMemorizeWordItemsEvent) {
        if (event.shouldRefresh()) {
            memorizeWordLogic()
        }
    }


}
