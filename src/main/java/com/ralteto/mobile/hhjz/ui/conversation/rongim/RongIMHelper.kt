/*
 * Wraps the Rong IM kit and its call library for the app: one-time kit setup, sign-in, sending and
 * deleting messages, unread, pin and notification state, user and group caches, and voice or video
 * calls. Setup runs through initRongIm, which initialises the kit through ConversationInit,
 * attaches the shared receive listener and connects with the current user's token; most other
 * calls expect that setup to have run. Incoming messages flow from that one listener into
 * receiveMessageLiveData, while NotificationInterceptor decides which messages notify and which
 * screen a tap opens. Group message rows read member portraits from a map that cacheGroupInfo
 * fills, and the nested callback classes turn the SDK's success and error callbacks into plain
 * Kotlin lambdas.
 */
package com.ralteto.mobile.hhjz.ui.conversation.rongim

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.aside.provider.AsideMessageProvider
import com.ralteto.mobile.hhjz.aside.provider.AutoAudioProvider
import com.ralteto.mobile.hhjz.aside.provider.AutoImageProvider
import com.ralteto.mobile.hhjz.aside.provider.CallFinishProvider
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.BundleEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity
import com.ralteto.mobile.hhjz.ui.conversation.ConversationListActivity
import com.ralteto.mobile.hhjz.ui.conversation.bean.CheckMsg
import com.ralteto.mobile.hhjz.ui.conversation.bean.FamilyInviteMessage
import com.ralteto.mobile.hhjz.ui.conversation.bean.GiftMessage
import com.ralteto.mobile.hhjz.ui.conversation.bean.GroupInfo
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMUser
import com.ralteto.mobile.hhjz.ui.conversation.bean.ReceiveMessageWrapper
import com.ralteto.mobile.hhjz.ui.conversation.provider.FamilyInviteMessageProvider
import com.ralteto.mobile.hhjz.ui.conversation.provider.QnGifMessageProvider
import com.ralteto.mobile.hhjz.ui.conversation.provider.QnImageMessageItemProvider
import com.ralteto.mobile.hhjz.ui.conversation.provider.QnTextMessageItemProvider
import com.ralteto.mobile.hhjz.ui.conversation.provider.QnVoiceMessageItemProvider
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcImActivity
import com.ralteto.mobile.hhjz.ui.family.FamilyIMActivity
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity
import com.ralteto.mobile.hhjz.ui.virtual.bean.AsideMessage
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoAudioMessage
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoImageMessage
import com.ralteto.mobile.hhjz.ui.virtual.bean.CallFinishMessage
import com.ralteto.mobile.hhjz.ui.virtual.bean.OrderFinishMessage
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession
import io.rong.imkit.ConversationEventListener
import io.rong.imkit.GlideKitImageEngine
import io.rong.imkit.IMCenter
import io.rong.imkit.config.ConversationClickListener
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.feature.mention.IExtensionEventWatcher
import io.rong.imkit.notification.DefaultInterceptor
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imkit.userinfo.model.GroupUserInfo
import io.rong.imlib.IRongCallback
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Group
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.TagInfo
import io.rong.imlib.model.UserInfo
import io.rong.message.RecallNotificationMessage
import org.json.JSONObject

object RongIMHelper {


    private const val TAG = "RongIMHelper"

    /**
     * Portrait loader handed to the kit by initConversation; each portrait is drawn circular with
     * Glide, showing rc_default_portrait while loading and again if the load fails.
     */
    class RongPortraitEngine internal constructor() : GlideKitImageEngine() {
        override fun loadConversationListPortrait(
            context: Context,
            url: String,
            imageView: ImageView,
            conversation: Conversation?
        ) {
            // Conversation list rows load the given URL as it is; the conversation argument is not
            // consulted.
            Glide.with(imageView).load(url)
                .placeholder(R.drawable.rc_default_portrait)
                .error(R.drawable.rc_default_portrait)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
        }

        override fun loadConversationPortrait(
            context: Context,
            url: String,
            imageView: ImageView,
            message: Message?
        ) {
            Log.d(TAG, "loadConversationPortrait:$url")
            // A null message has a null type and so takes the else branch; private and group
            // messages get their own loaders, so group rows can swap in a member portrait cached
            // by cacheGroupInfo.
            when (message?.conversationType) {
                Conversation.ConversationType.PRIVATE -> {
                    showPrivatePortrait(
                        context, url, imageView, message,
                        R.drawable.rc_default_portrait
                    )
                }

                Conversation.ConversationType.GROUP -> {
                    showGroupPortrait(
                        context, url, imageView, message, R.drawable.rc_default_portrait
                    )
                }

                else -> {
                    Glide.with(imageView).load(url)
                        .placeholder(R.drawable.rc_default_portrait)
                        .error(R.drawable.rc_default_portrait)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(imageView)
                }

            }
        }
        /**
         * Same circular load as the fallback branch, using the default drawable the caller passes
         * in.
         */
        private fun showPrivatePortrait(context: Context, url: String, imageView: ImageView, message: Message, defaultRes: Int) {
            Glide.with(imageView).load(url).placeholder(defaultRes).error(defaultRes)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(imageView)
        }

