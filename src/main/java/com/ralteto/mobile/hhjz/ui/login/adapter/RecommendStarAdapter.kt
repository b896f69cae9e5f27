/*
 * Binds each row of a star recommendation list that is fed by search results: it fills a name and
 * a guard/hot line, then styles the choose button by entry mode. Entry from a record uses the
 * item's isInRecord flag, and every other mode uses exists. Register mode also puts a hot icon on
 * the first row. Taps on the button go to the adapter's child-click listener rather than to a row
 * click.
 */
package com.ralteto.mobile.hhjz.ui.login.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.role.adapter.BaseSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch

class RecommendStarAdapter(list: List<ISearch>?, val enterType: EnterType) :
    BaseSearchAdapter<ISearch>(R.layout.item_register_select_star, list) {

    override fun convert(helper: BaseViewHolder, item: ISearch) {
        // Only StarSearch items are bound, so any other ISearch type in the list gets no text or
        // button state from this method.
        if (item !is StarSearch) return
        val name = helper.getView<TextView>(R.id.tv_label)
        helper.setText(R.id.tv_label, item.name)
        helper.setText(R.id.tv_guard, item.guard + "  " + item.hot)
        // The guard line is kept only when guard and hot joined together are not an empty string.
        helper.setGone(R.id.tv_guard, item.guard + item.hot != "")

        val tv = helper.getView<TextView>(R.id.tv_choose)
        // The record entry checks isInRecord, while other entries check exists; either way the
        // already-added state shows grey text with no background.
        if (enterType.isFromRecord) {
            if (item.isInRecord) {
                tv.setTextColor(Color.parseColor("#bcc1cc"))
                tv.setBackgroundResource(0)
                tv.text = "已添加"
            } else {
                tv.setTextColor(Color.parseColor("#262a33"))
                tv.setBackgroundResource(R.drawable.shape_tag_select)
                tv.text = "邀请"
            }
        } else {
            if (item.exists) {
                tv.setTextColor(Color.parseColor("#bcc1cc"))
                tv.setBackgroundResource(0)
                tv.text = "已添加"
            } else {
                tv.setTextColor(Color.parseColor("#262a33"))
                // A not-yet-added row in register mode gets the register background, and the other
                // modes use the tag background.
                tv.setBackgroundResource(
                    if (enterType.isFromRegister)
                        R.drawable.shape_register_select_bg
                    else
                        R.drawable.shape_tag_select
                )
                tv.text = "添加"
            }
        }

        if (enterType.isFromRegister) {
            // View holders are recycled, so the else branch has to clear the icon, or a row reused
            // from position 0 would keep it.
            if (helper.layoutPosition == 0) {
                val drawable = mContext.resources.getDrawable(R.drawable.ic_search_hot)
                // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they
                // are sized to its minimum size here.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                name.setCompoundDrawables(null, null, drawable, null)
            } else {
                name.setCompoundDrawables(null, null, null, null)
            }
        }
        helper.addOnClickListener(R.id.tv_choose)
    }
}
