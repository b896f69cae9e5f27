/*
 * Shows the first members of a family as avatar and name, loading each avatar from its URL with a
 * default picture as placeholder.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember

/** the first members of a family on its manage page */
class FamilyMemberTopAdapter : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_member_top) {
    override fun convert(helper: BaseViewHolder, item: FamilyMember) {
        // The default avatar shows until the member's picture has loaded.
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.memberHead)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(helper.getView<ImageView>(R.id.ivHead))
        helper.setText(R.id.tvName, item.memberName)
    }
}
