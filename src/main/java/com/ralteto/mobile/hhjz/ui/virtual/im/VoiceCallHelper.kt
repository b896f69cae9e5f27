/*
 * Keeps one process-wide voice call state on top of the RongCloud call library. init registers a
 * VoIP listener and a received-call listener, and their callbacks drive four state flags, a
 * ringtone, two one-second RxJava timers and EventBus events for the UI. An incoming call goes
 * through a record-audio permission check to VoiceAcceptActivity, and an outgoing call left
 * unanswered is hung up by the unconnected timer. When a call ends by cancel, no answer or refused
 * permission, a CallFinishMessage built from the session's extra JSON is sent to the group
 * conversation and then synced through ConsumerIMViewModel. init must run first, because the
 * listeners, ringtone and view model all depend on it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.Manifest
import android.util.Log
import android.view.SurfaceView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.hjq.permissions.XXPermissions
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.VoiceOnCallOutGoingEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallConnectedEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallDisconnectedEvent
import com.ralteto.mobile.hhjz.event.VoiceOnCallErrorEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.virtual.bean.CallFinishMessage
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils
import com.ralteto.mobile.hhjz.utils.WindowUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.rong.calllib.IRongCallListener
import io.rong.calllib.IRongReceivedCallListener
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession
import io.rong.imlib.model.Conversation
import java.util.HashMap
import java.util.concurrent.TimeUnit

object VoiceCallHelper {
    private var context: FragmentActivity? = null
    /**
     * Created once, from whatever activity context holds on first access; if init has not run by
     * then, the lazy value stays null for the life of the process and every sync step below is
     * skipped.
     */
    private val consumerIMViewModel by lazy {
        context?.run {
            ViewModelProvider(this).get(ConsumerIMViewModel::class.java)
        }
    }
    /**
     * Session of the current or pending call; it is set on receive or accept and cleared on
     * disconnect or error, and showCallView reads it.
     */
    var callSession: RongCallSession? = null
    private var connectedTime: Disposable? = null
    private var unConnectedTime: Disposable? = null
    /**
     * True when the latest incoming call arrived while the app was running in the background;
     * showCallView uses it to reopen the accept flow.
     */
    var isOnBackReceivedCall = false
    /**
     * Whole seconds since the connected timer started, written on each tick; it is not reset when
     * a call ends.
     */
    var voiceTime = 0
    /**
     * Receives the status text and then the formatted call duration on each tick.
     * stopConnectedTime sets it back to null, so a screen has to register it again for each new
     * call.
     */
    var voiceTimeCallBack: ((String) -> Unit)? = null
    var voiceMicIsOpen = true
    var voiceSpeakerIsOpen = false

    /**
     * Each of the four state-changing VoIP callbacks sets exactly one of these flags to true and
     * the other three to false; startAccept also sets isCallOutGoing without touching the others.
     */
    var isCallOutGoing = false
    var isConnected = false
    var isDisconnected = false
    var isError = false

    /**
     * Stores the activity before registering listeners, so the ringtone and view model lookups in
     * the callbacks have a context.
     */
    fun init(activity: FragmentActivity) {
        this.context = activity
        registerVoIPCallListener()
        registerReceivedCallListener(activity)
    }

    private fun registerReceivedCallListener(act: FragmentActivity) {
        RongCallClient.setReceivedCallListener(object : IRongReceivedCallListener {
            // While a call is connected, the new session is hung up and callSession keeps the
            // current call; otherwise the new session replaces it.
            override fun onReceivedCall(session: RongCallSession?) {
                Log.d("VoiceCallHelper", "onReceivedCall:$isCallOutGoing")
                isOnBackReceivedCall = QnApplication.getInstance().isRunInBackground()
                if (isConnected) {
                    session?.callId?.let { RongCallClient.getInstance().hangUpCall(it) }
                } else {
                    callSession = session
                }
                // No accept screen is opened while isCallOutGoing is true, which also covers an
                // incoming call already shown by startAccept.
                if (!isCallOutGoing){
                    acceptVoice(session)
                }
            }

            // Same bookkeeping as onReceivedCall, but it always routes through the permission
            // check, whatever the state of isCallOutGoing.
            override fun onCheckPermission(session: RongCallSession?) {
                Log.d("VoiceCallHelper", "onCheckPermission:${session?.callerUserId}")
                isOnBackReceivedCall = QnApplication.getInstance().isRunInBackground()
                if (isConnected) {
                    session?.callId?.let { RongCallClient.getInstance().hangUpCall(it) }
                } else {
                    callSession = session
                }
                acceptVoiceWithPermission(session)
            }
        })
    }

    private fun registerVoIPCallListener() {
        // With no client instance, no VoIP listener is set and no state callbacks fire, but
        // registerReceivedCallListener still runs from init.
        if (RongCallClient.getInstance() == null) {
            return
        }
        RongCallClient.getInstance().setVoIPCallListener(object : IRongCallListener {
            override fun onAudioLevelReceive(audioLevels: HashMap<String, String>?) {
                Log.d("VoiceCallHelper", "onAudioLevelReceive:$audioLevels")
            }

            override fun onAudioLevelSend(audioLevel: String?) {
                Log.d("VoiceCallHelper", "onAudioLevelSend:$audioLevel")
            }

            override fun onCallConnected(session: RongCallSession?, localVideo: SurfaceView?) {
                // The no-answer timer is stopped before the flags change, so it cannot hang up a
                // call that has just been answered.
                stopUnConnectedTime()
                VoicePlayer.stop()
                isCallOutGoing = false
                isConnected = true
                isDisconnected = false
                isError = false
                startConnectedTime()
                EventBusHelper.postEvent(VoiceOnCallConnectedEvent(session))
                Log.d("VoiceCallHelper", "onCallConnected:${session?.callerUserId}")
            }

            override fun onCallDisconnected(session: RongCallSession?, reason: RongCallCommon.CallDisconnectedReason?) {
                VoicePlayer.stop()
                Log.d("VoiceCallHelper", "onCallDisconnected:${reason?.value}")
                isCallOutGoing = false
                isConnected = false
                isDisconnected = true
                isError = false
                stopConnectedTime()
                // The floating window is closed and the session dropped before the event is
                // posted, so subscribers already see the call as ended.
                WindowUtils.dismiss()
                callSession = null
                EventBusHelper.postEvent(VoiceOnCallDisconnectedEvent(reason))
                Log.d("VoiceCallHelper", "onCallDisconnected:${session?.callerUserId}")
                // Only reason value 14 sends a finish message; the code treats it as
                // SYSTEM_CANCEL, and every other reason just ends the call locally.
                if (reason?.value == 14) {//取消
                    Log.d("VoiceCallHelper", "14 SYSTEM_CANCEL")
                    val voiceParam = JsonUtils.fromJson<VoiceParam>(session?.extra, VoiceParam::class.java)
                    // In this path both user arguments are the caller's id, and the sync uses the
                    // session's targetId; startAccept uses the current user and the callerUserId
                    // instead.
                    val cancelFinishMsg = CallFinishMessage.obtain(session?.callerUserId, session?.callerUserId,
                            voiceParam?.servicerId, CallFinishMessage.SYSTEM_CANCEL, 0)
                    RongIMHelper.sendMessage(voiceParam?.groupId, pushData = null, content = cancelFinishMsg,
                            conversationType = Conversation.ConversationType.GROUP) {
                        // Runs as the completion block of sendMessage; it is skipped when the view
                        // model could not be created.
                        consumerIMViewModel?.let {
                            it.syncVirtualMessage(session?.targetId ?: "", cancelFinishMsg.syncContent, "-1",voiceParam?.groupId ?: "")
                        }
                    }
                }
            }

            override fun onCallOutgoing(session: RongCallSession?, localVideo: SurfaceView?) {
                isCallOutGoing = true
                isConnected = false
                isDisconnected = false
                isError = false
                Log.d("voiceTimeCallBack", "onCallOutgoing--${voiceTimeCallBack == null})")
                voiceTimeCallBack?.invoke("待接听")

                // The ring plays only on the calling side: the caller id is compared with the
                // current user id turned into a string.
                if (session?.callerUserId == CurrentUser.getUserId().toString()) {
                    context?.let {
                        VoicePlayer.play(it, R.raw.voip_calling_ring)
                    }
                }
                // Starts the no-answer countdown for this session; onCallConnected,
                // onCallDisconnected and onError end it through the flag check in the timer.
                startUnConnectedTime(session)
                EventBusHelper.postEvent(VoiceOnCallOutGoingEvent(session))
                Log.d("VoiceCallHelper", "onCallOutgoing:${session?.callerUserId}")
            }

            // Same cleanup as a disconnect, minus the finish message, and it marks the call with
            // isError.
            override fun onError(errorCode: RongCallCommon.CallErrorCode?) {
                VoicePlayer.stop()
                isCallOutGoing = false
                isConnected = false
                isDisconnected = false
                isError = true
                stopConnectedTime()
                callSession = null
                WindowUtils.dismiss()
                EventBusHelper.postEvent(VoiceOnCallErrorEvent(errorCode))
                Log.d("VoiceCallHelper", "onError:${errorCode?.value}")
            }

            // These callbacks and the ones after them only log; media, network and remote-user
            // events change no state here.
            override fun onFirstRemoteVideoFrame(userId: String?, height: Int, width: Int) {
                Log.d("VoiceCallHelper", "onFirstRemoteVideoFrame:$userId")
            }

            override fun onMediaTypeChanged(userId: String?, mediaType: RongCallCommon.CallMediaType?, video: SurfaceView?) {
                Log.d("VoiceCallHelper", "onMediaTypeChanged:$userId")
            }

            override fun onNetworkReceiveLost(userId: String?, lossRate: Int) {
                Log.d("VoiceCallHelper", "onNetworkReceiveLost:$userId")
            }

            override fun onNetworkSendLost(lossRate: Int, delay: Int) {
                Log.d("VoiceCallHelper", "onNetworkSendLost:$delay")
            }

            override fun onRemoteCameraDisabled(userId: String?, muted: Boolean) {
                Log.d("VoiceCallHelper", "onRemoteCameraDisabled:$userId")
            }

            override fun onRemoteMicrophoneDisabled(userId: String?, muted: Boolean) {
                Log.d("VoiceCallHelper", "onRemoteMicrophoneDisabled:$userId")
            }

            override fun onRemoteUserInvited(userId: String?, mediaType: RongCallCommon.CallMediaType?) {
                Log.d("VoiceCallHelper", "onRemoteUserInvited:$userId")
            }

            override fun onRemoteUserJoined(userId: String?, mediaType: RongCallCommon.CallMediaType?, userType: Int, remoteVideo: SurfaceView?) {
                Log.d("VoiceCallHelper", "onRemoteUserJoined:$userId")
            }

            override fun onRemoteUserLeft(userId: String?, reason: RongCallCommon.CallDisconnectedReason?) {
                Log.d("VoiceCallHelper", "onRemoteUserLeft:$userId")
            }

            override fun onRemoteUserPublishVideoStream(userId: String?, streamId: String?, tag: String?, remoteVideo: SurfaceView?) {
                Log.d("VoiceCallHelper", "onRemoteUserPublishVideoStream:$userId")
            }

            override fun onRemoteUserRinging(userId: String?) {
                Log.d("VoiceCallHelper", "onRemoteUserRinging:$userId")
            }

            override fun onRemoteUserUnpublishVideoStream(userId: String?, streamId: String?, tag: String?) {
                Log.d("VoiceCallHelper", "onRemoteUserUnpublishVideoStream:$userId")
            }
        })
    }

    /**
     * The session's extra JSON carries servicerId and groupId, which both the cancel message and
     * the accept screen need.
     */
    private fun startAccept(session: RongCallSession?) {
        val voiceParam = JsonUtils.fromJson<VoiceParam>(session?.extra, VoiceParam::class.java)
        // A second incoming call while one is connected is not shown; the caller gets a
        // SYSTEM_CANCEL finish message in the group, and the session is left unchanged.
        if (isConnected) {
            Log.d("VoiceCallHelper", "startAccept SYSTEM_CANCEL,$isCallOutGoing")
            val cancelFinishMsg = CallFinishMessage.obtain(session?.callerUserId, CurrentUser.getUserId().toString(),
                    voiceParam?.servicerId, CallFinishMessage.SYSTEM_CANCEL, 0)
            RongIMHelper.sendMessage(voiceParam?.groupId, pushData = null, content = cancelFinishMsg,
                    conversationType = Conversation.ConversationType.GROUP) {
                consumerIMViewModel?.let {
                    it.syncVirtualMessage(session?.callerUserId ?: "", cancelFinishMsg.syncContent, "-1",voiceParam?.groupId ?: "")
                }
            }
            return
        }
        // Marks the incoming call as pending, so later onReceivedCall events do not open a second
        // accept screen.
        isCallOutGoing = true
        voiceTimeCallBack?.invoke("待接听")
        context?.let {
            VoicePlayer.play(it, R.raw.voip_called)
        }
        callSession = session
        VoiceAcceptActivity.startActivity(voiceParam?.servicerId ?: "", session?.callerUserId ?: "", voiceParam?.groupId ?: "")
    }

    /**
     * interval(0, 1s) emits 0 at once and then 1, 2, … each second, so the tick count is the
     * elapsed seconds.
     */
    private fun startConnectedTime() {
        connectedTime = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map {
                    voiceTime = it.toInt()
                    // The tick is turned into milliseconds for formatting; for example, tick 75
                    // becomes 75000 ms, and voiceTime becomes 75.
                    val result = TimeUtils.formatDurationWithHours((it * 1000).toInt())
                    Log.d("VoiceCallActivity", "result:$result,it:$it")
                    result
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe { voiceTimeCallBack?.invoke(it) }
    }

    /**
     * Uses the interval's default scheduler with no applySchedulers step, so the hang-up and
     * message code below runs off the calling thread.
     */
    private fun startUnConnectedTime(session: RongCallSession?) {
        unConnectedTime = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe {
            Log.d("VoiceCallHelper", "startUnConnectedTime:$it")
            // an outgoing call still unanswered after about a minute is hung up
            if (it > 58) {
                // Acts only if the call is still outgoing. Tick 59 is the first value above 58,
                // which is about 59 seconds after onCallOutgoing.
                if (isCallOutGoing) {
                    stopUnConnectedTime()
                    val manager = RongIMHelper
                    manager.hangUp()

                    ToastUtils.show("对方无应答")
                    val voiceParam = JsonUtils.fromJson<VoiceParam>(session?.extra, VoiceParam::class.java)
                    val finishMsg = CallFinishMessage.obtain(session?.callerUserId, session?.callerUserId,
                            voiceParam?.servicerId, CallFinishMessage.NO_RESPONSE, 0)
                    manager.sendMessage(voiceParam?.groupId, pushData = null, content = finishMsg,
                            conversationType = Conversation.ConversationType.GROUP) {
                        consumerIMViewModel?.let {
                            it.syncVirtualMessage(session?.targetId ?: "", finishMsg.syncContent, "-1",voiceParam?.groupId ?: "")
                        }
                        Log.d("VoiceCallHelper", "syncContent:${finishMsg.syncContent}")
                    }
                    Log.d("VoiceCallHelper", "startUnConnectedTime:$it")
                }
            }
            // Checked on every tick, so the countdown stops within about a second after the call
            // connects, ends or fails.
            if (isConnected || isDisconnected || isError) {
                stopUnConnectedTime()
            }
        }
    }

    /**
     * Clearing the callback here means a late tick or the next call will not update a screen that
     * is already gone.
     */
    private fun stopConnectedTime() {
        connectedTime?.dispose()
        voiceTimeCallBack = null
    }

    private fun stopUnConnectedTime() {
        unConnectedTime?.dispose()
    }

    private fun acceptVoice(session: RongCallSession?) {
        startAccept(session)
    }

    /**
     * Works against the top activity rather than the stored context, so the permission dialog
     * appears over whatever screen is current.
     */
    private fun acceptVoiceWithPermission(session: RongCallSession?) {
        val act = ActivityStack.getInstance().getTopActivity()
        Log.d("VoiceCallHelper", "acceptVoiceWithPermission")
        // If the top activity is not a FragmentActivity, nothing happens: no accept, no permission
        // request and no message.
        if (act is FragmentActivity) {
            if (XXPermissions.isGranted(act , Manifest.permission.RECORD_AUDIO)) {
                Log.d("VoiceCallHelper", "onCheckPermission:isGranted")
                acceptVoice(session)
            } else {
                PermissionDescUtils.withPermission(
                    act, arrayOf(Manifest.permission.RECORD_AUDIO), act.getString(R.string.record_audio_permission_desc),
                    { isGranted ->
                        Log.d("VoiceCallHelper", "$isGranted")
                        // On grant, only the call client is told; the accept screen is not opened
                        // from this branch.
                        if (isGranted) {
                            Log.d("VoiceCallHelper", "onCheckPermission:isGranted11")
                            RongCallClient.getInstance().onPermissionGranted()
                        } else {
                            Log.d("VoiceCallHelper", "onCheckPermission:request false")
                            RongCallClient.getInstance().onPermissionDenied()
                            // The USER_CANCEL message is skipped if the call has already been
                            // reported as disconnected, which avoids a second finish message for
                            // the same call.
                            if (!isDisconnected) {
                                val voiceParam = JsonUtils.fromJson<VoiceParam>(session?.extra, VoiceParam::class.java)
                                val refuseMsg = CallFinishMessage.obtain(session?.callerUserId, CurrentUser.getUserId().toString(),
                                        voiceParam?.servicerId, CallFinishMessage.USER_CANCEL, 0)
                                RongIMHelper.sendMessage(voiceParam?.groupId, pushData = null, content = refuseMsg,
                                        conversationType = Conversation.ConversationType.GROUP) {
                                    consumerIMViewModel?.let {
                                        it.syncVirtualMessage(session?.callerUserId ?: "", refuseMsg.syncContent, "-1",voiceParam?.groupId ?: "")
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Reopens the permission and accept flow for the stored session only when the call arrived in
     * the background and the accept screen is not already on top.
     */
    fun showCallView() {
        if (isOnBackReceivedCall && ActivityStack.getInstance().getTopActivity() !is VoiceAcceptActivity) {
            callSession?.let { session ->
                acceptVoiceWithPermission(session)
            }
        }
    }

    /**
     * Disposes both timers, clears the duration callback and hangs up; the state flags change only
     * later, through the listener callbacks.
     */
    fun stop() {
        stopUnConnectedTime()
        stopConnectedTime()
        RongIMHelper.hangUp()
    }
}