        private fun showGroupPortrait(context: Context, url: String, imageView: ImageView, message: Message, defaultRes: Int) {
            // A member's own portrait in this group, when cacheGroupInfo has one, wins over the kit's.
            val cached = groupUserCache[message.targetId + "/" + message.senderUserId]?.portraitUrl
            // For group G1 and sender U7 the lookup key is "G1/U7", the same form cacheGroupInfo
            // writes; a missing entry or an empty portraitUrl falls back to the kit's url.
            Glide.with(imageView).load(if (cached.isNullOrEmpty()) url else cached).placeholder(defaultRes).error(defaultRes)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(imageView)
        }
    }

    /**
     * Send callback for media messages whose file the app uploads itself: the kit calls onAttached
     * after the message is stored, the file goes to the Qiniu uploader, and the kit learns the
     * remote URI only after the caller's check listener answers.
     */
    class UploadMessageCallback(
        private val path: String,
        private val callback: ((uri: String?, checkListener: ImageCheckListener?) -> Unit)?
    ) : IRongCallback.ISendMediaMessageCallbackWithUploader() {
        override fun onAttached(
            p0: Message,
            uploader: IRongCallback.MediaMessageUploader?
        ) {
            Log.d(TAG, "onAttached--")
            // The remote key is Constants.IM_DIR followed by a name that FileNameUtil derives from
            // the local path.
            val uploadType = FileNameUtil.generateImageFileName(path)
            QiniuUploader.getInstance().uploadFileWithProgress(path,
                "${Constants.IM_DIR}${uploadType}",
                object : QiniuUploader.ProgressCallback {
                    override fun progress(key: String?, percent: Double) {
                        Log.d(TAG, "uploadAvatar onProgress--$percent")
                        // Qiniu reports a fraction and the kit wants a whole percent; toInt
                        // truncates, so 0.456 becomes 45.
                        uploader?.update((percent * 100).toInt())
                    }

                    override fun fail(err: String?) {
                        // Marks the message as failed in the kit; the caller's callback is not
                        // invoked when the upload fails.
                        uploader?.error()
                        Log.d(TAG, "uploadAvatar uploadFail--$err")
                    }

                    override fun succeed(url: String?) {
                        Log.d(TAG, "uploadAvatar uploadSuccess--$url")
                        // The caller gets the uploaded URL, or an empty string when the uploader
                        // gave null, plus a listener; the kit's message stays uploading until that
                        // listener is called.
                        callback?.invoke(url ?: "", object : ImageCheckListener {
                            override fun onCheckResult(result: CheckMsg) {
                                Log.d(TAG, "result--$result")
                                // The URI reported to the kit comes from the check result's
                                // message field, not the upload URL, so whatever the check returns
                                // is what the message carries; with a null uploader nothing is
                                // reported.
                                uploader?.success(Uri.parse(result.message))
                            }
                        })
                    }
                })
        }

        /**
         * This and the remaining kit callbacks only log; no send outcome reaches the caller's
         * callback from here.
         */
        override fun onCanceled(message: Message?) {
            Log.d(TAG, "onCanceled--message:$message")
        }

        override fun onError(
            message: Message?,
            errorCode: RongIMClient.ErrorCode?
        ) {
            Log.d(TAG, "onError--message:$message,errorCode:$errorCode")
        }

        override fun onProgress(
            message: Message?,
            progress: Int
        ) {
            Log.d(TAG, "onProgress--message:$message,progress:$progress")
        }

        override fun onSuccess(message: Message?) {
            Log.d(TAG, "onSuccess--message:$message")
        }

        /**
         * Second onError overload, taking the core error enum; like the first it only logs.
         */
        override fun onError(
            message: Message?,
            errorCode: IRongCoreEnum.CoreErrorCode?
        ) {
            Log.d(TAG, "onError1--message:$message,errorCode:$errorCode")
        }
    }

    /**
     * Bridges the kit's conversation events to one lambda that hears only unread-status clears;
     * every other event is logged and dropped.
     */
    class ConversationEventAdapter(private val callback: (type: Conversation.ConversationType, targetId: String) -> Unit) :
        ConversationEventListener {
        override fun onClearConversations(vararg p0: Conversation.ConversationType?) {
            Log.d(TAG, "onClearConversations")
        }

        override fun onClearedMessage(
            p0: Conversation.ConversationType?,
            p1: String?
        ) {
            Log.d(TAG, "onClearedMessage")
        }

        override fun onClearedUnreadStatus(
            type: Conversation.ConversationType?,
            targetId: String?
        ) {
            Log.d(TAG, "onClearedUnreadStatus:${targetId}")
            // A null type drops the event; a null targetId is passed on as an empty string.
            type?.let { callback.invoke(it, targetId ?: "") }
        }

        override fun onConversationRemoved(
            p0: Conversation.ConversationType?,
            p1: String?
        ) {
            Log.d(TAG, "onConversationRemoved")
        }

        override fun onOperationFailed(p0: RongIMClient.ErrorCode?) {
            Log.d(TAG, "onOperationFailed")
        }

        override fun onSaveDraft(
            p0: Conversation.ConversationType?,
            p1: String?,
            p2: String?
        ) {
            Log.d(TAG, "onSaveDraft")
        }
    }

