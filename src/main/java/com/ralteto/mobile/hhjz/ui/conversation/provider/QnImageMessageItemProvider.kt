/*
 * Shows image messages in a chat list built on the RongCloud IM kit by extending the kit's own
 * image provider. After the base binding, it restyles the title line with a role name read from
 * the message's JSON extra. It then draws the thumbnail through Glide with rounded corners and no
 * bubble, and resizes the image view to fit size limits once the image has loaded. Those limits
 * come from integer resources read at construction, with fallbacks of 240 and 100. Tapping an
 * image collects the image and GIF messages of the list and opens them in a PhotoViewDialog at the
 * tapped one.
 */
package com.ralteto.mobile.hhjz.ui.conversation.provider

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.conversation.bean.CosplayExtra
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import io.rong.imkit.IMCenter
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider
import io.rong.imkit.feature.resend.ResendManager
import io.rong.imkit.model.UiMessage
import io.rong.imkit.picture.tools.ScreenUtils
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.GIFMessage
import io.rong.message.ImageMessage
import java.io.File
import kotlin.math.min

class QnImageMessageItemProvider : ImageMessageItemProvider() {
    /**
     * Upper size limit used by measureLayoutParams, measured in drawable pixels before the halving
     * into dp; init replaces the 240 fallback when the resource exists.
     */
    private var THUMB_COMPRESSED_SIZE = 240
    private var THUMB_COMPRESSED_MIN_SIZE = 100
    /**
     * minSize and maxSize stay null until the first measureLayoutParams call, which copies the two
     * limits into them; after that they keep those values.
     */
    private var minSize: Int? = null
    private var maxSize: Int? = null

