/*
 * Binds sugar gifts into a list, keeps the selected rows by adapter position and reports the total
 * exchange cost and the ids of the selection. addSelect records a position and refreshes that row,
 * so convert repaints its background; no method removes a selection.
 */
package com.ralteto.mobile.hhjz.ui.family.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.family.bean.SugarGiftWrapper

class SugarStoreAdapter : BaseQuickAdapter<SugarGiftWrapper.SugarGift, BaseViewHolder>(R.layout.item_sugar_store){

    /**
     * Keyed by adapter position, so a position counts once however often addSelect is called with
     * it.
     */
    private val selectMap = hashMapOf<Int, SugarGiftWrapper.SugarGift>()

    init {
        // Preselects the first gift only when the list already holds data while the adapter is
        // built.
        if(data.isNotEmpty()){
            selectMap[0] = data[0]
        }
    }

    fun addSelect(position: Int, item: SugarGiftWrapper.SugarGift){
        if(!selectMap.containsKey(position)){
            selectMap[position] = item
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: SugarGiftWrapper.SugarGift?) {
        item ?: return
        ImageLoaderManager
                .withContext(mContext)
                .loadUrl(item.giftImg)
                .into(holder.getView<ImageView>(R.id.imgGift))
        holder.setText(R.id.tvGiftName, item.giftName)
        holder.setText(R.id.tvGiftCount, "x${item.giftCount}")

        if(selectMap.keys.contains(holder.layoutPosition)){
            holder.itemView.setBackgroundColor(Color.parseColor("#3D4464"))
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#00ffffff"))
        }

    }

    // 所有选中项兑换所需蜜糖
    fun getAllSelectSugar(): Float {
        var sugarCount = 0f
        selectMap.values.forEach {
            sugarCount += it.exchangeCount
        }
        return sugarCount
    }

    fun getSelectIds(): String {
        val idSb = StringBuilder()
        selectMap.values.forEach {
            idSb.append(it.giftId)
            idSb.append(",")
        }
        // Drops the trailing comma: ids 3 and 7 give "3,7" (in map order), and with no selection
        // the result is empty.
        return if(idSb.length > 1) {
            idSb.deleteCharAt(idSb.lastIndex).toString()
        } else {
            idSb.toString()
        }
    }
}
