/*
 * Binds star search results into rows with a name, a guard-and-hot line and a choose button, and
 * handles clicks on that button. Each row decides "added" from isInRecord when the screen was
 * entered from a record, and from exists otherwise. choose uses the same split to add the star,
 * open its chat or do nothing. fromRecommend is set by the caller and only decides whether a click
 * is counted in statistics.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

/**
 * Stars found by a search. The choose button adds the star (or, entered from a record, puts it in
 * the record); a star the user already has opens its chat instead.
 */
class StarSearchAdapter(list: List<ISearch>?, val enterType: EnterType, val groupKey: String?) :
    BaseSearchAdapter<ISearch>(R.layout.item_register_select_star, list) {

    private var fromRecommend = false

    fun setFromRecommend(fromRecommend: Boolean) {
        this.fromRecommend = fromRecommend
    }

    override fun convert(helper: BaseViewHolder, item: ISearch) {
        // Rows of other ISearch types are left unbound.
        if (item !is StarSearch) return
        helper.setText(R.id.tv_label, item.name)
        helper.setText(R.id.tv_guard, item.guard + "  " + item.hot)
        // The second argument is true when guard or hot is non-empty. Both getters return "" for
        // null, so two empty values give "" and false.
        helper.setGone(R.id.tv_guard, item.guard + item.hot != "")
        val added = if (enterType.isFromRecord) item.isInRecord else item.exists
        helper.getView<TextView>(R.id.tv_choose).apply {
            setTextColor(Color.parseColor(if (added) "#bcc1cc" else "#262a33"))
            setBackgroundResource(if (added) 0 else R.drawable.shape_tag_select)
            text = if (added) "已添加" else "添加"
            setOnClickListener { choose(item) }
        }
    }

    private fun choose(item: StarSearch) {
        if (fromRecommend) StatisticsHelper.trackEvent(342)
        // The event above is recorded even when a missing default star ends the click here.
        val star = item.defaultStar?.clone() ?: return
        val params = UStarTransParams(star, enterType, item.label_id ?: "", item.open_sticker_lib)
        val activity = mContext as? BaseActivity ?: return
        if (enterType.isFromRecord) {
            // Clicking a star that is already in the record does nothing.
            if (!item.isInRecord) StarTransferHelper().addStarFromParams(activity, params)
        } else if (item.exists) {
            StarTransferHelper().openStarChat(activity, params, false)
        } else {
            StarTransferHelper().addStarFromParams(activity, params)
        }
    }

    override fun addEmptyView(context: Context, parent: ViewGroup) {
        val emptyView = View.inflate(context, R.layout.empty_search, null)
        emptyView.findViewById<TextView>(R.id.message_text).text = "没有符合条件的内容呢\n换个关键词试试吧"
        setEmptyView(emptyView)
    }
}
