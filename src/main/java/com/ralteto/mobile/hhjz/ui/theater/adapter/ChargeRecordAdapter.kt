/*
 * Renders charge records as rows of subtitle, time and a signed power count, colored by whether
 * the record is a charge or a spend.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargeRecordEntity
import java.util.Locale

class ChargeRecordAdapter(list: List<ChargeRecordEntity>) :
    BaseQuickAdapter<ChargeRecordEntity, BaseViewHolder>(
        R.layout.item_user_power_consume,
        list
    ) {

    override fun convert(helper: BaseViewHolder, entity: ChargeRecordEntity) {
        // Picks the sign and the color together: a spend gives "-" in gray and a charge gives "+"
        // in amber.
        val (count: String, color: String) = if (!entity.isCharge) {
            "-" to "#bcc1cc"
        } else {
            "+" to "#ffb11d"
        }

        helper.itemView.run {
            val titleTv = findViewById<TextView>(R.id.titleView)!!
            titleTv.text = entity.subtitle
            val timeTv = findViewById<TextView>(R.id.timeView)!!
            timeTv.text = entity.time
            val countTv = findViewById<TextView>(R.id.countTextView)!!
            // For a spend of 30 the text is "-30". powerCount must be an integer type, or %d
            // throws.
            countTv.text = String.format(Locale.CHINA, "%s%d", count, entity.powerCount)
            countTv.setTextColor(Color.parseColor(color))
        }
    }
}
