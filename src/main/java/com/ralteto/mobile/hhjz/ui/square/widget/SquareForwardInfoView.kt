/*
 * Shows the forwarded post inside a feed item in one of two blocks, an article block or a
 * picture/video block. The constructor inflates the layout into this view, and setPost shows one
 * block, hides the other and fills texts and the thumbnail from the given SquareItem.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

/**
 * 转发的信息
 */
class SquareForwardInfoView : FrameLayout {
    /**
     * There is no default for defStyleAttr, so every caller passes all three arguments; the
     * inflated layout is attached to this view here.
     */
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_square_forward_info, this, true)
    }

    fun setPost(post: SquareItemWrapper.SquareItem?) {
        // A null post changes nothing, so the views keep whatever the previous call set.
        if (post != null) {
            if (post.isArticle) {
                findViewById<ConstraintLayout>(R.id.cl_article).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_pic_video).visibility = View.GONE
                //判断专辑名字，若没有专辑名字，使用文章标题
                if (post.navi?.title.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_collection_name).text = post.content?.title ?: "[分享文章]"
                } else {
                    findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_title).text = post.content?.title ?: "[分享文章]"
                    findViewById<TextView>(R.id.tv_collection_name).text = post.navi.title
                }
            } else {// 图片/ 视频
                findViewById<ConstraintLayout>(R.id.cl_article).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_pic_video).visibility = View.VISIBLE
                // Only the first image is loaded, centre-cropped; with no images the ImageView
                // keeps its current content.
                if (post.images.isNotEmpty()) {
                    ImageLoaderManager.withContext(context).asBitmap()
                            .centerCrop().setUrl(post.images[0].img_src).into(findViewById<ImageView>(R.id.iv_avatar))
                }
                // Empty or null text falls back to a label chosen by isPic.
                if (post.text.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_content).text = if (post.isPic) "[分享图片]" else "分享视频"
                } else {
                    findViewById<TextView>(R.id.tv_content).text = post.text
                }
            }
        }
    }
}
