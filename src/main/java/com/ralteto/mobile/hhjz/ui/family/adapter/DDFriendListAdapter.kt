/*
 * Binds selectable friend rows (check box, avatar, nick). Checked rows live in selectedList as
 * data indices, meaning layout position minus header count. convert and the "select" payload path
 * through refreshCheckState both read that list. To redraw only the boxes, callers change
 * selectedList and then notify with the "select" payload. getSelectedData maps the stored indices
 * back to items.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.DDFriendWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

class DDFriendListAdapter : BaseQuickAdapter<DDFriendWrapper.DDFriend, BaseViewHolder>(R.layout.item_dd_friend_list) {
    /**
     * The adapter itself only reads and clears this list. A duplicate index still yields a single
     * item in getSelectedData.
     */
    val selectedList = mutableListOf<Int>()

    // Partial refresh: only the check state is updated for the "select" payload
    private fun refreshCheckState(helper: BaseViewHolder, item: DDFriendWrapper.DDFriend?, payload: Any?) {
        if (item != null && payload is String && payload == "select") {
            val checkBox: CheckBox = helper.getView(R.id.checkBox) as CheckBox
            val index = helper.layoutPosition - headerLayoutCount
            checkBox.isChecked = selectedList.contains(index)
        }
    }

    /**
     * Drops the selection without notifying, so visible boxes keep their state until their rows
     * are bound again.
     */
    fun clear() {
        selectedList.clear()
    }

    override fun convert(helper: BaseViewHolder, item: DDFriendWrapper.DDFriend?) {
        item?.run {
            val checkBox: CheckBox = helper.getView(R.id.checkBox) as CheckBox
            val index = helper.layoutPosition - headerLayoutCount
            checkBox.isChecked = selectedList.contains(index)
            val avatarMultiView: AvatarMultiView = helper.getView(R.id.avatarMultiView)
            avatarMultiView.setData(headImg, wear, label)
            helper.setText(R.id.tvNick, nick)
        }
    }

    /**
     * The result follows data order, not selection order. For example, selectedList [3, 0] gives
     * data[0], data[3], and an index beyond data is never matched.
     */
    fun getSelectedData(): List<DDFriendWrapper.DDFriend> {
        val result = mutableListOf<DDFriendWrapper.DDFriend>()
        for (index in data.indices) {
            if (selectedList.contains(index)) {
                result.add(data[index])
            }
        }
        return result
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // An empty payload list means a full bind through convert. Otherwise only the first
        // payload is checked.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val bundle = payloads[0]
            val dto = getItem(position - headerLayoutCount)
            refreshCheckState(holder, dto, bundle)
        }
    }
}
