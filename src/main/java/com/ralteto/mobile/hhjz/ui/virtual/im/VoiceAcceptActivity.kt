/*
 * Runs the screen for an incoming voice call whose session lives in the shared VoiceCallHelper
 * object, switching between a waiting-to-accept layout and a connected layout. The companion start
 * methods pass the caller, clerk and group ids as extras. initView wires the buttons and keeps the
 * mic and speaker toggles in step with VoiceCallHelper, while mainLogic checks the session, picks
 * the layout and loads the caller's profile. EventBus call events switch the layout or close the
 * screen. Hanging up sends a CallFinishMessage to the group, then syncs it through
 * ConsumerIMViewModel, whose success or failure LiveData finishes the activity.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.VoiceOnCallConnectedEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallDisconnectedEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallErrorEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallOutGoingEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.virtual.bean.AnonymousInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.CallFinishMessage
import com.ralteto.mobile.hhjz.ui.virtual.widget.MaskImageView
import com.ralteto.mobile.hhjz.ui.virtual.widget.VoiceImageView
import com.ralteto.mobile.hhjz.utils.WindowUtils
import com.ralteto.mobile.hhjz.widget.transform.BlurTransform
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.Subscribe

/**
 * @describe 语音通话
 */
class VoiceAcceptActivity : BaseActivity() {

    /**
     * Syncs the hang-up message; both its result and failure LiveData close this screen.
     */
    private val consumerIMViewModel by lazy { ViewModelProvider(this).get(ConsumerIMViewModel::class.java) }

    /**
     * Supplies the caller's anonymous nickname and avatar, which updateUI renders.
     */
    private val conversationViewModel by lazy { ViewModelProvider(this).get(ConversationViewModel::class.java) }

    /**
     * Filled from the USER_ID extra in mainLogic; stays empty when the extra is missing.
     */
    private var callerId = ""

    private var clerkId = ""

    private var groupId = ""

    /**
     * True only when launched through startActivity; it decides whether the toggles seed
     * VoiceCallHelper or are restored from it.
     */
    private var isFirst = false

    /**
     * Held as a single instance so onDestroy can compare by identity and clear VoiceCallHelper's
     * callback only while it still points at this screen.
     */
    private val voiceTimeCallBack: (String) -> Unit = {
        findViewById<TextView>(R.id.tvVoiceStatus)!!.text = "已通话时间$it"
    }

