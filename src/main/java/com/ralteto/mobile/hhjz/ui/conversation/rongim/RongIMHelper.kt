package com.ralteto.mobile.hhjz.ui.conversation.rongim

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.r.d.n_2
import com.bumptech.glide.r.h_2
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.conversation.bean.CheckMsg
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import io.rong.imkit.ConversationEventListener
import io.rong.imkit.GlideKitImageEngine
import io.rong.imlib.IRongCallback
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

class RongIMHelper {

    companion object {
        private const val TAG = "RongIMHelper"
    }

    /**
     * Loads portraits with Glide, using rc_default_portrait as the fallback image.
     */
    class RongPortraitEngine internal constructor() : GlideKitImageEngine() {
        override fun loadConversationListPortrait(
            context: Context,
            url: String,
            imageView: ImageView,
            conversation: Conversation?
        ) {
            Glide.with(imageView).load(url)
                .v0(R.drawable.rc_default_portrait)
                .w(R.drawable.rc_default_portrait)
                .apply(h_2.R0(n_2()))
                .into(imageView)
        }

        override fun loadConversationPortrait(
            context: Context,
            url: String,
            imageView: ImageView,
            message: Message?
        ) {
            Log.d(TAG, "loadConversationPortrait:$url")
            // A null message falls through to the default branch, as do types other than PRIVATE
            // and GROUP.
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
                        .v0(R.drawable.rc_default_portrait)
                        .w(R.drawable.rc_default_portrait)
                        .apply(h_2.R0(n_2()))
                        .into(imageView)
                }

            }
        }
    }

    /**
     * Bridges the SDK's media send with a custom upload. path is the local file to send, and
     * callback receives the uploaded url plus a listener that must report the check result.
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
            val miniPath = path
            val uploadType = FileNameUtil.generateImageFileName(miniPath)
            // The file goes under Constants.IM_DIR with a name generated from the local path.
            // Progress, failure and success reach the SDK only through uploader, and the SDK
            // overrides below just log.
            QiniuUploader.getInstance().uploadFileWithProgress(path,
                "${Constants.IM_DIR}${uploadType}",
                object : QiniuUploader.ProgressCallback {
                    override fun progress2(key: String?, percent: Double) {
                        Log.d(TAG, "uploadAvatar onProgress--$percent")
                        // The percent is scaled by 100 and truncated, so 0.425 reports 42.
                        uploader?.update((percent * 100).toInt())
                    }

                    override fun fail(err: String?) {
                        uploader?.error()
                        Log.d(TAG, "uploadAvatar uploadFail--$err")
                    }

                    override fun succeed(url: String?) {
                        Log.d(TAG, "uploadAvatar uploadSuccess--$url")
                        // The uploader is marked successful only once the caller's check result
                        // arrives, with result.message parsed as the media URI. A null upload url
                        // is passed on as an empty string. With no callback, uploader gets neither
                        // success nor error here.
                        callback?.invoke(url ?: "", object : ImageCheckListener {
                            override fun onCheckResult(result: CheckMsg) {
                                Log.d(TAG, "result--$result")
                                uploader?.success(Uri.parse(result.message))
                            }
                        })
                    }
                })
        }

        override fun onCanceled(p0: Message?) {
            Log.d(TAG, "onCanceled--message:$p0")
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

        override fun onError(
            message: Message?,
            errorCode: IRongCoreEnum.CoreErrorCode?
        ) {
            Log.d(TAG, "onError1--message:$message,errorCode:$errorCode")
        }
    }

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
            // The callback fires only when type is non-null, and a null targetId is passed as an
            // empty string. The other events are only logged.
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
     * Only success reaches the callback. Errors are logged and the callback is never invoked for
     * them.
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
     * groupId, tagId and type are kept only for the log lines.
     */
    class AddTagCallback(
        private val successCallback: (() -> Unit)?,
        private val groupId: String,
        private val tagId: String,
        private val errorCallback: ((msg: String?) -> Unit)?,
        private val type: Conversation.ConversationType
    ) : IRongCoreCallback.OperationCallback() {
        override fun onError(error: IRongCoreEnum.CoreErrorCode?) {
            // The error message may be null when the SDK gives no error code.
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

}
