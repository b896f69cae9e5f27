/*
 * Shows an audio call screen: it reads the ids from the intent, starts an audio call through
 * RongIMHelper and loads the other party's anonymous profile. It shares call state with
 * VoiceCallHelper, which holds whether the call is outgoing or connected, the mic and speaker
 * settings, the elapsed time and the timer callback, so a reopened screen can restore them.
 * EventBus call events switch the UI or close the screen. Hanging up sends a CallFinishMessage to
 * the group and then syncs it through ConsumerIMViewModel, whose success or failure LiveData
 * finishes the activity.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.VoiceOnCallConnectedEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallDisconnectedEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallErrorEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallOutGoingEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.virtual.bean.AnonymousInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.CallFinishMessage
import com.ralteto.mobile.hhjz.utils.WindowUtils
import com.ralteto.mobile.hhjz.widget.transform.BlurTransform
import io.rong.calllib.RongCallCommon
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.activity_voice_call.*
import org.greenrobot.eventbus.Subscribe

class VoiceCallActivity : BaseActivity() {
    companion object {
        const val USER_ID = "user_id"
        const val CLERK_ID = "clerk_id"
        const val GROUP_ID = "group_id"
        const val ORDER_ID = "order_id"
        const val IS_FIRST = "IS_FIRST"

        /**
         * Launch used for a new call: it carries the order id and sets IS_FIRST, so the layout's
         * default mic and speaker states become the shared ones.
         */
        fun startActivity(context: Context, userId: String, groupId: String, clerkId: String, orderId: String) {
            val intent = Intent(context, VoiceCallActivity::class.java)
            intent.putExtra(USER_ID, userId)
            intent.putExtra(CLERK_ID, clerkId)
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(ORDER_ID, orderId)
            intent.putExtra(IS_FIRST, true)
            context.startActivity(intent)
        }

        /**
         * Launch that goes through the application context, so FLAG_ACTIVITY_NEW_TASK is required;
         * no order id or IS_FIRST is passed, so orderId stays empty and the saved mic and speaker
         * states are restored.
         */
        fun startActivity(userId: String, groupId: String, clerkId: String) {
            val intent = Intent(QnApplication.instance, VoiceCallActivity::class.java)
            intent.putExtra(USER_ID, userId)
            intent.putExtra(CLERK_ID, clerkId)
            intent.putExtra(GROUP_ID, groupId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            QnApplication.instance.startActivity(intent)
        }
    }

    private var isFirst = false
    private var callerId: String = ""
    private var clerkId: String = ""
    private var groupId: String = ""
    private var orderId: String = ""
    private val conversationViewModel by lazy { ViewModelProvider(this).get(ConversationViewModel::class.java) }
    private val consumerIMViewModel by lazy { ViewModelProvider(this).get(ConsumerIMViewModel::class.java) }
    /**
     * Kept as a field so onDestroy can check by identity whether VoiceCallHelper still holds this
     * screen's callback.
     */
    private val voiceTimeCallBack: (String) -> Unit = {
        tvVoiceStatus.text = "已通话时间$it"
    }

    override fun getResId(): Int {
        return R.layout.activity_voice_call
    }

    override fun mainLogic() {
        callerId = intent?.getStringExtra(USER_ID).orEmpty()
        clerkId = intent?.getStringExtra(CLERK_ID).orEmpty()
        groupId = intent?.getStringExtra(GROUP_ID).orEmpty()
        orderId = intent?.getStringExtra(ORDER_ID).orEmpty()
        // If the call is neither outgoing nor connected, neither branch runs and the layout's
        // initial status stays as it is.
        if (VoiceCallHelper.isCallOutGoing) {
            showCallOutUI()
        } else if (VoiceCallHelper.isConnected) {
            showCallConnectedUI()
        }
        conversationViewModel.getAnonymousUserInfo(callerId, groupId)
        // Called every time mainLogic runs, including when the screen is reopened from the
        // floating window.
        RongIMHelper.startCall(Conversation.ConversationType.PRIVATE, groupId, callerId, clerkId, RongCallCommon.CallMediaType.AUDIO)

        conversationViewModel.anonymousUserData.observe(this) {
            bindAnonymousInfo(it)
        }
        // Success and failure both close the screen, so a hang-up ends it even if the sync fails.
        consumerIMViewModel.getSyncMessageResult().observe(this) {
            finish()
        }
        consumerIMViewModel.getSyncMessageFail().observe(this) {
            finish()
        }
    }

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        isFirst = intent.getBooleanExtra(IS_FIRST, false)
        // On the first open, the switches' layout defaults are written into VoiceCallHelper;
        // otherwise the saved states are copied back into the switches and applied to the call.
        if (isFirst) {
            VoiceCallHelper.voiceMicIsOpen = imgVoiceMic.isChecked
            VoiceCallHelper.voiceSpeakerIsOpen = imgSpeaker.isChecked
        } else {
            imgVoiceMic.isChecked = VoiceCallHelper.voiceMicIsOpen
            imgSpeaker.isChecked = VoiceCallHelper.voiceSpeakerIsOpen
            RongIMHelper.setMicEnabled(imgVoiceMic.isChecked)
            RongIMHelper.setSpeakerEnabled(imgSpeaker.isChecked)
            // VoicePlayer speaker routing is only updated while the call is not connected.
            if (!VoiceCallHelper.isConnected) {
                VoicePlayer.setSpeakerEnabled(imgSpeaker.isChecked)
            }
        }
        imgVoiceMic.setOnCheckedChangeListener {
            RongIMHelper.setMicEnabled(imgVoiceMic.isChecked)
            VoiceCallHelper.voiceMicIsOpen = imgVoiceMic.isChecked
        }
        // stopCall runs before the finish message is sent, and the screen is closed later by the
        // sync observers, not here.
        imgVoiceCancel.clickWithTrigger {
            RongIMHelper.stopCall()
            // Connected calls report COMPLETE with the elapsed voiceTime; otherwise USER_CANCEL
            // with a duration of 0.
            val message = if (VoiceCallHelper.isConnected) {
                CallFinishMessage.obtain(
                    CurrentUser.getUserId().toString(),
                    CurrentUser.getUserId().toString(),
                    clerkId,
                    CallFinishMessage.COMPLETE,
                    VoiceCallHelper.voiceTime.toLong()
                )
            } else {
                CallFinishMessage.obtain(
                    CurrentUser.getUserId().toString(),
                    CurrentUser.getUserId().toString(),
                    clerkId,
                    CallFinishMessage.USER_CANCEL,
                    0
                )
            }
            // The sync with callerId, the message's syncContent and "-1" starts only in the send
            // callback, after the group message has gone out.
            RongIMHelper.sendGroupMessage(groupId, null, null, null, message, Conversation.ConversationType.GROUP) {
                consumerIMViewModel.syncVirtualMessage(callerId, message.syncContent, "-1", groupId)
            }
        }
        imgSpeaker.setOnCheckedChangeListener {
            RongIMHelper.setSpeakerEnabled(imgSpeaker.isChecked)
            VoiceCallHelper.voiceSpeakerIsOpen = imgSpeaker.isChecked
            if (!VoiceCallHelper.isConnected) {
                VoicePlayer.setSpeakerEnabled(imgSpeaker.isChecked)
            }
        }
        // The screen only finishes when the floating call window could be shown; otherwise it
        // stays open.
        imgScale.clickWithTrigger {
            if (WindowUtils.showCallWindowWithPermission(this@VoiceCallActivity, true, callerId, groupId, clerkId)) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Cleared only if it is still this instance's lambda, so a callback set by a newer
        // VoiceCallHelper owner is not removed.
        if (VoiceCallHelper.voiceTimeCallBack === voiceTimeCallBack) {
            VoiceCallHelper.voiceTimeCallBack = null
        }
    }

    // Home and back shrink the call into a floating window instead of leaving it
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Home and back are always consumed, so the screen stays open when the floating window
        // cannot be shown.
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                if (WindowUtils.showCallWindowWithPermission(this@VoiceCallActivity, true, callerId, groupId, clerkId)) {
                    finish()
                }
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Registering the timer callback makes the status text show the elapsed call time from then
     * on.
     */
    private fun showCallConnectedUI() {
        imgVoiceCancel.setImageResource(R.drawable.ic_voice_hang_up)
        VoiceCallHelper.voiceTimeCallBack = voiceTimeCallBack
        RongIMHelper.setMicEnabled(imgVoiceMic.isChecked)
        RongIMHelper.setSpeakerEnabled(imgSpeaker.isChecked)
        // When reached through the connected event, isConnected may already be true, and then
        // VoicePlayer is left untouched.
        if (!VoiceCallHelper.isConnected) {
            VoicePlayer.setSpeakerEnabled(imgSpeaker.isChecked)
        }
    }

    private fun showCallOutUI() {
        imgVoiceCancel.setImageResource(R.drawable.ic_voice_wait_cancel)
        tvVoiceStatus.text = "正在等待对方接受邀请…"
    }

    /**
     * The same image URL is loaded twice: once blurred as the background and once as the plain
     * avatar.
     */
    private fun bindAnonymousInfo(info: AnonymousInfo) {
        Glide.with(this)
            .load(info.headImg)
            .transform(BlurTransform(this))
            .into(imgAvatarBg)

        Glide.with(this)
            .load(info.headImg)
            .into(imgAvatarNormal)

        tvName.text = info.nick
    }

    @Subscribe
    fun voiceOnCallConnectedEvent(event: VoiceOnCallConnectedEvent) {
        showCallConnectedUI()
    }

    @Subscribe
    fun voiceOnCallDisconnectedEvent(event: VoiceOnCallDisconnectedEvent) {
        // The floating call window is removed before finishing, so no window is left behind after
        // the call ends.
        WindowUtils.removeOrderView()
        finish()
    }

    @Subscribe
    fun voiceOnCallErrorEvent(event: VoiceOnCallErrorEvent) {
        // Handled like a disconnect, with a toast first.
        ToastUtils.showToast("通话异常")
        WindowUtils.removeOrderView()
        finish()
    }

    @Subscribe
    fun voiceOnCallOutGoingEvent(event: VoiceOnCallOutGoingEvent) {
        // Passes the order id and the session's call id, or an empty call id when there is no
        // session; orderId is empty when the screen was opened by the launch without an order id.
        conversationViewModel.createRoom(orderId, event.callSession?.callId ?: "")
        showCallOutUI()
    }
}
