package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.mvvm.base.BaseBindAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfo

/** OCs and YCs found by a search; item_search_oc binds it as variable 28 */
class SearchOcAdapter : BaseBindAdapter<YcOcSearchInfo>(R.layout.item_search_oc, 28) {

    /** whether the rows are OCs (their ocId) or YCs (their ycId) */
    var isOc = false
        private set

    fun setIsOc(isOc: Boolean) {
        this.isOc = isOc
    }

    /** the binding leaves the name to the adapter; the follow button is the row's child click */
    override fun convert(helper: BindViewHolder, item: YcOcSearchInfo) {
        super.convert(helper, item)
        helper.setText(R.id.nick_name_view, item.name).addOnClickListener(R.id.follow_button)
    }
}
