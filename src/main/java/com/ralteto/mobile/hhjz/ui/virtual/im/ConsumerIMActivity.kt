/*
 * An order chat screen for one group conversation. start packs the group id, title and options
 * into the intent, and initView wires the header entries, the chat panel and a hidden hold-to-talk
 * button. mainLogic then observes the view model, requests the chat info, connects to the IM
 * service and adds the kit's conversation fragment. Text, voice, picture and collected emo actions
 * are not sent straight away: each is handed to checkActionInValid, and send runs once the result
 * LiveData answers. chatInfo stays null until the chat info arrives, so the complaint, order, gift
 * and call entries do nothing before then.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.EmoTextEvent
import com.ralteto.mobile.hhjz.event.SendCustomEmoEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoImageMessage
import com.ralteto.mobile.hhjz.ui.virtual.bean.VirtualAction
import com.ralteto.mobile.hhjz.ui.virtual.emo.IMChatPanelView
import com.ralteto.mobile.hhjz.ui.virtual.gift.IMGiftListActivity
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.click.click
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.manager.AudioRecordManager
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

/**
 * The order chat of a guest and a staff member (an IM group): the messages, the order,
 * gift, voice call and complaint entries above them, and the chat panel below them (text, emos,
 * a picture from the album and a voice held to talk, as the family chat's 发图片 / 发语音; each once the chat's check answers).
 */
open class ConsumerIMActivity : BaseActivity() {

