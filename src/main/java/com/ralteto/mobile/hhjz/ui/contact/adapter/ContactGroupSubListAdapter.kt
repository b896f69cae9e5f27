/*
 * Shows group members as rows with a round avatar, nickname, a theater badge and a selection icon.
 * Selection lives in a map from list position to a flag. updatePosition flips a flag and redraws
 * that row, convert reads the flag by layout position to pick the icon, and getSelectUStarList
 * turns true flags back into items from data. Stored positions are plain indexes and are not
 * shifted when data changes, so clearSelectList resets them.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter

import android.util.ArrayMap
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.contact.bean.GroupSubWrapper
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

class ContactGroupSubListAdapter : BaseQuickAdapter<GroupSubWrapper.GroupSub, BaseViewHolder>(R.layout.item_contact_group_sub_list) {
    /**
     * A missing key means unselected. Toggling off stores false rather than removing the key.
     */
    private val selectPositions = ArrayMap<Int, Boolean>()

    /**
     * Only records the flag. Nothing is redrawn, so the caller must refresh the row before the
     * selected icon shows.
     */
    fun addSelectPosition(position: Int) {
        selectPositions[position] = true
    }

    fun clearSelectList() {
        selectPositions.clear()
    }

    override fun convert(helper: BaseViewHolder, item: GroupSubWrapper.GroupSub) {
        // Both a missing key and a false value fall through to the unselect icon. Setting the icon
        // in every branch also resets recycled holders.
        if (selectPositions[helper.layoutPosition] != null) {
            val select = selectPositions[helper.layoutPosition]!!
            if(select) {
                helper.setImageResource(R.id.imgSelect, R.drawable.icon_delete_selected)
            } else {
                helper.setImageResource(R.id.imgSelect, R.drawable.icon_delete_unselect)
            }
        } else {
            helper.setImageResource(R.id.imgSelect, R.drawable.icon_delete_unselect)
        }
        helper.setVisible(R.id.groupIcon, item.isTheater)
        helper.setText(R.id.tv_user_name, item.nick)
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.headImg)
            .setTransformation(GlideCircleTransform())//圆形
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(helper.getView<ImageView>(R.id.avatar))
    }

    /**
     * Only true flags are collected, and the list is never null despite the nullable type. Each
     * key is used as an index into data, so it must still be in range.
     */
    fun getSelectUStarList(): List<GroupSubWrapper.GroupSub>? {
        val list: MutableList<GroupSubWrapper.GroupSub> = ArrayList()
        for ((key, value) in selectPositions.entries) {
            if (value == true) {
                list.add(data[key])
            }
        }
        return list
    }
    /**
     * A missing key counts as false, so the first call stores true and the second stores false.
     * notifyItemChanged reruns convert for that row only.
     */
    fun updatePosition(position: Int) {
        val select = selectPositions[position]?: false
        selectPositions[position] = !select//toggle
        notifyItemChanged(position)
    }
}