    init {

        // Both flags are turned off before any binding, so the image is drawn without the kit's
        // bubble or progress view; this class shows its own progress overlay instead.
        mConfig.showContentBubble = false
        mConfig.showProgress = false
        val context = IMCenter.getInstance().context
        if (context != null) {
            val resources: Resources = context.resources
            try {
                // If a name is not found, getIdentifier returns 0 and getInteger throws
                // NotFoundException, which is caught below. If the first lookup succeeds and the
                // second fails, only the upper limit is replaced.
                THUMB_COMPRESSED_SIZE = resources.getInteger(resources.getIdentifier("rc_thumb_compress_size", "integer", context.packageName))
                THUMB_COMPRESSED_MIN_SIZE = resources.getInteger(resources.getIdentifier("rc_thumb_compress_min_size", "integer", context.packageName))
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun bindViewHolder(holder: ViewHolder, uiMessage: UiMessage?, position: Int, list: MutableList<UiMessage>?, listener: IViewProviderListener<UiMessage>) {
        // The base binding runs first so the title styling below overrides whatever it set.
        super.bindViewHolder(holder, uiMessage, position, list, listener)
        // The !! throws if the kit passes a null message. The direction only decides the name text
        // and its alignment.
        val isSender = uiMessage!!.message.messageDirection == Message.MessageDirection.SEND
        updateNameText(holder, uiMessage, position, listener, isSender)

    }

    private fun updateNameText(holder: ViewHolder, message: UiMessage, position: Int, listener: IViewProviderListener<UiMessage>,
                               isSender: Boolean) {
        val nameTextView = holder.getView<TextView>(R.id.rc_title)
        // Outside private conversations with portraits shown, the title is left exactly as the
        // base binding set it.
        if (message.conversationType == Conversation.ConversationType.PRIVATE && mConfig.showPortrait) {
            // The role name comes from the JSON in the content's extra; a null result, or an empty
            // cosName, falls back to the defaults below.
            val cosplayExtra = JsonUtils.fromJson(message.message.content?.extra, CosplayExtra::class.java)
            if (isSender) {
                if (cosplayExtra != null && !cosplayExtra.cosName.isNullOrEmpty()) {
                    nameTextView.text = cosplayExtra.cosName
                    Log.d("QnVoiceMessageItem", "cosplayExtra.cosName；${cosplayExtra.cosName}")
                } else {
                    // The sender's own side shows this fixed string when no role name is set.
                    nameTextView.text = "我"
                }
                nameTextView.gravity = Gravity.RIGHT
            } else {
                if (cosplayExtra != null && !cosplayExtra.cosName.isNullOrEmpty()) {
                    nameTextView.text = cosplayExtra.cosName
                } else {
                    nameTextView.text = message.displayName
                }
                nameTextView.gravity = Gravity.LEFT
            }
            nameTextView.textSize = 11f
            nameTextView.setTextColor(Color.parseColor("#9195A1"))
            nameTextView?.visibility = View.VISIBLE
        }
    }

    override fun getSummarySpannable(context: Context, imageMessage: ImageMessage?): Spannable? {
        return SpannableString(context.getString(R.string.rc_conversation_summary_content_image))
    }

    override fun bindMessageContentViewHolder(holder: ViewHolder, parentHolder: ViewHolder?, message: ImageMessage,
                                              uiMessage: UiMessage, position: Int, list: List<UiMessage?>?, listener: IViewProviderListener<UiMessage?>?) {

        val contentImageView = holder.getView<View>(R.id.rc_image) as ImageView
        // The names are crossed: thumUri holds the remote URI and is only compared below, while
        // localUri holds the thumbnail URI and is what gets loaded.
        var thumUri = message.remoteUri
        var localUri = message.thumUri
        var existFile: File? = null
        // This remote image is replaced by a bundled copy saved to local storage
        if ("https://cdn.example/static/images/im/weigui.png" == thumUri?.toString()) {
            // The bundled drawable is written to filesDir/im/weigui.jpg only when that file is
            // missing, so later binds reuse the saved copy.
            existFile = File(QnApplication.instance.filesDir.absolutePath + File.separator + "im", "weigui.jpg")
            if (!existFile.exists()) {
                BitmapUtils.saveBitmapToFile(BitmapUtils.drawableToBitmap(QnApplication.instance
                    .resources.getDrawable(R.drawable.weigui)), existFile)
            }
            val uriStr = if (existFile.path.startsWith("file://")) "" else if (existFile.path.startsWith("content://")) "" else "file://" + existFile.path
            localUri = Uri.parse(uriStr)
        }
        // The overlay with the percentage shows for state 2, or for state 1 when ResendManager
        // reports the message still needs resending. For any other state it is hidden, which also
        // clears it on recycled rows.
        if (uiMessage.state == 2 ||
            (uiMessage.state == 1 && ResendManager.getInstance().needResend(uiMessage.messageId))) {
            holder.setVisible(R.id.rl_progress, true)
            holder.setVisible(R.id.main_bg, true)
            holder.setText(R.id.tv_progress, "${uiMessage.progress}%")
        } else {
            holder.setVisible(R.id.rl_progress, false)
            holder.setVisible(R.id.main_bg, false)
        }
        // Starts as the sent-side broken icon; received messages switch to the received-side icon
        // in either branch.
        var resId: Int = R.drawable.rc_send_thumb_image_broken
        if (localUri != null) {
            Log.d("QnImageProvider", "thumUri:$localUri")
            val placeholderResId = if (uiMessage.message.messageDirection != Message.MessageDirection.SEND) {
                resId = R.drawable.rc_received_thumb_image_broken
                resId
            } else {
                resId
            }
            // Only the path part of the URI is passed to Glide. SIZE_ORIGINAL keeps the full
            // intrinsic size, which measureLayoutParams needs to read the image's real
            // proportions.
            Glide.with(contentImageView).load(localUri.path).placeholder(placeholderResId)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dip2px(IMCenter.getInstance().context, 6f))))
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?,
                                              isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide go on with its normal failure handling,
                        // leaving the view size untouched.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                                 dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        if (resource != null) {
                            // The view is resized from the loaded drawable's intrinsic size, and
                            // false still lets Glide set the drawable into the view.
                            measureLayoutParams(contentImageView, resource)
                        }
                        return false
                    }
                }).into(contentImageView)
        } else {
            // With no thumbnail URI, the view is shrunk to a fixed 35dp square holding the
            // broken-image icon.
            val layoutParams = contentImageView.layoutParams
            layoutParams.height = ScreenUtils.dip2px(contentImageView.context, 35f)
            layoutParams.width = ScreenUtils.dip2px(contentImageView.context, 35f)
            contentImageView.layoutParams = layoutParams
            if (uiMessage.message.messageDirection != Message.MessageDirection.SEND) {
                resId = R.drawable.rc_received_thumb_image_broken
            }
            contentImageView.setImageResource(resId)
        }
    }

    /**
     * Clamps the drawable's intrinsic size into minSize..maxSize and writes half of the result, as
     * dp, into the view's layout params. With the fallbacks min 100 and max 240, a 480x300 image
     * has ratio 1.6, which is at most 2.4. It becomes 240x150, so the view is 120x75 dp.
     */
    private fun measureLayoutParams(view: View, drawable: Drawable) {
        var width = drawable.intrinsicWidth
        var height = drawable.intrinsicHeight
        if (minSize == null) {
            minSize = THUMB_COMPRESSED_MIN_SIZE
        }
        if (maxSize == null) {
            maxSize = THUMB_COMPRESSED_SIZE
        }
        val minSize = minSize!!
        val maxSize = maxSize!!
        // Fit the image into the minSize..maxSize range, keeping the aspect ratio where the range allows it
        if (width < minSize || height < minSize) {
            // A short side below minSize is raised to minSize and the other side is scaled by the
            // same factor, capped at maxSize. For example, 50x80 becomes 100x160, and 50x1000
            // becomes 100x240.
            if (width >= height) {
                width = (minSize * 1.0f / height * width).toInt()
                width = min(width, maxSize)
                height = minSize
            } else {
                height = (minSize * 1.0f / width * height).toInt()
                height = min(height, maxSize)
                width = minSize
            }
        } else if (width >= maxSize || height >= maxSize) {
            // When the ratio is wider than maxSize/minSize, the size is fixed at maxSize by
            // minSize. For example, 1000x100 has ratio 10, which is above 2.4, so it becomes
            // 240x100.
            if (width > height) {
                if (width * 1.0f / height <= maxSize * 1.0f / minSize) {
                    height = (maxSize * 1.0f / width * height).toInt()
                    width = maxSize
                } else {
                    height = minSize
                    width = maxSize
                }
            } else {
                if (height * 1.0f / width <= maxSize * 1.0f / minSize) {
                    width = (maxSize * 1.0f / height * width).toInt()
                    height = maxSize
                } else {
                    width = minSize
                    height = maxSize
                }
            }
        }
        val params = view.getLayoutParams()
        // Halving before dip2px means a 240-pixel side becomes 120 dp on screen.
        params.height = ScreenUtils.dip2px(view.context, (height / 2).toFloat())
        params.width = ScreenUtils.dip2px(view.context, (width / 2).toFloat())
        Log.d("QnImageProvider", "params.height:${params.height},params.width:${params.width}")
        view.layoutParams = params
    }

    override fun showSummaryWithName(): Boolean {
        return false
    }

    override fun onItemClick(holder: ViewHolder, imageMessage: ImageMessage?, uiMessage: UiMessage,
                             position: Int, list: MutableList<UiMessage>, listener: IViewProviderListener<UiMessage>?): Boolean {
        // The list must not be empty, or this indexing throws; the id is only logged.
        val mid = list[list.size - 1].messageId
        Log.d("ImageItemProvider", "position:${position},size：${list.size},oldestMessageId:$mid")
        val photoViews = mutableListOf<PhotoViewDialog.PhotoItem2>()
        // Every message in the list whose content is not marked destruct is considered, in list
        // order. Only image and GIF contents with a non-null URI become viewer items.
        for (messageItemN in list) {
            if (!messageItemN.message.content.isDestruct) {
                var uri: Uri?
                val mc = messageItemN.message.content
                if (mc is ImageMessage) {
                    // Images prefer the remote URI, then the local one, then the thumbnail. GIFs
                    // below prefer the remote URI, then the local one.
                    uri = if (mc.remoteUri != null) {
                        mc.remoteUri
                    } else if (mc.localUri != null) {
                        mc.localUri
                    } else {
                        mc.thumUri
                    }
                } else uri = if (mc is GIFMessage) {
                    if (mc.remoteUri != null) {
                        mc.remoteUri
                    } else {
                        mc.localUri
                    }
                } else null
                if (uri != null) {
                    val item = PhotoViewDialog.PhotoItem2(uri.toString(), false, true,
                        false, false)
                    item.format = true
                    photoViews.add(item)
                }
            }
        }
        // Stays 0 when no item matches, for example when the tapped content is neither an image
        // nor a GIF, whose URL is then the empty string.
        var index = 0
        for (i in 0 until photoViews.size) {
            val photoItem = photoViews[i]
            val mc = uiMessage.message.content
            // The tapped message's URL is picked with the same priority as the list items, so
            // their string forms can be compared.
            val url = if (mc is ImageMessage) {
                val currentImage = uiMessage.message.content as ImageMessage
                if (currentImage.remoteUri != null) {
                    currentImage.remoteUri
                } else if (currentImage.localUri != null) {
                    currentImage.localUri
                } else {
                    currentImage.thumUri
                }
            } else if (mc is GIFMessage) {
                val gifMessage = uiMessage.message.content as GIFMessage
                if (gifMessage.remoteUri != null) {
                    gifMessage.remoteUri
                } else {
                    gifMessage.localUri
                }
            } else {
                ""
            }
            // A later match overwrites an earlier one, so with duplicate URLs the viewer opens at
            // the last of them.
            if (photoItem.url == url.toString()) {
                index = i
            }
        }
        // Returning true tells the kit that this provider has handled the click.
        PhotoViewDialog(holder.context, photoViews, index, true).showDialog()
        return true
    }

}
