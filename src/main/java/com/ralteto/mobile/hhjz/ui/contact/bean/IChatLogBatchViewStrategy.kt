/*
 * Defines a strategy for building one view per chat log entry kind, from text, asides and links to
 * images, audio, video, votes, gifts and HTML. Every kind getter defaults to null, so an
 * implementer overrides only the kinds it draws, while onDetachFromWindow has no body and must be
 * supplied. Shared helpers size images by aspect ratio, add vertical spacers and turn URLs into
 * non-null strings.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space

import com.ralteto.mobile.hhjz.bean.ReplyArticle
import com.ralteto.mobile.hhjz.bean.ReplyAudio
import com.ralteto.mobile.hhjz.bean.ReplyGif
import com.ralteto.mobile.hhjz.bean.ReplyHtml
import com.ralteto.mobile.hhjz.bean.ReplyImage
import com.ralteto.mobile.hhjz.bean.ReplyTextLink
import com.ralteto.mobile.hhjz.bean.ReplyVideo
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.theater.bean.ReplyAside
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils

interface IChatLogBatchViewStrategy {
    fun getChatTextView(context: Context, text: String?): View? {
        return null
    }

    fun getAsideView(context: Context, text: String): View? {
        return null
    }

    fun getChatGifImageView(context: Context, replyGif: ReplyGif?): View? {
        return null
    }

    fun getChatVoiceView(context: Context, replyAudio: ReplyAudio?): View? {
        return null
    }

    fun getChatImageView(context: Context, replyImage: ReplyImage?): View? {
        return null
    }

    fun getChatLinkTextView(context: Context, replyTextLink: ReplyTextLink?): View? {
        return null
    }

    fun getAsideLinkView(context: Context?, replyAside: ReplyAside?): View? {
        return null
    }

    fun getChatVideoView(context: Context, replyVideo: ReplyVideo?): View? {
        return null
    }

    fun onDetachFromWindow()

    /**
     * Size is in dp and is converted to pixels, so the default gives a full-width spacer 15 dp
     * tall, with LinearLayout params for a LinearLayout parent.
     */
    fun getSpaceVerticalView(context: Context, size: Float = 15f): View {
        val view = Space(context)
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(size)
        )
        view.layoutParams = layoutParams
        return view
    }

    /**
     * Width is pinned to maxWidth and height is scaled to keep the aspect ratio, set as
     * RelativeLayout params.
     */
    fun setupImageRelativeParams(maxWidth: Int, width: Int, height: Int, imageView: ImageView) {
        val maxHeight: Int = getImageViewMaxHeight(maxWidth, width, height)
        imageView.layoutParams = RelativeLayout.LayoutParams(maxWidth, maxHeight)
    }

    /**
     * Uses float division: maxWidth 600 with a 300 by 200 image gives 600 / 300 * 200 = 400. A
     * zero width makes Infinity, which toInt turns into Int.MAX_VALUE.
     */
    fun getImageViewMaxHeight(maxWidth: Int, width: Int, height: Int): Int {
        //按照比例计算高度
        return (maxWidth.toFloat() / width * height).toInt()
    }

    fun getVoteView(context: Context, initVote: Boolean): View? {
        return null
    }

    fun getTimeView(context: Context, timeStr: String): View? {
        return null
    }

    fun getGiftView(context: Context, chatLog: ChatLog): View? {
        return null
    }

    fun getChatArticleView(context: Context, replyArticle: ReplyArticle?): View? {
        return null
    }

    fun getMemorizeWordPureView(context: Context, position: Int, chatLog: ChatLog): View? {
        return null
    }

    fun getChatHTMLView(context: Context, replyHtml: ReplyHtml?): View? {
        return null
    }

    /**
     * Falls back to an empty string when resolveUrl yields null, so the result is never null.
     */
    fun getRealUrl(url: String?): String {
        var realUrl = ImageUrlUtils.resolveUrl(url)
        if (realUrl == null) {
            realUrl = ""
        }
        return realUrl
    }
}
