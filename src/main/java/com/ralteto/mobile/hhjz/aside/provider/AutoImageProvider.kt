/*
 * Renders chat messages carrying an AutoImageMessage as a rounded picture cell with an optional
 * sender-name label, and opens a photo gallery when the cell is tapped. bindViewHolder runs the
 * base binding and then fills the name label, while bindMessageContentViewHolder loads the image
 * with Glide and shows the upload progress overlay. Once Glide delivers the image,
 * ImageLoadListener calls back into measureLayoutParams, which resizes the ImageView to fit the
 * bitmap's dimensions. The minSize and maxSize fields are shared state that the first measurement
 * fills in with their defaults.
 */
package com.ralteto.mobile.hhjz.aside.provider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.conversation.bean.CosplayExtra
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoImageMessage
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform
import io.rong.imkit.IMCenter
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.feature.resend.ResendManager
import io.rong.imkit.model.UiMessage
import io.rong.imkit.picture.tools.ScreenUtils
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import java.io.File

class AutoImageProvider : BaseMessageItemProvider<AutoImageMessage>() {


    /**
     * These flags turn off the content bubble and progress indicator and turn on the portrait;
     * initUserInfoV2 checks showPortrait before it shows the name label.
     */
    init {
        mConfig.showContentBubble = false
        mConfig.showPortrait = true
        mConfig.showProgress = false
    }


    /**
     * Stays null until the first measureLayoutParams call, which sets it to
     * THUMB_COMPRESSED_MIN_SIZE; maxSize below is filled the same way from THUMB_COMPRESSED_SIZE.
     */
    private var minSize // 一般最小的尺寸
            : Int? = null
    private var maxSize // 一般最大的尺寸
            : Int? = null


    /**
     * Both limits are in image pixels. measureLayoutParams halves them before converting to dp, so
     * the cell ranges from 50 to 120 dp per side.
     */
    private val THUMB_COMPRESSED_SIZE = 240
    private val THUMB_COMPRESSED_MIN_SIZE = 100


