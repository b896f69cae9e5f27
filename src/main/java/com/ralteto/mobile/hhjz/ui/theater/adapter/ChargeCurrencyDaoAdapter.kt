/*
 * Binds each ChargePowerGoodsEntity to a list row showing its amount and price, with a stroked
 * background when the entity is selected. The selection state is read from the entity, so the
 * adapter only reflects it. A change to isSelected needs a rebind before it shows.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsEntity
import java.util.Locale

class ChargeCurrencyDaoAdapter(list: List<ChargePowerGoodsEntity>) :
    BaseQuickAdapter<ChargePowerGoodsEntity, BaseViewHolder>(
        R.layout.item_charge_currency_dao,
        list
    ) {
    override fun convert(helper: BaseViewHolder, entity: ChargePowerGoodsEntity) {
        helper.itemView.run {
            val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)!!
            // Both branches set a drawable, so a recycled row never keeps the previous item's
            // selected frame.
            rootLayout.background = ContextCompat.getDrawable(
                mContext,
                if (entity.isSelected) R.drawable.bg_radius_4_99fff3d1_with_stroke else R.drawable.bg_radius_4_99fff3d1
            )
            findViewById<CustomerBoldTextView>(R.id.tv_currency_dao_num)!!.text = entity.amount.toString()
            // Formats with two decimals and a 元 suffix, so a price of 6.5 shows as 6.50元.
            findViewById<CustomerBoldTextView>(R.id.tv_dao_vaule)!!.text =
                String.format(Locale.CHINA, "%.2f元", entity.price)
        }
    }
}
