/*
 * Previews theater content as a list of typed rows: character lines, narration, still images and
 * GIFs. The four type constants map to two layouts, one for text and one for images. convert sets
 * the speaker avatar and name for every type. For image types it downloads img_src to a file, then
 * showImage reads the decoded size, fixes the ImageView's width and height and loads the file into
 * it. Each row is tagged with its item so a late download cannot paint into a row that has been
 * reused.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform
import java.io.File

/**
 * Starts with no data list, so items are supplied after construction.
 */
class TheaterPreviewAdapter:
    BaseMultiItemQuickAdapter<TheaterCreateContentEntity, BaseViewHolder>(null) {
    companion object{
        const val TYPE_TEXT : Int = 1
        const val TYPE_ASIDE : Int = 2
        const val TYPE_IMG : Int = 3
        const val TYPE_GIF : Int = 4
    }

    /**
     * Text and narration share one layout and still images and GIFs share another. Both layouts
     * must contain ivAvatar, because convert looks it up for every type.
     */
    init {
        addItemType(TYPE_TEXT, R.layout.item_theater_text_preview)
        addItemType(TYPE_ASIDE, R.layout.item_theater_text_preview)
        addItemType(TYPE_IMG, R.layout.item_theater_img_preview)
        addItemType(TYPE_GIF, R.layout.item_theater_img_preview)
    }

    /**
     * The cast expects ivContent's layout params to be ConstraintLayout params, which means a
     * ConstraintLayout parent.
     */
    private fun setImageLayoutParam(view: ImageView, width: Int, height: Int) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.height = height
        params.width = width
        view.layoutParams = params
    }

    /**
     * 展示图片
     */
    private fun showImage(path: String, helper: BaseViewHolder) {
        // The file is decoded only to read its size. If decoding returns null, a 146dp square is
        // used instead.
        val bitmap: Bitmap? = BitmapUtils.decodeBitmapFile(path)
        val bWidth = bitmap?.width ?: DensityUtils.dp2px(146f)
        val bHeight = bitmap?.height ?: DensityUtils.dp2px(146f)
        val ivContent = helper.getView<ImageView>(R.id.ivContent)

        val itemViewType = helper.itemViewType

        if( itemViewType == TYPE_GIF) {
            // A GIF's width is capped at 150dp, and a narrower image keeps its own width. For
            // example, a 200px-wide image under a larger cap stays 200px. The height then comes
            // from calcScaledHeight using the source size and the chosen width.
            val width = minOf(DensityUtils.dp2px(150f), bWidth)
            val height: Int = ImageSizeUtils.calcScaledHeight(bWidth, bHeight, width)
            // 最大宽度约束
            setImageLayoutParam(ivContent, width, height)

            // The GIF gets a placeholder, full disk caching and a rounded transform sized to the
            // width just applied.
            ImageLoaderManager.withContext(mContext)
                .asGif()
                .setUrl(path)
                .setPlaceholderResId(R.drawable.chatlog_image_default)
                .setErrorResId(R.drawable.chatlog_image_default)
                .setDontAnimate(false)
                .setDiskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
                .setTransformation(
                    GlideChatLogRoundTransform(
                        20, width
                    )
                )
                .into(ivContent)

        } else {
            // Still images use a 160dp cap, and their load sets no placeholder.
            val width = minOf(DensityUtils.dp2px(160f), bWidth)
            val height: Int = ImageSizeUtils.calcScaledHeight(bWidth, bHeight, width)
            // 最大宽度约束
            setImageLayoutParam(ivContent, width, height)
            ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(path)
                .setErrorResId(R.drawable.chatlog_image_default)
                .setTransformation(
                    GlideChatLogRoundTransform(
                        20, width
                    )
                )
                .into(ivContent)
        }
    }

    override fun convert(helper: BaseViewHolder, item: TheaterCreateContentEntity) {

        // The avatar view is found before the type switch, so every layout must provide it.
        val ivAvatar: ImageView = helper.getView(R.id.ivAvatar)
        when (helper.itemViewType) {
            TYPE_TEXT -> {
                val star = item.uStar
                helper.setText(R.id.tvName, star?.star_nick)
                ImageLoaderManager.withContext(mContext)
                    .loadUrl(star?.headimg)
                    .setErrorResId(R.drawable.default_avatar)
                    .setTransformation(CircleCrop())
                    .into(ivAvatar)
                helper.setText(com.ralteto.mobile.hhjz.library.R.id.tvContent, item.text)
            }
            TYPE_ASIDE -> {
                // Narration rows show the fixed "旁白" label and a local drawable in place of a
                // character's name and avatar.
                helper.setText(R.id.tvName, "旁白")
                ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.ic_theater_aside)
                    .setErrorResId(R.drawable.default_avatar)
                    .setTransformation(CircleCrop())
                    .into(ivAvatar)
                helper.setText(com.ralteto.mobile.hhjz.library.R.id.tvContent, item.text)
            }
            TYPE_IMG, TYPE_GIF -> {
                val star = item.uStar
                helper.setText(R.id.tvName, star?.star_nick)
                ImageLoaderManager.withContext(mContext)
                    .loadUrl(star?.headimg)
                    .setErrorResId(R.drawable.default_avatar)
                    .setTransformation(CircleCrop())
                    .into(ivAvatar)
                // Tags the row with this item so the download callback below can tell whether the
                // row still shows it.
                helper.itemView.setTag(R.id.ivContent, item)
                // Downloads the image to a local file first. showImage then works from that file's
                // path for both sizing and loading.
                ImageLoaderManager.withContext(mContext).asFile()
                    .setUrl(item.img_src)
                    .into(
                        object : SimpleTarget<File>() {
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                // The identity check drops the result when the holder has been
                                // rebound to a different item before the download finished.
                                if (helper.itemView.getTag(R.id.ivContent) !== item) return
                                val path = resource.path
                                showImage(path, helper)
                            }
                        }
                    )
            }
        }
    }

}
