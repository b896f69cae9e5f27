/*
 * Binds each PublishTagEntity to a tag chip that shows the tag prefixed with '#', an optional hit
 * text and an optional icon loaded from a url.
 */
package com.ralteto.mobile.hhjz.ui.publish.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishTagEntity

class PublishAddTagAdapter : BaseQuickAdapter<PublishTagEntity, BaseViewHolder>(R.layout.item_theater_tag) {

    override fun convert(helper: BaseViewHolder, entity: PublishTagEntity) {
        // A null tag formats as "#null" rather than failing.
        val sb = String.format("#%s", entity.tag)
        helper.setText(R.id.tv_tag, sb)
        // Null and empty hit both hide the text; setVisible(false) makes it INVISIBLE, so it keeps
        // its space, unlike setGone.
        if (entity.hit.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_read, false)
        } else {
            helper.setVisible(R.id.tv_read, true)
            helper.setText(R.id.tv_read, entity.hit)
        }
        if (!TextUtils.isEmpty(entity.icon)) {
            ImageLoaderManager.withContext(mContext).loadUrl(entity.icon).into(helper.getView<ImageView>(R.id.icon))
        }
        // This runs on every bind, so a recycled cell hides the icon for an entity without one,
        // even though the load above was skipped.
        helper.setGone(R.id.icon, !TextUtils.isEmpty(entity.icon))
    }
}
