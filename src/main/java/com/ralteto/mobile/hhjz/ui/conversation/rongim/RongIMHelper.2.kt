package com.ralteto.mobile.hhjz.ui.conversation.rongim

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.nex3z.flowlayout2.QnApplication
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.BundleEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.ui.conversation.ConversationListActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcImActivity
import com.ralteto.mobile.hhjz.ui.family.FamilyIMActivity
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity
import com.ralteto.mobile.hhjz.ui.virtual.bean.CallFinishMessage
import com.ralteto.mobile.hhjz.ui.virtual.bean.OrderFinishMessage
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity

import io.rong.imkit.notification.DefaultInterceptor
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.TagInfo

object RongIMHelper {

    /**
     * The callback runs only on success. Failures are logged and the caller is never notified.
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
        /**
         * The incoming result is ignored, so unread status is cleared whatever the previous step
         * reported.
         */
        override fun invoke(result: Boolean) {
            RongIMHelper.clearUnreadStatus(targetId, flag, conversationType, UnreadResultForwarder(callback))
        }
    }

    class OfflineMessageDurationCallback : RongIMClient.ResultCallback<String>() {

        override fun onSuccess(s: String?) {
            Log.d(
                "getOfflineMessage",
                "getOfflineMessageDuration :$s"
            )
        }

        override fun onError(e: RongIMClient.ErrorCode) {
            Log.d(
                "getOfflineMessage",
                "getOfflineMessageDuration error :" + e.message
            )
        }
    }

    class TextMessageDraftCallback : RongIMClient.ResultCallback<String>() {

        override fun onSuccess(s: String?) {
            Log.d(
                "getTextMessageDraft",
                "onSuccess:$s"
            )
        }

        override fun onError(e: RongIMClient.ErrorCode?) {
        }
    }

    /**
     * Either callback may be null and is then skipped. A null tag list is passed through
     * unchanged.
     */
    class TagsCallback(private val successCallback: ((tagInfos: List<TagInfo>?) -> Unit)?,
                       private val errorCallback: ((message: String?) -> Unit)?) : IRongCoreCallback.ResultCallback<List<TagInfo>>() {
        override fun onSuccess(tagInfos: List<TagInfo>?) {
            successCallback?.invoke(tagInfos)
        }

        override fun onError(errorCode: IRongCoreEnum.CoreErrorCode?) {
            // The message is null when the SDK supplies no error code.
            errorCallback?.invoke(errorCode?.message)
        }
    }

    class GroupConversationToTopCallback(
        private val successCallback: (Boolean) -> Unit,
        private val errorCallback: ((message: String?) -> Unit)?
    ) : RongIMClient.ResultCallback<Boolean>() {
        /**
         * A null result from the SDK is reported as false.
         */
        override fun onSuccess(b: Boolean?) {
            successCallback(b ?: false)
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            errorCallback?.invoke(errorCode?.message)
        }
    }

    class NotificationInterceptor : DefaultInterceptor() {
        /**
         * 自己定义的通知过滤逻辑
         *
         * @param message            需要过滤的消息体
         * @return 如果需要过滤消息返回 true，否则返回 false
         */
        override fun isNotificationIntercepted(message: Message?): Boolean {
            message?.content?.userInfo?.let {
                // Targets prefixed "F" or "Y" (case-insensitive) are routed to family and group
                // screens in onPendingIntent, so their sender info is not written to the user-info
                // cache.
                if (!message.targetId.startsWith("F", true) && !message.targetId.startsWith("Y", true)) {
                    RongIMHelper.updateUserInfo(it.userId, it.name, it.portraitUri, it.extra)
                }
            }
            val content = message?.messagePushConfig?.pushContent
            // An empty or missing push content suppresses the notification entirely, so only
            // messages carrying push text are ever shown.
            if (content.isNullOrEmpty()) return true
            // Order-finish and call-finish messages never raise a notification, even when they
            // carry push text.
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
            // No message is ever treated as high priority.
            return false
        }

        /**
         * 当收到一条消息后，用于处理自定义 PendingIntent 通知
         *
         * @param originalIntent     融云收到消息后默认的打开 intent
         * @return 用于在通知栏进行的操作
         */
        override fun onPendingIntent(originalIntent: PendingIntent?, intent: Intent?): PendingIntent? {
            // Without the framework intent there is no target to open, so the conversation list is
            // used.
            if (intent == null) {
                return PendingIntent.getActivity(
                    QnApplication.mInstance,
                    1,
                    Intent(QnApplication.mInstance, ConversationListActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val pendingIntent: Intent
            val targetId = intent.getStringExtra("targetId")
            // A missing type extra counts as PRIVATE, which leads to the conversation list.
            val conversationType =
                intent.getStringExtra("ConversationType") ?: Conversation.ConversationType.PRIVATE.name
            // Order matters: PRIVATE is checked first, so a private conversation always opens the
            // conversation list, even if its targetId starts with "F" or "Y".
            when {
                conversationType.equals(Conversation.ConversationType.PRIVATE.name, true) -> {
                    pendingIntent = Intent(QnApplication.mInstance, ConversationListActivity::class.java)
                }
                targetId?.startsWith("F", true) == true -> {
                    pendingIntent = FamilyIMActivity.createIntent(QnApplication.mInstance, "", targetId, "")
                }
                targetId?.startsWith("Y", true) == true -> {
                    pendingIntent = OcYcImActivity.createGroupIntent(QnApplication.mInstance, targetId, "")
                }
                else -> {
                    // Any non-private type whose target has neither prefix opens the consumer
                    // chat, carrying both the id and the type string.
                    pendingIntent = Intent(QnApplication.mInstance, ConsumerIMActivity::class.java).apply {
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
                val bundle = Bundle()
                bundle.putString(Constants.URL, "notify")
                bundle.putString("notify_type", "conversation")
                bundle.putString("targetId", targetId)
                bundle.putString("conversation_type", conversationType)
                // The sticky event is posted when the notification is built, not when it is
                // tapped. The most recent notification therefore decides which page BlankActivity
                // opens.
                EventBusHelper.postStickyEvent(BundleEvent("openNativePage", bundle))
                // Every notification uses request code 1 with FLAG_UPDATE_CURRENT. Intents to the
                // same activity therefore share one PendingIntent, and a newer notification
                // overwrites the extras of an older one.
                PendingIntent.getActivity(
                    QnApplication.mInstance,
                    1, Intent(QnApplication.mInstance, BlankActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivity(
                    QnApplication.mInstance,
                    1, pendingIntent,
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
            Log.d("RongIMHelper", "onRegisterChannel--defaultChannel:${defaultChannel}")
            // The framework's default channel is registered unchanged.
            return defaultChannel
        }
    }
}
