/*
 * Turns a ShareContentEntity into a share through the Umeng social SDK, choosing the media kind
 * from the entity's type and the target platform from a channel string. Callers use shareTo, which
 * stores an optional result callback and sends the entity to one private method per content kind.
 * Each of those methods maps the channel, checks that the app is installed and checks for a
 * required URL, then builds the media and sends it through one shared ShareAction with one shared
 * listener. Call onDestroy when done so the action is closed and the callback is dropped.
 */
package com.ralteto.mobile.hhjz.ui.square.helper

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.utils.ClipboardUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMEmoji
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import java.io.File

class SquareShareHelper(private val activity: Activity?) {

    /**
     * Only onResult calls this with true; cancel and error only log, so a caller never gets false
     * from this class.
     */
    private var shareResultListener: ((Boolean) -> Unit)? = null

    /**
     * Stays null when the helper is built with a null activity, and then every safe-call share
     * chain below does nothing.
     */
    private var shareAction: ShareAction? = null

    init {
        if (activity != null) {
            shareAction = ShareAction(activity)
        }
    }

    /**
     * One listener serves every content kind, so any successful share reports to whatever callback
     * shareTo stored last.
     */
    private val uMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            shareResultListener?.invoke(true)
            LogUtils.logDebug(
                "SquareShareHelper",
                "onResult: ${platform.name} " + "shareResultListener:$shareResultListener"
            )
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            LogUtils.logDebug("SquareShareHelper", "onCancel: ${platform.name}")
        }

        override fun onError(platform: SHARE_MEDIA, error: Throwable) {
            LogUtils.logDebug("SquareShareHelper", "onError: ${error.message}")
        }

    }

    /**
     * Any unknown channel falls back to WEIXIN; for example "weixin" or "" both map to
     * SHARE_MEDIA.WEIXIN.
     */
    private fun toShareMedia(channel: String): SHARE_MEDIA {
        return when (channel) {
            "QQ" -> {
                SHARE_MEDIA.QQ
            }
            "sina" -> {
                SHARE_MEDIA.SINA
            }
            "qq_zone" -> {
                SHARE_MEDIA.QZONE
            }
            "weixin_circle" -> {
                SHARE_MEDIA.WEIXIN_CIRCLE
            }
            else -> {
                SHARE_MEDIA.WEIXIN
            }
        }
    }

    /**
     * Shows a toast before returning false, so callers can stop without reporting anything
     * themselves.
     */
    private fun isAppInstalled(media: SHARE_MEDIA): Boolean {
        if (UMShareAPI.get(activity).isInstall(activity, media)) {
            return true
        }
        ToastUtils.showToast("未检测到应用")
        return false
    }

    /**
     * 加载资源
     */
    private fun shareEmoji(shareChannel: String, shareContentEntity: ShareContentEntity?) {
        // The install check below uses the mapped channel.
        shareContentEntity ?: return
        if (!isAppInstalled(toShareMedia(shareChannel))) {
            return
        }
        if (TextUtils.isEmpty(shareContentEntity.imageUrl)) {
            return
        }
        // The download runs asynchronously, so the share happens in the callback after shareEmoji
        // has already returned.
        ImageLoaderManager.withContext(activity).asFile()
            .setUrl(shareContentEntity.imageUrl)
            .into(
                object : SimpleTarget<File>() {
                    override fun onResourceReady(
                        resource: File,
                        transition: Transition<in File>?
                    ) {
                        if (!resource.exists())
                            return


                        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; for example, a 6 MB file
                        // shows a toast and is not shared.
                        if (resource.length() > 5 * 1024 * 1024) {
                            ToastUtils.showToast("表情包过大,分享失败")
                            return
                        }

                        // The emoji is built from a resized URL at 240, not from the downloaded
                        // file; the file is only used for the existence and size checks.
                        val emoji = UMEmoji(
                            activity,
                            ImageUrlUtils.getResizedUrl(shareContentEntity.imageUrl, 240)
                        )
                        emoji.setThumb(
                            UMEmoji(
                                activity,
                                ImageUrlUtils.getThumbnailUrl(shareContentEntity.imageUrl)
                            )
                        )
                        emoji.compressStyle = UMImage.CompressStyle.SCALE
                        emoji.compressFormat = Bitmap.CompressFormat.PNG

                        // The platform is fixed to WEIXIN here whatever shareChannel was, and the
                        // text is empty.
                        shareAction?.setPlatform(SHARE_MEDIA.WEIXIN)?.withText("")
                            ?.withMedia(emoji)
                            ?.setCallback(uMShareListener)
                            ?.share()
                    }
                }
            )
    }


    private fun shareImg(shareChannel: String, entity: ShareContentEntity?) {
        entity ?: return
        val media = toShareMedia(shareChannel)
        if (!isAppInstalled(media)) {
            return
        }
        if (TextUtils.isEmpty(entity.imageUrl)) {
            return
        }
        val image = UMImage(activity, entity.imageUrl)
        // With an empty thumbUrl, the full image URL is used as its own thumbnail.
        image.setThumb(
            UMImage(
                activity,
                if (entity.thumbUrl.isEmpty()) entity.imageUrl else entity.thumbUrl
            )
        )
        image.compressStyle = UMImage.CompressStyle.SCALE
        // The chain only configures the action; share() is called on a separate line, and a null
        // shareAction makes both steps do nothing.
        shareAction?.setPlatform(media)?.withText(entity.title)?.withMedia(image)
            ?.setCallback(uMShareListener)
        shareAction?.share()
    }

    private fun shareText(shareChannel: String, entity: ShareContentEntity?) {
        entity ?: return
        val media = toShareMedia(shareChannel)
        if (!isAppInstalled(media)) {
            return
        }
        // Text sharing has no URL check, so an entity with empty text still reaches share().
        shareAction?.setPlatform(media)?.withText(entity.text)
            ?.setCallback(uMShareListener)
        shareAction?.share()
    }

    private fun shareVideo(shareChannel: String, entity: ShareContentEntity?) {
        entity ?: return
        val media = toShareMedia(shareChannel)
        if (!isAppInstalled(media)) {
            return
        }
        if (TextUtils.isEmpty(entity.videoUrl)) {
            return
        }
        val video = UMVideo(entity.videoUrl)
        video.setTitle(entity.title)  //视频的标题
        // Unlike the image and web paths, thumbUrl is used here without an empty check.
        video.setThumb(UMImage(activity, entity.thumbUrl))  //视频的缩略图
        video.setDescription(entity.desc) //视频的描述
        shareAction?.setPlatform(media)?.withText(entity.title)?.withMedia(video)
            ?.setCallback(uMShareListener)
        shareAction?.share()
    }

    private fun shareWeb(shareChannel: String, entity: ShareContentEntity?) {
        entity ?: return
        val media = toShareMedia(shareChannel)
        if (!isAppInstalled(media)) {
            return
        }
        if (TextUtils.isEmpty(entity.webUrl)) {
            return
        }
        val web = UMWeb(entity.webUrl)
        web.setTitle(entity.title)
        web.setDescription(entity.desc)
        // An empty thumbUrl falls back to the entity's defaultIcon for the thumbnail.
        if (TextUtils.isEmpty(entity.thumbUrl)) {
            web.setThumb(UMImage(activity, entity.defaultIcon))
        } else {
            web.setThumb(UMImage(activity, entity.thumbUrl))
        }
        // No withText is set, so the title and description go only through the UMWeb object.
        shareAction?.setPlatform(media)?.withMedia(web)
            ?.setCallback(uMShareListener)
        shareAction?.share()
    }

    fun onDestroy() {
        // Clearing the callback means a result that arrives later still logs but reaches no
        // caller.
        shareAction?.close()
        shareResultListener = null
    }

    fun shareCopy(copyUrl: String?) {
        // A null URL copies an empty string, and the success toast shows in every case.
        ClipboardUtil.setClipboardText(copyUrl ?: "")
        ToastUtils.showSuccessToast("复制成功")
    }

    fun shareTo(
        shareChannel: String,
        entity: ShareContentEntity?,
        listener: ((Boolean) -> Unit)? = null
    ) {
        // Each call replaces the earlier callback, so a share still running from a previous call
        // reports to this newer listener.
        this.shareResultListener = listener
        LogUtils.logDebug("SquareShareHelper", "shareTo: ${entity?.entityType}")
        // A null entity becomes "" and, like any unknown type, matches no branch, so nothing is
        // shared but the listener stays stored.
        when (entity?.entityType ?: "") {
            "share_web_type" -> {
                shareWeb(shareChannel, entity)
            }
            "share_video_type" -> {
                shareVideo(shareChannel, entity)
            }
            "share_text_type" -> {
                shareText(shareChannel, entity)
            }
            "share_image_type" -> {
                shareImg(shareChannel, entity)
            }
            "share_emoji_type" -> {
                shareEmoji(shareChannel, entity)
            }
        }
    }
}
