/*
 * Shows a three-column grid of square image cells plus a camera cell. The layout for each cell is
 * chosen by the item type each EmoticonBean reports. The constants are mapped to layouts in init,
 * and convert dispatches on the holder's view type. Both cell kinds use the same size, a third of
 * the screen width minus 6dp. Selection is read from bean.isSelected, so the adapter keeps no
 * selection of its own; the caller changes the bean and refreshes the row.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class TakeSingleImageAdapter(data: List<EmoticonBean>) : BaseMultiItemQuickAdapter<EmoticonBean, BaseViewHolder>(data) {
    companion object {
        /**
         * Beans report these values as their item type, -1 for the camera cell and 1 for an image.
         */
        const val TYPE_CAMERA: Int = -1
        const val TYPE_NORMAL: Int = 1
    }

    /**
     * Layouts are registered here so holders can be created for both types.
     */
    init {
        addItemType(TYPE_NORMAL, R.layout.item_single_choose_image)
        addItemType(TYPE_CAMERA, R.layout.item_single_choose_camera)
    }

    private fun configCameraLayout(holder: BaseViewHolder) {
        val flRoot = holder.getView<FrameLayout>(R.id.fl_root)
        val tvCamera = holder.getView<TextView>(R.id.tv_camera)
        val flLayoutParam = flRoot.layoutParams
        // Integer division sets the cell size. For example, a 1080px screen with dp2px(6) = 18 at
        // density 3 gives (1080 − 18) / 3 = 354px per side.
        val widthAndHeight = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(3 * 2f)) / 3
        flLayoutParam.height = widthAndHeight
        flLayoutParam.width = widthAndHeight
        flRoot.layoutParams = flLayoutParam
        flRoot.setBackgroundColor(Color.parseColor("#e6eaf0"))
        // camera icon mutate color
        val drawables = tvCamera.compoundDrawables
        val color = Color.parseColor("#262a33")
        drawables.forEachIndexed { index, drawable ->
            if (drawable != null && drawable.constantState != null) {
                // newDrawable plus mutate gives a private copy, so the color filter does not tint
                // other users of the same drawable state.
                val mutate = drawable.constantState!!.newDrawable().mutate()
                mutate.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                // The old bounds are copied because setCompoundDrawables draws with the drawables'
                // own bounds; a fresh copy might have empty ones.
                mutate.bounds = drawable.bounds
                drawables[index] = mutate
            }
        }
        tvCamera.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    private fun configImageLayout(holder: BaseViewHolder, bean: EmoticonBean) {
        val emotionShade = holder.getView<ImageView>(R.id.shadeImage)
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        val ivImageParams = ivImage.layoutParams
        // Uses the same formula as the camera cell so every grid cell matches.
        val widthAndHeight = (ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(3 * 2f)) / 3
        ivImageParams.height = widthAndHeight
        ivImageParams.width = widthAndHeight
        ivImage.layoutParams = ivImageParams

        // The image is loaded as a center-cropped bitmap. The same placeholder shape covers both
        // loading and failure.
        ImageLoaderManager.withContext(mContext)
            .asBitmap()
            .setUrl(bean.url)
            .setPlaceholderResId(R.drawable.shape_single_image_place_holder)
            .setErrorResId(R.drawable.shape_single_image_place_holder)
            .centerCrop()
            .into(ivImage)
        // Unselected cells clear the shade image and set it to GONE, so recycled holders drop the
        // previous overlay.
        if (bean.isSelected) {
            emotionShade.setImageResource(R.drawable.select_emoticon_selected)
            emotionShade.visibility = View.VISIBLE
        } else {
            emotionShade.setImageResource(0)
            emotionShade.visibility = View.GONE
        }
    }

    override fun convert(helper: BaseViewHolder, item: EmoticonBean) {
        // A view type other than these two binds nothing.
        when (helper.itemViewType) {
            TYPE_CAMERA -> configCameraLayout(helper)
            TYPE_NORMAL -> configImageLayout(helper, item)
            else -> {}
        }
    }
}
