/*
 * Binds each charge record's title, time and amount to the row's three text views exactly as
 * given, so the record's strings must already be ready to show.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.DDChargeRecord

/**
 * Rows of the dao-coin charge records.
 */
class DDChargeRecordAdapter : BaseQuickAdapter<DDChargeRecord.ChargeRecord, BaseViewHolder>(R.layout.item_dd_charge_record) {
    override fun convert(helper: BaseViewHolder, item: DDChargeRecord.ChargeRecord) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.time)
        helper.setText(R.id.tv_num, item.amount)
    }
}
