/*
 * Binds each PhotoBean to a cell of a photo grid. A bean of type 0 shows its url image with
 * rounded corners and a delete icon, and any other type shows a fixed choose-photo tile. Taps on
 * the cell's views go to the adapter's item-child click listener, so the owner tells a delete tap
 * from a photo tap by the view id.
 */
package com.ralteto.mobile.hhjz.ui.publish.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform

class NinePhotoAdapter : BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.item_photo_block) {
    override fun convert(helper: BaseViewHolder, entity: PhotoBean) {
        entity.url.length
        // Only type 0 is treated as a picked photo; every other type value falls to the else
        // branch and is drawn as the add tile.
        if (entity.type == 0) {
            val iv = helper.getView<ImageView>(R.id.ivPhoto)
            ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(entity.url)
                .setTransformation(Glide4CornerTransform(10f, 10f, 10f, 10f))
                .setPlaceholderResId(R.drawable.place_holder)
                .into(iv)
            // In this BaseViewHolder, setGone with true makes the view visible and false sets it
            // to GONE, so only real photos show a delete icon.
            helper.setGone(R.id.ivDelete, true)
            helper.addOnClickListener(R.id.ivDelete, R.id.ivPhoto)
        } else {
            val iv = helper.getView<ImageView>(R.id.ivPhoto)
            ImageLoaderManager.withContext(mContext)
                .loadResource(R.drawable.ic_publish_choose_photo)
                .setPlaceholderResId(R.drawable.ic_publish_choose_photo)
                .setErrorResId(R.drawable.ic_publish_choose_photo)
                .into(iv)
            helper.setGone(R.id.ivDelete, false)
            // Only the photo view is clickable on the add tile; the hidden delete icon gets no
            // listener.
            helper.addOnClickListener(R.id.ivPhoto)
        }
    }
}