    /**
     * Forwards the inserted message to the optional callback; an error is only logged, so the
     * callback does not run on failure.
     */
    class InsertMessageCallback(private val callback: ((mesage: Message?) -> Unit)?) :
        RongIMClient.ResultCallback<Message?>() {
        override fun onSuccess(mesage: Message?) {
            callback?.invoke(mesage)
            Log.d(TAG, "insertOutgoingMessage onSuccess:")
        }

        override fun onError(error: RongIMClient.ErrorCode?) {
            Log.d(TAG, "error:${error?.message}")
        }
    }

    /**
     * Operation callback for tagging a conversation; groupId, tagId and type are held only so the
     * log lines can name the conversation and the tag.
     */
    class AddTagCallback(
        private val successCallback: (() -> Unit)?,
        private val groupId: String,
        private val tagId: String,
        private val errorCallback: ((msg: String?) -> Unit)?,
        private val type: Conversation.ConversationType
    ) : IRongCoreCallback.OperationCallback() {
        override fun onError(error: IRongCoreEnum.CoreErrorCode?) {
            errorCallback?.invoke(error?.getMessage())
            Log.d(
                TAG,
                "groupId:" + groupId + ",type:" + type + ",tagId:" + tagId + ",err:" + error?.code + '，' + error?.getMessage()
            )
        }

        override fun onSuccess() {
            successCallback?.invoke()
            Log.d(TAG, "groupId:$groupId,tagId:$tagId")
        }
    }


    /**
     * Runs the lambda only on success; an error is logged and the caller hears nothing.
     */
    class QuietHoursCallback(private val callback: () -> Unit) : RongIMClient.OperationCallback() {
        override fun onSuccess() {
            callback()
        }

        override fun onError(errorCode: RongIMClient.ErrorCode) {
            Log.d("RongIMHelper", "errorCode:${errorCode}")
        }
    }

    private class SetUnreadResultForwarder(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
        override fun invoke(result: Boolean) = callback(result)
    }

    private class UnreadResultForwarder(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
        override fun invoke(result: Boolean) = callback(result)
    }