    /**
     * The label is filled only in private conversations with showPortrait on. Otherwise rc_title
     * is left untouched, so a recycled holder keeps whatever the layout or an earlier bind set.
     */
    private fun initUserInfoV2( holder: ViewHolder, message: UiMessage,
                              position: Int, listener: IViewProviderListener<UiMessage>?, isRightAlign: Boolean) {

        val textView = holder.getView<TextView>(R.id.rc_title)

        if (message.conversationType == Conversation.ConversationType.PRIVATE) {

            if (mConfig.showPortrait) {
                val content = message.message.content

                // The message extra is parsed as JSON into CosplayExtra. A non-empty cosName
                // replaces the default name on both sides.
                val cosplayExtra = JsonUtils.fromJson<CosplayExtra>(content?.extra, CosplayExtra::class.java)

                if (isRightAlign) {
                    // 右侧布局，我的信息
                    if (cosplayExtra != null && cosplayExtra.cosName.isNullOrEmpty().not()) {
                        textView.text = cosplayExtra.cosName
                        Log.d("QnVoiceMessageItem", "cosplayExtra.cosName；" + cosplayExtra.cosName)
                    } else {
                        textView.text = "我"
                    }
                    textView.gravity = Gravity.RIGHT
                } else {
                    // 左侧布局，对方信息
                    if (cosplayExtra != null && cosplayExtra.cosName.isNullOrEmpty().not()) {
                        textView.text = cosplayExtra.cosName
                    } else {
                        textView.text = message.displayName
                    }
                    textView.gravity = Gravity.LEFT
                }

                textView.textSize = 11f
                textView.setTextColor(Color.parseColor("#9195A1"))

                textView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置图片布局尺寸大小
     * @param view ，需要实现尺寸大小的布局
     * @param drawable 获得实现尺寸的资源
     */
    private fun measureLayoutParams(view: View, drawable: Drawable) {

        var w = drawable.intrinsicWidth
        var h = drawable.intrinsicHeight

        if (minSize == null) {
            minSize = THUMB_COMPRESSED_MIN_SIZE
        }
        if (maxSize == null) {
            maxSize = THUMB_COMPRESSED_SIZE
        }

        // A 150x200 image falls inside both limits and keeps its size. A 1000x100 image is wider
        // than the 2.4 ratio allows, so it is clamped to 240x100 and loses its aspect ratio.
        if (w >= minSize!! && h >= minSize!!) {
            // 尺寸在最小与最大之间时保持原样
            if (w >= maxSize!! || h >= maxSize!!) {
                if (w > h) {
                    if (w * 1f / h <= maxSize!! * 1.0f / minSize!!) {
                        h = (maxSize!! * 1f / w * h).toInt()
                        w = maxSize!!
                    } else {
                        w = maxSize!!
                        h = minSize!!
                    }
                } else {
                    if (h * 1f / w <= maxSize!! * 1.0f / minSize!!) {
                        w = (maxSize!! * 1f / h * w).toInt()
                        h = maxSize!!
                    } else {
                        h = maxSize!!
                        w = minSize!!
                    }
                }
            }
        } else if (w >= h) {
            // 压缩
            w = Math.min((minSize!! * 1f / h * w).toInt(), maxSize!!)
            h = minSize!!
        } else {
            // 压缩
            h = Math.min((minSize!! * 1f / w * h).toInt(), maxSize!!)
            w = minSize!!
        }

        //重构布局大小
        val params = view.layoutParams
        // Halving before dip2px means each layout dp stands for two image pixels.
        params.height = ScreenUtils.dip2px(view.context, (h / 2).toFloat())
        params.width = ScreenUtils.dip2px(view.context, (w / 2).toFloat())

        Log.d(
            "AutoImageProvider",
            "params.height:" + params.height + ",params.width:" + params.width
        )
        view.layoutParams = params
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        customMessage: AutoImageMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ) {
        val imageview = holder.getView<ImageView>(R.id.rc_image)

        // A URL equal to one fixed address is swapped for a local copy of a bundled drawable. The
        // copy is written to filesDir/im the first time and reused after that.
        var imageUri: Uri? = Uri.parse(customMessage.imageURL)
        if ("https://cdn.app.example/static/images/im/weigui.png" == imageUri?.toString()) {
            val file =
                    File(QnApplication.instance.filesDir.absolutePath + File.separator + "im", "weigui.jpg")
            if (!file.exists()) {
                val bitmap = BitmapUtils.drawableToBitmap(
                    QnApplication.instance.resources.getDrawable(
                        R.drawable.weigui
                    )
                )
                BitmapUtils.saveBitmapToFile(bitmap, file)
            }
            imageUri = Uri.parse((if (!file.path.startsWith("file://") && !file.path.startsWith("content://")) {
                "file://" + file.path
            } else {
                ""
            }))
        }

        if (message != null) {
            // 状态 2 或需要重发的状态 1 时显示进度
            if (message.state == 2 || message.state == 1 && ResendManager.getInstance()
                    .needResend(message.messageId)
            ) {

                holder.setVisible(R.id.rl_progress, true)
                holder.setVisible(R.id.main_bg, true)
                holder.setText(R.id.tv_progress, message.progress.toString() + "%")
            } else {
                holder.setVisible(R.id.rl_progress, false)
                holder.setVisible(R.id.main_bg, false)
            }
        }
        val brokenImage: Int
        if (imageUri != null) {

            Log.d("AutoImageProvider", "thumUri:$imageUri")
            // A 12 dp radius is applied to all four corners.
            val px =
                ScreenUtils.dip2px(IMCenter.getInstance().context, 12f).toFloat()

            brokenImage =
                if (message?.message?.messageDirection == Message.MessageDirection.SEND) R.drawable.rc_send_thumb_image_broken else R.drawable.rc_received_thumb_image_broken

            // The placeholder shows the broken-image icon for the message direction until loading
            // finishes. The listener then resizes the view from the loaded drawable.
            Glide.with(imageview)
                .load(imageUri.toString())
                .placeholder(brokenImage)
                .transform(Glide4CornerTransform(px, px, px, px))
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(ImageLoadListener(imageview, this, holder)).into(imageview)
        } else {
            // With no URI, the cell shrinks to a fixed 35 dp square showing only the broken-image
            // icon.
            val params = imageview.layoutParams
            params.height = ScreenUtils.dip2px(imageview.context, 35f)
            params.width = ScreenUtils.dip2px(imageview.context, 35f)

            imageview.layoutParams = params
            brokenImage =
                if (message?.message?.messageDirection == Message.MessageDirection.SEND) R.drawable.rc_send_thumb_image_broken else R.drawable.rc_received_thumb_image_broken
            imageview.setImageResource(brokenImage)
        }
    }

    /**
     * Expects a non-empty list, since its last element is read before anything else.
     */
    override fun onItemClick(
        holder: ViewHolder,
        content: AutoImageMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage>,
        listener: IViewProviderListener<UiMessage>?
    ): Boolean {
        val uiMessage = list[list.size - 1]
        val oldestMessageId = uiMessage.messageId
        Log.d("AutoImageProvider", "position:" + position + ",size；" + list.size + ",oldestMessageId:" + oldestMessageId)

        val photoItemList = arrayListOf<PhotoViewDialog.PhotoItem2>()

        // The gallery is built in list order from every non-destruct AutoImageMessage. Other
        // content types produce no URI and are skipped.
        list.forEach { uiMsg ->
            if (!uiMsg.message.content.isDestruct) {
                var imageUri: Uri? = null
                if (uiMsg.message.content is AutoImageMessage) {
                    imageUri = Uri.parse((uiMsg.message.content as AutoImageMessage).imageURL)

                }
                if (imageUri != null) {
                    photoItemList.add(PhotoViewDialog.PhotoItem2(imageUri.toString(), false,true,false, false))
                }
            }
        }

        var index = 0

        // The start index is the last entry whose URL equals the tapped message's imageURL. If
        // nothing matches, the gallery opens at 0. Returning true marks the click as handled.
        for (i in 0 until photoItemList.size) {
            if (photoItemList.get(i).url == content.imageURL) {
                index = i
            }
        }
        val photoViewDialog = PhotoViewDialog(holder.context, photoItemList,index, true)
        photoViewDialog.showDialog()
        return true
    }

    /**
     * This provider is chosen only for AutoImageMessage content.
     */
    override fun isMessageViewType(content: MessageContent?): Boolean {

        Log.d("AutoImageProvider", "isMessageViewType--" + content)
        return content is AutoImageMessage
    }

    /**
     * Every cell inflates rc_image_message_item, which must contain rc_image, rl_progress, main_bg
     * and tv_progress.
     */
    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.createViewHolder(parent.context, parent, R.layout.rc_image_message_item)
    }

    override fun bindViewHolder(
        holder: ViewHolder,
        data: UiMessage?,
        position: Int,
        list: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>
    ) {

        // The base class binds the shared item parts first, and the name label is layered on
        // afterwards. Data must be non-null here, and a sent message gets the right-aligned label.
        super.bindViewHolder(holder, data, position, list, listener)
        initUserInfoV2(holder, data!!, position, listener, data!!.message.messageDirection ==
                Message.MessageDirection.SEND)
    }

    /**
     * The conversation-list summary is always this fixed label, whatever the message content.
     */
    override fun getSummarySpannable(context: Context?, customMessage: AutoImageMessage?): Spannable? {
        return SpannableString("[图片]")
    }

    override fun showSummaryWithName(): Boolean {
        return false
    }

    /** sizes the picture cell to the loaded image; a failed load keeps the placeholder */
    private class ImageLoadListener(
        private val view: ImageView,
        private val provider: AutoImageProvider,
        holder: ViewHolder
    ) : RequestListener<Drawable> {
        /**
         * Returning false lets Glide go on handling the failure, so the placeholder stays and the
         * view keeps its current size.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

        /**
         * The view is resized before returning false, so Glide still puts the drawable into the
         * ImageView itself.
         */
        override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            provider.measureLayoutParams(view, resource)
            return false
        }
    }
}
