/*
 * Reuses the follow-user list binding to show SquareCreateInfo search results with its own item
 * layout, then fills in a placeholder description when none was bound.
 */
package com.ralteto.mobile.hhjz.ui.common.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.adapter.FollowUserAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

class SearchStarAdapter(list: List<SquareItemWrapper.SquareCreateInfo>) : FollowUserAdapter(list, R.layout.item_search_star){

    override fun convert(helper: BaseViewHolder, entity: SquareItemWrapper.SquareCreateInfo) {
        super.convert(helper, entity)
        // This runs after super.convert, so it checks the text the parent bound; both null and
        // empty text get "无简介".
        if (helper.itemView.findViewById<TextView>(R.id.descView).text.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.descView).text = "无简介"
        }
    }
}
