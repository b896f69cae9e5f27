/*
 * Binds each MemberAnniversary row to one layout through the multi-type adapter. Both item types
 * share that layout, so the type only decides whether the heading shows. A row's itemType starts
 * at 1 and is never read from JSON, so the caller must set it to 0 on the row that should carry
 * the heading.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary.MemberAnniversary

/** the members' anniversaries; the first row (item type 0) carries the list's heading */
class AnniversaryAdapter(data: MutableList<MemberAnniversary>) :
    BaseMultiItemQuickAdapter<MemberAnniversary, BaseViewHolder>(data) {

    init {
        // Types 0 and 1 map to the same layout, so neither type needs its own view lookups.
        addItemType(0, R.layout.item_anniversary)
        addItemType(1, R.layout.item_anniversary)
    }

    override fun convert(helper: BaseViewHolder, item: MemberAnniversary) {
        // setGone shows the view when the flag is true, so only a type 0 row shows tvHeader.
        helper.setGone(R.id.tvHeader, helper.itemViewType == 0)
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.userHead)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(helper.getView<ImageView>(R.id.ivHead))
        helper.setText(R.id.tvName, item.userName)
        helper.setText(R.id.tvText, item.text)
        helper.setText(R.id.tvDate, item.date)
    }
}