    companion object {
        const val USER_ID = "user_id"
        const val CLERK_ID = "clerk_id"
        const val GROUP_ID = "group_id"
        const val IS_FIRST = "IS_FIRST"

        /**
         * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required; IS_FIRST
         * true makes initView copy the layout's default toggle states into VoiceCallHelper.
         */
        fun startActivity(clerkId: String, callerId: String, groupId: String) {
            val intent = Intent(QnApplication.instance, VoiceAcceptActivity::class.java)
            intent.putExtra(CLERK_ID, clerkId)
            intent.putExtra(USER_ID, callerId)
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(IS_FIRST, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            QnApplication.instance.startActivity(intent)
        }

        /**
         * Leaves out IS_FIRST, so it reads as false and initView restores the mic and speaker
         * states saved in VoiceCallHelper.
         */
        fun startActivityAgain(clerkId: String, callerId: String, groupId: String) {
            val intent = Intent(QnApplication.instance, VoiceAcceptActivity::class.java)
            intent.putExtra(CLERK_ID, clerkId)
            intent.putExtra(USER_ID, callerId)
            intent.putExtra(GROUP_ID, groupId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            QnApplication.instance.startActivity(intent)
        }
    }

    /**
     * Hides mic and speaker and shows accept and cancel, but still pushes the current toggle
     * states to RongIMHelper so audio matches the toggles once connected.
     */
    private fun waitAcceptUI() {
        findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.setVisibility(View.GONE)

        findViewById<VoiceImageView>(R.id.imgSpeaker)!!.setVisibility(View.GONE)

        findViewById<VoiceImageView>(R.id.imgVoiceAccept)!!.setVisibility(View.VISIBLE)

        findViewById<ImageView>(R.id.imgVoiceCancel)!!.setVisibility(View.VISIBLE)

        findViewById<ImageView>(R.id.imgVoiceCancel)!!.setImageResource(R.drawable.ic_voice_wait_cancel)

        findViewById<TextView>(R.id.tvVoiceStatus)!!.text = "邀请你语音通话"

        RongIMHelper.setMicEnabled(findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.isChecked)

        RongIMHelper.setSpeakerEnabled(findViewById<VoiceImageView>(R.id.imgSpeaker)!!.isChecked)
    }

    /**
     * Replaces accept with mic and speaker controls, switches the cancel icon to hang-up and
     * starts receiving elapsed-time updates.
     */
    private fun callConnectedUI() {
        findViewById<VoiceImageView>(R.id.imgVoiceAccept)!!.setVisibility(View.GONE)

        findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.setVisibility(View.VISIBLE)

        findViewById<VoiceImageView>(R.id.imgSpeaker)!!.setVisibility(View.VISIBLE)

        findViewById<ImageView>(R.id.imgVoiceCancel)!!.setVisibility(View.VISIBLE)

        findViewById<ImageView>(R.id.imgVoiceCancel)!!.setImageResource(R.drawable.ic_voice_hang_up)

        // From here VoiceCallHelper writes the call duration into tvVoiceStatus through this
        // callback.
        VoiceCallHelper.voiceTimeCallBack = voiceTimeCallBack
        RongIMHelper.setMicEnabled(findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.isChecked)

        RongIMHelper.setSpeakerEnabled(findViewById<VoiceImageView>(R.id.imgSpeaker)!!.isChecked)
    }

    override fun getResId(): Int {
        return R.layout.activity_voice_call
    }

    override fun mainLogic() {
        // With no session there is nothing to accept or hang up, so the screen closes immediately.
        if (VoiceCallHelper.callSession == null) {
            ToastUtils.showError("参数错误")
            finish()
            return
        }
        VoiceCallHelper.isOnBackReceivedCall = false
        callerId = intent?.getStringExtra(USER_ID) ?: ""
        clerkId = intent?.getStringExtra(CLERK_ID) ?: ""
        groupId = intent?.getStringExtra(GROUP_ID) ?: ""

        // The outgoing flag is checked first; if neither flag is set, the waiting layout set in
        // initView stays.
        if (VoiceCallHelper.isCallOutGoing) {
            waitAcceptUI()
        } else if (VoiceCallHelper.isConnected) {
            callConnectedUI()
        }
        // The request is made before observing, but LiveData hands its latest value to an observer
        // added later, so a quick response is still shown.
        conversationViewModel.getAnonymousUserInfo(callerId, groupId)

        conversationViewModel.anonymousUserData.observe(this) {
            updateUI(it)
        }

        // Success and failure both finish, so a hang-up always ends the screen once the sync
        // responds.
        consumerIMViewModel.getSyncMessageResult().observe(this) {
            finish()
        }

        consumerIMViewModel.getSyncMessageFail().observe(this) {
            finish()
        }
    }

    override fun initView() {
        // Guards against a second registration when the activity runs again.
        EventBusHelper.registerIfNotRegistered(this)

        isFirst = intent.getBooleanExtra(IS_FIRST, false)

        // Example: a fresh launch with mic checked stores voiceMicIsOpen = true; a later launch
        // without IS_FIRST sets the toggle back to true from that field.
        if (isFirst) {
            VoiceCallHelper.voiceMicIsOpen = findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.isChecked

            VoiceCallHelper.voiceSpeakerIsOpen = findViewById<VoiceImageView>(R.id.imgSpeaker)!!.isChecked
        } else {
            findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.isChecked = VoiceCallHelper.voiceMicIsOpen

            findViewById<VoiceImageView>(R.id.imgSpeaker)!!.isChecked = VoiceCallHelper.voiceSpeakerIsOpen
        }

        // Always starts in the waiting layout; mainLogic or a connected event may switch it.
        waitAcceptUI()

        // Applies the change to the call and remembers it, so a relaunch without IS_FIRST restores
        // the same state.
        findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.setOnCheckedChangeListener {
            RongIMHelper.setMicEnabled(findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.isChecked)

            VoiceCallHelper.voiceMicIsOpen = findViewById<VoiceImageView>(R.id.imgVoiceMic)!!.isChecked
        }

        // Hangs up first, then reports the outcome: COMPLETE with the elapsed voiceTime if
        // connected, otherwise USER_CANCEL with duration 0.
        findViewById<ImageView>(R.id.imgVoiceCancel)!!.clickWithTrigger {
            RongIMHelper.hangUp()
            val message = if (VoiceCallHelper.isConnected) {
                CallFinishMessage.obtain(
                    callerId,
                    CurrentUser.getUserId().toString(),
                    clerkId,
                    CallFinishMessage.COMPLETE,
                    VoiceCallHelper.voiceTime.toLong()
                )
            } else {
                CallFinishMessage.obtain(callerId, CurrentUser.getUserId().toString(), clerkId, CallFinishMessage.USER_CANCEL, 0)
            }
            // The sync only runs inside the send callback, so its result, which finishes the
            // screen, follows the group message.
            RongIMHelper.sendMessage(groupId, null, null, null, message, Conversation.ConversationType.GROUP) {
                consumerIMViewModel.syncVirtualMessage(callerId, message.syncContent, "-1", groupId)
            }
        }

        findViewById<VoiceImageView>(R.id.imgSpeaker)!!.setOnCheckedChangeListener {
            RongIMHelper.setSpeakerEnabled(findViewById<VoiceImageView>(R.id.imgSpeaker)!!.isChecked)

            VoiceCallHelper.voiceSpeakerIsOpen = findViewById<VoiceImageView>(R.id.imgSpeaker)!!.isChecked
        }

        // Finishes only when showCallWindowWithPermission returns true; otherwise the call screen
        // stays open.
        findViewById<ImageView>(R.id.imgScale)!!.clickWithTrigger {
            //显示悬浮窗
            if (WindowUtils.showCallWindowWithPermission(
                    this@VoiceAcceptActivity, false, callerId, groupId, clerkId
                )
            ) {
                finish()
            }
        }

        findViewById<VoiceImageView>(R.id.imgVoiceAccept)!!.clickWithTrigger {
            // Attaches the group and clerk ids as JSON to the session before accepting; does
            // nothing if the session is null.
            VoiceCallHelper.callSession?.let { session ->
                session.extra = JsonUtils.toJson(VoiceParam(groupId, clerkId))
                RongIMHelper.acceptCall(session)
            }
        }
    }

    /**
     * Loads the same headImg twice: blurred as the background and unmodified into the round
     * avatar.
     */
    private fun updateUI(data: AnonymousInfo) {
        Glide.with(this)
            .load(data.headImg)
            .transform(BlurTransform(this))
            .into(findViewById<MaskImageView>(R.id.imgAvatarBg))

        Glide.with(this)
            .load(data.headImg)
            .into(findViewById<RoundedImageView>(R.id.imgAvatarNormal))

        findViewById<TextView>(R.id.tvName)!!.text = data.nick
    }

    /**
     * Unregisters from EventBus so events stop arriving after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Another instance may already have installed its own callback; this check leaves that one
        // in place.
        if (VoiceCallHelper.voiceTimeCallBack === voiceTimeCallBack) {
            VoiceCallHelper.voiceTimeCallBack = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Home and Back are always consumed, even when no floating window is shown; this path
            // passes true where the imgScale button passes false.
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                //显示悬浮窗
                if (WindowUtils.showCallWindowWithPermission(
                        this@VoiceAcceptActivity, true, callerId, groupId, clerkId
                    )
                ) {
                    finish()
                }
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    @Subscribe
    fun voiceOnCallConnectedEvent(event: VoiceOnCallConnectedEvent) {
        // Connected event switches to the in-call layout.
        callConnectedUI()
    }

    @Subscribe
    fun voiceOnCallDisconnectedEvent(event: VoiceOnCallDisconnectedEvent) {
        // Removes the floating view shown by WindowUtils before closing, so nothing of the ended
        // call remains on screen.
        WindowUtils.removeOrderView()
        finish()
    }

    @Subscribe
    fun voiceOnCallErrorEvent(event: VoiceOnCallErrorEvent) {
        // Same cleanup as a disconnect, plus an error toast.
        ToastUtils.showMessage("通话异常")
        WindowUtils.removeOrderView()
        finish()
    }

    @Subscribe
    fun voiceOnCallOutGoingEvent(event: VoiceOnCallOutGoingEvent) {
        // Outgoing event returns the screen to the waiting layout.
        waitAcceptUI()
    }

}
