/*
 * Binds chat-type rows, each showing a title, a description, an icon loaded from a URL and a check
 * toggle whose state lives in the entity's localChecked flag. setSelectedType marks rows from a
 * list of ids. convert draws the check from that flag on every bind. Tapping the check flips the
 * flag and reports the new state through itemOnClickListener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatTypeSupport

class ChatTypeListAdapter : BaseQuickAdapter<ChatTypeSupport, BaseViewHolder>(R.layout.virtual_item_chat_type_support) {

    var itemOnClickListener: ItemOnClickListener? = null

    /**
     * Holds the ids last passed to setSelectedType, stored as given, null included.
     */
    var ordersSelect: List<Int>? = null

    /**
     * Sets localChecked on rows whose id is in the list and never clears any row. It only walks
     * the current data and triggers no redraw, so it should run after the data is set. For ids [3,
     * 7] and row ids 1, 3, 7, 9, rows 3 and 7 are marked and the loop stops at 7.
     */
    fun setSelectedType(selected: List<Int>?) {
        ordersSelect = selected
        if (ordersSelect != null) {
            val list = ordersSelect!!
            var count = 0
            for (item in data) {
                if (list.contains(item.id)) {
                    item.localChecked = true
                    count++
                    if (count >= list.size) {
                        break
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, entity: ChatTypeSupport) {
        helper.setText(R.id.tv_title, entity.title)
        helper.setText(R.id.tv_desc, entity.text)
        val ivRead = helper.getView<ImageView>(R.id.iv_check)
        val icon = helper.getView<ImageView>(R.id.iv_icon)

        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(entity.icon).setPlaceholderResId(R.drawable.role_place_holder).into(icon)

        // The check icon follows localChecked, so a rebound row shows its current state.
        if (entity.localChecked) {
            ivRead.background = mContext.resources.getDrawable(R.drawable.ic_baseline_check_circle_15_6_f9af5b)
        } else {
            ivRead.background = mContext.resources.getDrawable(R.drawable.shape_bg_ring_7_8_9196a1)
        }

        // The view and the entity are updated together. The listener gets only the new state, not
        // which row changed.
        ivRead.click {
            if (entity.localChecked) {
                ivRead.background = mContext.resources.getDrawable(R.drawable.shape_bg_ring_7_8_9196a1)
                entity.localChecked = false
                itemOnClickListener?.checkOnClick(false)
            } else {
                ivRead.background = mContext.resources.getDrawable(R.drawable.ic_baseline_check_circle_15_6_f9af5b)
                entity.localChecked = true
                itemOnClickListener?.checkOnClick(true)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    interface ItemOnClickListener {
        fun checkOnClick(isChecked: Boolean)
    }
}