    /**
     * These are the keys of the intent extras. PICK_PICTURE_REQUEST_CODE lets onActivityResult
     * tell the album's result apart from other results.
     */
    companion object {
        const val TARGET_ID = "targetId"
        const val TITLE = "title"
        const val AUTO_OPEN_GIFT = "auto_open_gift"
        const val FROM_GIFT = "from_gift"
        private const val PICK_PICTURE_REQUEST_CODE = 30003

        /**
         * The conversation type is GROUP's name lowercased with the root locale, so the extra does
         * not change with the device language. fixedMsgSentTime travels as indexTime. This class
         * reads only the target id, title and auto-open flag back.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            groupId: String?,
            title: String? = "",
            fixedMsgSentTime: Long = 0L,
            autoGiftPop: Boolean = false,
            fromGift: Boolean = false,
            messageCodeOfImGoodsInTalking: String = "",
            messageToImGoodsInTalking: String = "",
            starKey: String = "",
            starValue: String = ""
        ) {
            val intent = Intent(context, ConsumerIMActivity::class.java)
                .putExtra("ConversationType", Conversation.ConversationType.GROUP.getName().lowercase(Locale.ROOT))
                .putExtra(TARGET_ID, groupId)
                .putExtra(TITLE, title)
                .putExtra("indexTime", fixedMsgSentTime)
                .putExtra(AUTO_OPEN_GIFT, autoGiftPop)
                .putExtra(FROM_GIFT, fromGift)
                .putExtra("messageCodeOfImGoodsInTalking", messageCodeOfImGoodsInTalking)
                .putExtra("messageToImGoodsInTalking", messageToImGoodsInTalking)
                .putExtra("starKey", starKey)
                .putExtra("starValue", starValue)
            // A context that is not an activity, such as the application context, has no task to
            // start into, so it needs the new-task flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Empty until initView reads the target id. After that it names the group for every check,
     * message, recording and call.
     */
    protected var groupId = ""
    private var chatInfo: ImChatInfo? = null
    private lateinit var chatPanel: IMChatPanelView
    private lateinit var voiceButton: TextView
    /**
     * Holds the picked picture's path between the album result and the check's answer. sendPicture
     * clears it, so one pick is uploaded only once.
     */
    private var picture: String? = null
    /**
     * Scoped to this activity, so the observers registered in mainLogic and the requests sent from
     * the panel share one instance.
     */
    private val consumerIMViewModel by lazy { ViewModelProvider(this).get(ConsumerIMViewModel::class.java) }

    override fun getResId() = R.layout.activity_consumer_im

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        groupId = intent.getStringExtra(TARGET_ID) ?: ""
        findViewById<TextView>(R.id.tvTitle)!!.text = intent.getStringExtra(TITLE) ?: ""
        findViewById<TextView>(R.id.tvBack)!!.click { finish() }
        // The complaint is about the other side of the chat, which otherId picks from the loaded
        // chat info.
        findViewById<TextView>(R.id.tvMore)!!.click {
            val info = chatInfo ?: return@click
            ComplainClerkDialog(otherId(info), showMainPage = true, info.isAnonymous)
                .show(supportFragmentManager, "ComplainClerkDialog")
        }
        findViewById<TextView>(R.id.tvOrder)!!.click {
            chatInfo?.let { GiveCoffeeDialog(it.clerkId).show(supportFragmentManager, "GiveCoffeeDialog") }
        }
        findViewById<TextView>(R.id.tvGift)!!.click { openGifts() }
        findViewById<TextView>(R.id.tvCall)!!.click { call() }
        // made once the screen's content is set: the panel's keyboard helper reads the content view
        chatPanel = IMChatPanelView(this)
        findViewById<FrameLayout>(R.id.chatPanelContainer)!!.addView(chatPanel)
        chatPanel.setOnPanelViewClickListener(object : IMChatPanelView.OnPanelViewClickListener {
            override fun onSend(text: String) {
                if (text.isNotBlank()) consumerIMViewModel.checkActionInValid(groupId, VirtualAction.ACTION_TEXT)
            }

            // The album allows one photo and hides the camera. The result comes back through
            // onActivityResult with PICK_PICTURE_REQUEST_CODE.
            override fun onImage() = AlbumActivity.openAlbum(this@ConsumerIMActivity,
                OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).showCamera(false).build(), PICK_PICTURE_REQUEST_CODE)

            // The voice entry does not record anything itself. Once checked, send switches the
            // input row to the hold-to-talk button.
            override fun onVoice() = consumerIMViewModel.checkActionInValid(groupId, VirtualAction.ACTION_VOICE)

            override fun onGift() = openGifts()

            override fun onCall() = call()
        })
        // held, the kit records a voice; let go, it sends it to the group
        val input = chatPanel.findViewById<EditText>(R.id.edit_btn)!!
        // Starts hidden and is added to the input's parent just before the input box, so
        // switchVoiceInput can swap the two in the same place.
        voiceButton = TextView(this).apply {
            text = "按住 说话"
            gravity = Gravity.CENTER
            isVisible = false
            // Returning true takes the whole gesture, so the button receives the up or cancel
            // event. A cancelled touch still stops the recording.
            setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> AudioRecordManager.getInstance().startRecord(v.rootView, Conversation.ConversationType.GROUP, groupId)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> AudioRecordManager.getInstance().stopRecord()
                }
                true
            }
        }
        (input.parent as ViewGroup).addView(voiceButton, (input.parent as ViewGroup).indexOfChild(input),
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** the picture picked in the album is sent once the chat's check answers */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // firstOrNull yields null when nothing was picked. In that case, or for another request
        // code, picture is left as it was and nothing is checked.
        val path = AlbumResultHelper.parseResult(data).firstOrNull()
        if (requestCode != PICK_PICTURE_REQUEST_CODE || path == null) return
        picture = path
        consumerIMViewModel.checkActionInValid(groupId, VirtualAction.ACTION_IMAGE)
    }

    override fun mainLogic() {
        // The title is replaced only by a non-empty chat name. The auto-open extra is removed
        // before the gift list opens, so a later delivery of chat info does not open it again.
        consumerIMViewModel.getChatInfo().observe(this) { info ->
            chatInfo = info
            if (info.name.isNotEmpty()) findViewById<TextView>(R.id.tvTitle)!!.text = info.name
            if (intent.getBooleanExtra(AUTO_OPEN_GIFT, false)) {
                intent.removeExtra(AUTO_OPEN_GIFT)
                openGifts()
            }
        }
        // Every action that passes the check, whatever started it, ends up in send.
        consumerIMViewModel.getCheckActionInvalidResult().observe(this) { send(it) }
        consumerIMViewModel.getChatInfo(groupId)
        consumerIMViewModel.getUserIdentity(groupId)
        consumerIMViewModel.clearGroupUnreadMsg(groupId)
        // The conversation fragment is added only from the connect callback. A connect error is
        // ignored, leaving the container empty.
        RongIMHelper.connect(init = { addConversationFragment() }, onError = {})
    }

    /** A collected emo tapped in the panel is sent once the chat's check answers. */
    @Subscribe
    fun sendCustomEmoEvent(event: SendCustomEmoEvent) {
        // The event goes along with the check, so send can build the message from its url, height
        // and width.
        consumerIMViewModel.checkActionInValid(groupId, VirtualAction.ACTION_CUSTOM_EMO, event)
    }

    /** A system emoji tapped in the panel goes into its input at the cursor. */
    @Subscribe
    fun emoTextEvent(event: EmoTextEvent) {
        val input = chatPanel.findViewById<EditText>(R.id.edit_btn)!!
        // The emoji goes in at the cursor's start; with text selected, it is inserted before the
        // selection rather than replacing it.
        input.text.insert(input.selectionStart, event.emo)
    }

    private fun send(action: VirtualAction) {
        // Text builds a message from the panel's text and empties the panel. An image uploads the
        // held picture, or does nothing when none is held. Voice only toggles the input. A custom
        // emo without an event, or any other action, yields null and returns without sending.
        val content = when {
            action.isCustomEmo() -> action.event?.let { AutoImageMessage.obtain(it.url, it.height, it.width) }
            action.isText() -> TextMessage.obtain(chatPanel.getText()).also { chatPanel.clearText() }
            action.isImage() -> return picture?.let(::sendPicture) ?: Unit
            action.isVoice() -> return switchVoiceInput()
            else -> null
        } ?: return
        RongIMHelper.sendMessage(groupId, null, null, null, content, Conversation.ConversationType.GROUP, null)
    }

    /** the picture, uploaded to the files domain, as the cafe's picture message */
    private fun sendPicture(path: String) {
        picture = null
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without loading the
        // pixels. These give the message's size after the upload.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(path, it) }
        // The upload key is the record directory followed by a file name generated from the path.
        QiniuUploader.getInstance().uploadFile(path, Constants.RECORD_DIR + FileNameUtil.generateImageFileName(path), object : QiniuUploader.ResultCallback {
            // The message is sent on the UI thread, whatever thread the upload answers on.
            override fun succeed(url: String) = runOnUiThread {
                RongIMHelper.sendMessage(groupId, null, null, null, AutoImageMessage.obtain(url, size.outHeight.toDouble(), size.outWidth.toDouble()),
                    Conversation.ConversationType.GROUP, null)
            }

            // picture is already cleared, so after a failed upload the user has to pick the
            // picture again.
            override fun fail(error: String?) = ToastUtils.show(error)
        })
    }

    /** 语音: the hold-to-talk button in place of the input box, or the input box again */
    private fun switchVoiceInput() {
        // The input box's visibility is always set opposite to the button's, so exactly one of
        // them shows.
        voiceButton.isVisible = !voiceButton.isVisible
        chatPanel.findViewById<EditText>(R.id.edit_btn)!!.isVisible = !voiceButton.isVisible
    }

    private fun call() {
        chatInfo?.let {
            // The current user's id is passed as a string, together with the group and the clerk
            // and order from the loaded chat info.
            VoiceCallActivity.startActivity(this, CurrentUser.getUserId().toString(), groupId, it.clerkId, it.orderId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in initView, so the emo events stop reaching a destroyed
        // screen.
        EventBusHelper.unregister(this)
    }

    /**
     * When the current user's id equals clerkId, the user is the clerk, so the other side is
     * userId; otherwise it is clerkId.
     */
    private fun otherId(info: ImChatInfo) =
        if (CurrentUser.getUserId().toString() == info.clerkId) info.userId else info.clerkId

    private fun openGifts() {
        val info = chatInfo ?: return
        // A clerk id that is not a number is passed as 0.
        IMGiftListActivity.startActivity(this, info.clerkId.toIntOrNull() ?: 0, info.clerkSnuid, false)
    }

    private fun addConversationFragment() {
        // Nothing is added when the screen is closing or a fragment already fills the container,
        // so a repeated connect callback does not stack a second conversation.
        if (isFinishing || supportFragmentManager.findFragmentById(R.id.container) != null) return
        val fragment = ConversationFragment().apply {
            arguments = Bundle().apply {
                putString(ConversationFragment.TARGET_ID, groupId)
                putString(ConversationFragment.CONVERSATION_TYPE, Conversation.ConversationType.GROUP.name)
            }
        }
        // commitAllowingStateLoss lets the callback add the fragment even if it arrives after the
        // activity's state was saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
    }
}