    private class ClearUnreadAction(
        private val targetId: String,
        private val flag: Boolean,
        private val conversationType: Conversation.ConversationType,
        private val callback: (Boolean) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            RongIMHelper.clearUnreadStatus(targetId, flag, conversationType, SetUnreadResultForwarder(callback))
        }
    }

    private class ClearUnreadStep(
        private val targetId: String,
        private val flag: Boolean,
        private val conversationType: Conversation.ConversationType,
        private val callback: (Boolean) -> Unit
    ) : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            RongIMHelper.clearUnreadStatus(targetId, flag, conversationType, UnreadResultForwarder(callback))
        }
    }

    /**
     * Logs the offline-message duration the client reports as a string; nothing is returned to a
     * caller.
     */
    class OfflineMessageDurationCallback : RongIMClient.ResultCallback<String>() {

        override fun onSuccess(duration: String?) {
            Log.d(
                "getOfflineMessage",
                "getOfflineMessageDuration :$duration"
            )
        }

        override fun onError(e: RongIMClient.ErrorCode) {
            Log.d(
                "getOfflineMessage",
                "getOfflineMessageDuration error :" + e.message
            )
        }
    }

    /**
     * Logs the stored draft text; onError has an empty body.
     */
    class TextMessageDraftCallback : RongIMClient.ResultCallback<String>() {

        override fun onSuccess(draft: String?) {
            Log.d(
                "getTextMessageDraft",
                "onSuccess:$draft"
            )
        }

        override fun onError(e: RongIMClient.ErrorCode?) {
        }
    }

    /**
     * Passes the tag list, which may be null, to successCallback and the error's message to
     * errorCallback; either lambda may be null.
     */
    class TagsCallback(private val successCallback: ((tagInfos: List<TagInfo>?) -> Unit)?,
                       private val errorCallback: ((message: String?) -> Unit)?) : IRongCoreCallback.ResultCallback<List<TagInfo>>() {
        override fun onSuccess(tagInfos: List<TagInfo>?) {
            successCallback?.invoke(tagInfos)
        }

        override fun onError(errorCode: IRongCoreEnum.CoreErrorCode?) {
            errorCallback?.invoke(errorCode?.message)
        }
    }

    /**
     * A null result is reported as false, so the success lambda always receives a non-null
     * Boolean.
     */
    class GroupConversationToTopCallback(
        private val successCallback: (Boolean) -> Unit,
        private val errorCallback: ((message: String?) -> Unit)?
    ) : RongIMClient.ResultCallback<Boolean>() {
        override fun onSuccess(result: Boolean?) {
            successCallback(result ?: false)
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            errorCallback?.invoke(errorCode?.message)
        }
    }

    /**
     * Notification filter and router for the kit: decides which received messages raise a system
     * notification and which screen a tap on one opens.
     */
    class NotificationInterceptor : DefaultInterceptor() {
        /**
         * 自己定义的通知过滤逻辑
         *
         * @param message            需要过滤的消息体
         * @return 如果需要过滤消息返回 true，否则返回 false
         */
        override fun isNotificationIntercepted(message: Message?): Boolean {
            // Sender info carried inside the message refreshes the kit's user cache first, except
            // when the target id starts with F or Y in either case; the safe-call chain means
            // message is non-null inside this block.
            message?.content?.userInfo?.let {
                if (!message.targetId.startsWith("F", true) && !message.targetId.startsWith("Y", true)) {
                    RongIMHelper.updateUserInfo(it.userId, it.name, it.portraitUri, it.extra)
                }
            }
            // Returning true suppresses the notification: a message with no push content,
            // including a null message, never notifies, nor does an OrderFinishMessage or a
            // CallFinishMessage.
            val content = message?.messagePushConfig?.pushContent
            if (content.isNullOrEmpty()) return true
            if (message?.content is OrderFinishMessage) return true
            if (message?.content is CallFinishMessage) return true
            return false
        }

        /**
         * 当前消息体是否为高优先级消息
         *
         * @param message            需要处理的消息体
         * @return 如果是高优先级消息返回 true，否则返回 false
         */
        override fun isHighPriorityMessage(message: Message?): Boolean {
            Log.d("RongIMHelper", "isHighPriorityMessage--message:${message}")
            return false
        }

        /**
         * 当收到一条消息后，用于处理自定义 PendingIntent 通知
         *
         * @param originalIntent     融云收到消息后默认的打开 intent
         * @return 用于在通知栏进行的操作
         */
        override fun onPendingIntent(originalIntent: PendingIntent?, intent: Intent?): PendingIntent? {
            // Without a kit intent the tap opens the conversation list, under request code 1.
            if (intent == null) {
                return PendingIntent.getActivity(
                    QnApplication.getInstance(),
                    1,
                    Intent(QnApplication.getInstance(), ConversationListActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val pendingIntent: Intent
            val targetId = intent.getStringExtra("targetId")
            // A missing ConversationType extra counts as PRIVATE. The case-insensitive checks run
            // in order: PRIVATE opens the list; otherwise an F prefix opens FamilyIMActivity, a Y
            // prefix OcYcImActivity, anything else ConsumerIMActivity with target and type as
            // extras. For example type "GROUP" with target "F12" opens FamilyIMActivity.
            val conversationType =
                intent.getStringExtra("ConversationType") ?: Conversation.ConversationType.PRIVATE.name
            when {
                conversationType.equals(Conversation.ConversationType.PRIVATE.name, true) -> {
                    pendingIntent = Intent(QnApplication.getInstance(), ConversationListActivity::class.java)
                }
                targetId?.startsWith("F", true) == true -> {
                    pendingIntent = FamilyIMActivity.getIntent(QnApplication.getInstance(), "", targetId, "")
                }
                targetId?.startsWith("Y", true) == true -> {
                    pendingIntent = OcYcImActivity.getIntent(QnApplication.getInstance(), targetId, "")
                }
                else -> {
                    pendingIntent = Intent(QnApplication.getInstance(), ConsumerIMActivity::class.java).apply {
                        putExtra("targetId", targetId)
                        putExtra("ConversationType", conversationType)
                    }
                }
            }
            Log.d(
                "RongIMHelper",
                "onPendingIntent--pendingIntent:${conversationType},${targetId},${Conversation.ConversationType.PRIVATE.name}"
            )
            // Without a running HomeActivity the app is started via BlankActivity and the target page is opened through a sticky event
            return if (ActivityStack.getInstance().findActivity(HomeActivity::class.java) == null) {
                // conversation_type here holds the enum name such as "GROUP", unlike
                // startConversation, which puts the lower-case form in its extra.
                val bundle = Bundle()
                bundle.putString(Constants.URL, "notify")
                bundle.putString("notify_type", "conversation")
                bundle.putString("targetId", targetId)
                bundle.putString("conversation_type", conversationType)
                EventBusHelper.postStickyEvent(BundleEvent("openNativePage", bundle))
                // Every notification in this branch uses request code 1 with FLAG_UPDATE_CURRENT.
                // Intents to the same activity therefore share one PendingIntent, and a newer
                // notification overwrites the extras of an older one.
                PendingIntent.getActivity(
                    QnApplication.getInstance(),
                    1, Intent(QnApplication.getInstance(), BlankActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                // With HomeActivity running, the request code is the target's hashCode, so
                // different targets keep separate PendingIntents; a null targetId hashes to 0
                // through Kotlin's nullable hashCode, and two ids with equal hashes share one.
                PendingIntent.getActivity(
                    QnApplication.getInstance(),
                    targetId.hashCode(), pendingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }

        /**
         * 在融云注册自定义的 defaultChannel
         *
         * @param defaultChannel     Imkit 框架默认的 NotificationChannel
         * @return 注册的 NotificationChannel
         */
        override fun onRegisterChannel(defaultChannel: NotificationChannel): NotificationChannel {
            // Hands the kit's default channel back unchanged, so notifications use the kit's own
            // channel settings.
            Log.d("RongIMHelper", "onRegisterChannel--defaultChannel:${defaultChannel}")
            return defaultChannel
        }
    }

    /** Every message the signed-in user receives, live or offline, as registerReceiveMessageListener hears it. */
    val receiveMessageLiveData = MutableLiveData<ReceiveMessageWrapper>()

    /**
     * Conversation types queried by refreshConversationList, clearAllMessages and the list's data
     * processor; other types are not passed to these calls.
     */
    private val supportedTypes = arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP)

    /**
     * A single shared instance, so registerReceiveMessageListener and release remove exactly the
     * listener that was added.
     */
    private val receiveListener = object : RongIMClient.OnReceiveMessageWrapperListener() {
        override fun onReceived(message: Message?, left: Int, hasPackage: Boolean, offline: Boolean): Boolean {
            val wrapper = ReceiveMessageWrapper(message, left, hasPackage, offline)
            // LiveData allows setValue only on the main thread, so calls from SDK threads use
            // postValue; postValue keeps just the latest pending value, so observers of a burst
            // posted from a worker thread may see only the last wrapper.
            if (Looper.myLooper() == Looper.getMainLooper()) receiveMessageLiveData.value = wrapper
            else receiveMessageLiveData.postValue(wrapper)
            return false
        }
    }

    /** The IM stand-in signs in the user named in the token; the app's own user id is that name. */
    private fun currentToken() = CurrentUser.getUserId().toString()

    /**
     * Holds the one-time setup flag; reset, reached through resetConversationInit, lets the next
     * initConversation set the kit up again after logout.
     */
    object ConversationInit {
        private var initialized = false

        /** Starts the IM kit once: the app's message types, their rows, the portrait engine and the notification filter. */
        fun initConversation(context: Context) {
            // The flag is set before any kit call, so a second call returns early even if the
            // first one threw partway through.
            if (initialized) return
            initialized = true
            IMCenter.init(context.applicationContext as Application, context.packageName, true)
            // Registers the app's seven message classes with the client in one call, next to the
            // kit's built-in types, so messages of these types can be sent and decoded.
            RongIMClient.registerMessageType(
                listOf(
                    GiftMessage::class.java, FamilyInviteMessage::class.java, AsideMessage::class.java,
                    AutoAudioMessage::class.java, AutoImageMessage::class.java, CallFinishMessage::class.java,
                    OrderFinishMessage::class.java
                )
            )
            // Every portrait the kit draws afterwards goes through RongPortraitEngine.
            RongConfigCenter.featureConfig().setKitImageEngine(RongPortraitEngine())
            initConversationConfig()
            initConversationList()
        }

        fun reset() {
            initialized = false
        }

        /** Looks one conversation up in the IM's store; onSuccess gets null when there is none yet. */
        @JvmStatic
        fun loadConversation(
            type: Conversation.ConversationType,
            targetId: String?,
            onSuccess: (Conversation?) -> Unit,
            onError: (RongIMClient.ErrorCode?) -> Unit
        ) {
            RongIMClient.getInstance().getConversation(type, targetId, object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(t: Conversation?) = onSuccess(t)
                override fun onError(e: RongIMClient.ErrorCode?) = onError(e)
            })
        }

        /** Every conversation of one type, newest first as the IM keeps them; an error gives an empty list. */
        @JvmStatic
        fun loadConversationList(type: Conversation.ConversationType, callback: @JvmSuppressWildcards (List<Conversation>) -> Unit) {
            RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
                override fun onSuccess(t: List<Conversation>?) = callback(t ?: emptyList())
                override fun onError(e: RongIMClient.ErrorCode?) = callback(emptyList())
            }, type)
        }
    }

    /** Signs the current user in; the block runs once the IM connection is up. */
    fun connect(init: () -> Unit, onError: (String?) -> Unit) {
        // Passes a null token, so connectIm falls back to the current user's id for both the check
        // and the connect.
        connectIm(null, init) { onError(it) }
    }

    fun connectIm(token: String?, onSuccess: () -> Unit, onError: (String?) -> Unit) {
        // The user id is the token up to its first "@", or the whole token when there is none, so
        // "42@abc" gives "42". When already connected as that user, onSuccess runs at once and no
        // new connect is made.
        val userId = (token ?: currentToken()).substringBefore("@")
        val client = RongIMClient.getInstance()
        if (client.currentUserId == userId &&
            client.currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
        ) {
            onSuccess()
            return
        }
        // A null token is recomputed here from CurrentUser; the stripped userId above is used only
        // for the already-connected check.
        IMCenter.getInstance().connect(token ?: currentToken(), object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String?) {
                Log.d(TAG, "connect onSuccess:$userId")
                onSuccess()
            }

            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                Log.d(TAG, "connect onError:$errorCode")
                onError(errorCode?.name)
            }

            // The database-open status is ignored; only connect success or failure reaches the
            // caller.
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
            }
        })
    }

    /**
     * The kit is set up before the listener is attached and before connecting; the empty lambdas
     * mean connect results are discarded here.
     */
    fun initRongIm() {
        ConversationInit.initConversation(QnApplication.getInstance())
        registerReceiveMessageListener()
        connectIm(null, {}, {})
    }

    fun disconnect() {
        IMCenter.getInstance().disconnect()
    }

    /**
     * Only detaches the receive listener; the IM connection stays as it is.
     */
    fun release() {
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener)
    }

    /**
     * Detaches the listener, logs out of the kit and clears the init flag, so a later initRongIm
     * sets everything up again.
     */
    fun resetConversationInit() {
        release()
        IMCenter.getInstance().logout()
        ConversationInit.reset()
    }

    fun registerReceiveMessageListener() {
        // Removing first keeps the listener from being registered twice when this runs again, for
        // example from initRongIm after resetConversationInit.
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener)
        IMCenter.getInstance().addOnReceiveMessageListener(receiveListener)
    }

    /** The app's rows for the message types it draws itself. */
    fun initConversationConfig() {
        val config = RongConfigCenter.conversationConfig()
        // The app's text row doubles as a marker that the providers are already installed, so
        // repeat calls do not add the five extra providers a second time.
        if (config.messageListProvider.any { it is QnTextMessageItemProvider }) return
        // The four replace calls swap the kit's rows for text, image, GIF and HQ voice for the
        // app's own; the five add calls register rows for the app's custom message types.
        config.replaceMessageProvider(TextMessageItemProvider::class.java, QnTextMessageItemProvider())
        config.replaceMessageProvider(ImageMessageItemProvider::class.java, QnImageMessageItemProvider())
        config.replaceMessageProvider(GIFMessageItemProvider::class.java, QnGifMessageProvider())
        config.replaceMessageProvider(HQVoiceMessageItemProvider::class.java, QnVoiceMessageItemProvider())
        config.addMessageProvider(FamilyInviteMessageProvider())
        config.addMessageProvider(AsideMessageProvider())
        config.addMessageProvider(AutoAudioProvider())
        config.addMessageProvider(AutoImageProvider())
        config.addMessageProvider(CallFinishProvider())
    }

    fun initConversationList() {
        RongConfigCenter.conversationListConfig().setDataProcessor(ConversationDataProcessor(supportedTypes))
    }

    /**
     * Returns a watcher whose methods all keep the interface defaults; removeExtensionEventWatcher
     * calls onDestroy on it with PRIVATE and an empty target.
     */
    fun addExtensionEventWatcher(): IExtensionEventWatcher {
        return object : IExtensionEventWatcher {}
    }

    fun removeExtensionEventWatcher(watcher: IExtensionEventWatcher?) {
        watcher?.onDestroy(Conversation.ConversationType.PRIVATE, "")
    }

    /** Taps in a conversation: a portrait, and a long press on a message; true means handled. */
    fun setConversationListener(onUserClick: (UserInfo?) -> Boolean, onMessageLongClick: (Message?, View?) -> Boolean) {
        // Replaces any listener set before. Only portrait taps and message long presses reach the
        // caller; each other event returns false, leaving the kit's own handling in place.
        RongConfigCenter.conversationConfig().conversationClickListener = object : ConversationClickListener {
            override fun onUserPortraitClick(context: Context?, type: Conversation.ConversationType?, user: UserInfo?, targetId: String?) =
                onUserClick(user)

            override fun onUserPortraitLongClick(context: Context?, type: Conversation.ConversationType?, user: UserInfo?, targetId: String?) =
                false

            override fun onMessageClick(context: Context?, view: View?, message: Message?) = false

            override fun onMessageLongClick(context: Context?, view: View?, message: Message?) = onMessageLongClick(message, view)

            override fun onMessageLinkClick(context: Context?, link: String?, message: Message?) = false

            override fun onReadReceiptStateClick(context: Context?, message: Message?) = false
        }
    }

    /** Taps in the conversation list; only the row tap reaches the kit's list, the others are kept for its rows. */
    fun setConversationClickListener(
        onPortraitClick: (String?) -> Boolean,
        onItemClick: (BaseUiConversation?) -> Boolean,
        onItemLongClick: (BaseUiConversation?) -> Boolean
    ) {
        // The behaviour listener gets three arguments; only the conversation is passed to
        // onItemClick.
        RongConfigCenter.conversationListConfig().setBehaviorListener { _, _, conversation -> onItemClick(conversation) }
    }

    fun refreshConversationList() {
        // Asks the user info manager for each private conversation's peer; the returned values are
        // not used, so the calls matter only for their effect on the kit's user cache.
        RongIMClient.getInstance().getConversationList(ConversationListCallback { list ->
            list?.filter { it.conversationType == Conversation.ConversationType.PRIVATE }
                ?.forEach { RongUserInfoManager.getInstance().getUserInfo(it.targetId) }
        }, *supportedTypes)
    }

    fun startConversation(
        context: Context,
        targetId: String?,
        title: String?,
        fixedMsgSentTime: Long,
        conversationType: Conversation.ConversationType,
        autoOpenGift: Boolean
    ) {
        // conversation_type goes in as the lower-case enum name, so GROUP becomes "group".
        val intent = Intent(context, ConversationActivity::class.java)
            .putExtra("targetId", targetId)
            .putExtra("conversation_type", conversationType.name.lowercase())
            .putExtra("title", title)
            .putExtra("fixedMsgSentTime", fixedMsgSentTime)
            .putExtra(ConversationActivity.AUTO_OPEN_GIFT, autoOpenGift)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun sendMessage(
        targetId: String?,
        title: String? = null,
        pushContent: String? = null,
        pushData: String?,
        content: MessageContent,
        conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE,
        callback: ((Message?) -> Unit)?
    ) {
        // A null targetId is sent as an empty string.
        val message = Message.obtain(targetId ?: "", conversationType, content)
        // pushContent falls back to title when null. The callback runs only on success; a send
        // error is only logged.
        IMCenter.getInstance().sendMessage(message, pushContent ?: title, pushData, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message?) {
            }

            override fun onSuccess(message: Message?) {
                callback?.invoke(message)
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                Log.d(TAG, "sendMessage onError:$errorCode")
            }
        })
    }

    /**
     * Same call as sendMessage, with every argument required and no defaults.
     */
    fun sendGroupMessage(
        targetId: String?,
        title: String?,
        pushContent: String?,
        pushData: String?,
        content: MessageContent,
        conversationType: Conversation.ConversationType,
        callback: ((Message?) -> Unit)?
    ) = sendMessage(targetId, title, pushContent, pushData, content, conversationType, callback)

    fun deleteMessages(
        targetId: String,
        messages: Array<Message>,
        conversationType: Conversation.ConversationType = Conversation.ConversationType.GROUP,
        callback: (Boolean) -> Unit
    ) {
        // Deletes by local message id; a null result and an error both report false.
        IMCenter.getInstance().deleteMessages(conversationType, targetId, messages.map { it.messageId }.toIntArray(),
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(result: Boolean?) = callback(result == true)

                override fun onError(e: RongIMClient.ErrorCode?) = callback(false)
            })
    }

    fun deleteMessage(message: Message?) {
        message ?: return
        // Uses the message's own target and type; the result is ignored.
        deleteMessages(message.targetId, arrayOf(message), message.conversationType) {}
    }

    fun recallMessage(message: Message?, callback: ((RecallNotificationMessage?) -> Unit)? = null) {
        message ?: return
        // Passes null as the recall's push text; the recall notice goes to the optional callback,
        // and a failure is only logged.
        IMCenter.getInstance().recallMessage(message, null, object : RongIMClient.ResultCallback<RecallNotificationMessage>() {
            override fun onSuccess(notice: RecallNotificationMessage?) {
                callback?.invoke(notice)
            }

            override fun onError(e: RongIMClient.ErrorCode?) {
                Log.d(TAG, "recallMessage onError:$e")
            }
        })
    }

    fun clearHistoryMessages(targetId: String, conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE) {
        // Nothing happens on success; an error is only logged.
        IMCenter.getInstance().clearMessages(conversationType, targetId, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
            }

            override fun onError(e: RongIMClient.ErrorCode?) {
                Log.d(TAG, "clearMessages onError:$e")
            }
        })
    }

    fun clearAllMessages() {
        // One clearMessages call per PRIVATE or GROUP conversation; the list callback may receive
        // null, in which case nothing is cleared.
        RongIMClient.getInstance().getConversationList(ConversationListCallback { list ->
            list?.forEach { clearHistoryMessages(it.targetId, it.conversationType) }
        }, *supportedTypes)
    }

    /** The flag is kept with the call; every clear is local to this device. */
    fun clearUnreadStatus(
        targetId: String,
        flag: Boolean = false,
        conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // A null result or an error reports false to the optional callback.
        IMCenter.getInstance().clearMessagesUnreadStatus(conversationType, targetId, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {
                callback?.invoke(result == true)
            }

            override fun onError(e: RongIMClient.ErrorCode?) {
                callback?.invoke(false)
            }
        })
    }

    fun clearAllUnreadStatus(vararg types: Conversation.ConversationType) {
        // Only conversations with unread messages get a clear call, one per conversation, each
        // with the flag false.
        RongIMClient.getInstance().getConversationList(ConversationListCallback { list ->
            list?.filter { it.unreadMessageCount > 0 }?.forEach { clearUnreadStatus(it.targetId, false, it.conversationType) }
        }, *types)
    }

    fun removeConversation(targetId: String, callback: () -> Unit, conversationType: Conversation.ConversationType) {
        IMCenter.getInstance().removeConversation(conversationType, targetId, object : RongIMClient.ResultCallback<Boolean>() {
            // The callback runs on success whatever the Boolean is; an error is only logged.
            override fun onSuccess(result: Boolean?) = callback()

            override fun onError(e: RongIMClient.ErrorCode?) {
                Log.d(TAG, "removeConversation onError:$e")
            }
        })
    }

    fun setConversationTop(
        targetId: String,
        isTop: Boolean,
        needCreate: Boolean,
        callback: ((Boolean?) -> Unit)?,
        conversationType: Conversation.ConversationType
    ) {
        // needCreate is passed straight through; the optional callback is wrapped in
        // SetTopCallback.
        RongIMClient.getInstance().setConversationToTop(conversationType, targetId, isTop, needCreate, SetTopCallback(callback))
    }

    fun getConversationTop(targetId: String, conversationType: Conversation.ConversationType, callback: (Boolean) -> Unit) {
        RongIMClient.getInstance().getConversation(conversationType, targetId, object : RongIMClient.ResultCallback<Conversation>() {
            // A missing conversation or an error both count as not pinned.
            override fun onSuccess(conversation: Conversation?) = callback(conversation?.isTop == true)

            override fun onError(e: RongIMClient.ErrorCode?) = callback(false)
        })
    }

    fun getNotificationStatus(
        targetId: String,
        conversationType: Conversation.ConversationType? = null,
        dataBlock: (Boolean) -> Unit
    ) {
        // A null conversation type defaults to PRIVATE.
        RongIMClient.getInstance().getConversationNotificationStatus(
            conversationType ?: Conversation.ConversationType.PRIVATE, targetId, GetNotificationStatusCallback(dataBlock)
        )
    }

    fun setNotificationStatus(
        targetId: String,
        isOpen: Boolean,
        conversationType: Conversation.ConversationType? = null,
        dataBlock: (Boolean) -> Unit
    ) {
        // isOpen true maps to NOTIFY and false to DO_NOT_DISTURB; a null type defaults to PRIVATE.
        val status = if (isOpen) Conversation.ConversationNotificationStatus.NOTIFY
        else Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
        RongIMClient.getInstance().setConversationNotificationStatus(
            conversationType ?: Conversation.ConversationType.PRIVATE, targetId, status, SetNotificationStatusCallback(dataBlock)
        )
    }

    /**
     * Returns UserInfo? from the kit's manager; updateCpState treats null as nothing to update.
     */
    fun getUserInfo(userId: String?): UserInfo? = RongUserInfoManager.getInstance().getUserInfo(userId)

    fun updateUserInfo(userId: String, name: String?, portraitUri: Uri?, extra: String?) {
        // extra is set after construction because the constructor used here takes only id, name
        // and portrait.
        RongUserInfoManager.getInstance().refreshUserInfoCache(UserInfo(userId, name, portraitUri).apply { this.extra = extra })
    }

    fun refreshUserInfo(userId: String, name: String?, portraitUri: Uri?, extra: String?) =
        updateUserInfo(userId, name, portraitUri, extra)

    /** Marks the cached user as the current user's CP or not, in the IMUser JSON that its extra holds. */
    fun updateCpState(userId: String, isCp: Boolean) {
        // With no cached user, or an extra that does not parse as IMUser, nothing changes;
        // otherwise the same name and portrait are written back with only isCp changed.
        val info = getUserInfo(userId) ?: return
        val user = JsonUtils.fromJson(info.extra, IMUser::class.java) ?: return
        user.isCp = isCp
        updateUserInfo(userId, info.name, info.portraitUri, JsonUtils.toJson(user))
    }

    fun updateGroupInfo(groupId: String, name: String?, portraitUrl: String?) {
        // A null portrait URL gives a group with a null portrait Uri.
        RongUserInfoManager.getInstance().refreshGroupInfoCache(Group(groupId, name, portraitUrl?.let { Uri.parse(it) }))
    }

    /**
     * Keyed by groupId and userId joined with a slash; entries are only added or overwritten,
     * never removed here.
     */
    private val groupUserCache = HashMap<String, GroupInfo>()

    /** Keeps a group member's portrait, which the IM's group-user cache has no field for; group rows draw it. */
    fun cacheGroupInfo(info: GroupInfo) {
        groupUserCache[info.groupId + "/" + info.userId] = info
    }

    fun updateGroupUser(groupId: String, userId: String, name: String?) {
        // Only the member's name goes to the kit's cache; portraits go through cacheGroupInfo
        // instead.
        RongUserInfoManager.getInstance().refreshGroupUserInfoCache(GroupUserInfo(groupId, userId, name))
    }

    /** The providers fetch in the background and hand their answer to updateUserInfo and updateGroupInfo. */
    fun setUserInfoProvider(provider: (String) -> Unit) {
        // Each lookup calls provider and returns null to the kit at once, so nothing is known
        // synchronously; the true flag is passed through to the kit.
        RongUserInfoManager.getInstance().setUserInfoProvider({ provider(it); null }, true)
    }

    fun setGroupInfoProvider(provider: (String) -> Unit) {
        RongUserInfoManager.getInstance().setGroupInfoProvider({ provider(it); null }, true)
    }

    fun setGroupUserInfoProvider(provider: (String, String) -> Unit) {
        RongUserInfoManager.getInstance().setGroupUserInfoProvider({ groupId, userId -> provider(groupId, userId); null }, true)
    }

    fun startCall(
        conversationType: Conversation.ConversationType,
        groupId: String?,
        callerId: String?,
        clerkId: String,
        mediaType: RongCallCommon.CallMediaType
    ) {
        // extra is JSON such as {"groupId":"G1","clerkId":"U7"}; a null groupId leaves that key
        // out, since org.json removes a key put with null.
        val extra = JSONObject().put("groupId", groupId).put("clerkId", clerkId).toString()
        // clerkId is both the call target and the only invited user; the fourth argument is null.
        RongCallClient.getInstance().startCall(conversationType, clerkId, listOf(clerkId), null, mediaType, extra)
    }

    fun acceptCall(session: RongCallSession) {
        RongCallClient.getInstance().acceptCall(session.callId)
    }

    fun hangUp() {
        RongCallClient.getInstance().hangUpCall()
    }

    fun stopCall() = hangUp()

    fun setMicEnabled(enabled: Boolean) {
        RongCallClient.getInstance().setEnableLocalAudio(enabled)
    }

    fun setSpeakerEnabled(enabled: Boolean) {
        RongCallClient.getInstance().setEnableSpeakerphone(enabled)
    }
}
