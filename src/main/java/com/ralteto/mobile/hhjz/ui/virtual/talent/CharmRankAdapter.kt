package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.ui.login.bean.UserOfCharmRank
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

/**
 * Shows ranks with ties: rows with equal charm share a rank, and each change in charm adds one.
 */
class CharmRankAdapter : BaseQuickAdapter<UserOfCharmRank, BaseViewHolder>(R.layout.item_charm_rank) {

    private val positionMap = mutableMapOf<Int, Int>()  // 列表位置 -> 名次 的缓存
    private var preTopCharm = 0  // 与首条比较的魅力值
    private var startIndex = 4

    override fun convert(helper: BaseViewHolder, item: UserOfCharmRank) {
        helper.setText(R.id.tv_nick, CjkTextUtils.ellipsize(item.nick, 6, true))
        helper.setText(R.id.tv_charm_val, item.charm.toString())
        // Ranks are cached by layout position and cleared when new data or a new start index is set,
        // so a row that is bound again keeps its computed rank until then.
        helper.setText(R.id.tv_rank, rankAt(helper.layoutPosition).toString())

        helper.setText(R.id.tv_lvl, item.level.toPrefixStrFormat("Lv"))
        val amvRoleImg = helper.getView<AvatarMultiView>(R.id.amv_role_img)
        amvRoleImg.setData(item.headImage, item.avatarPendant, "")
        val avmSupporter = helper.getView<AvatarMultiView>(R.id.avm_supporter_img)
        // A contributor userId of 0 means there is none, so the supporter avatar is hidden and
        // only the role avatar is clickable.
        if (item.contributor.userId == 0) {
            avmSupporter.visibility = View.GONE
            helper.addOnClickListener(R.id.amv_role_img)
        } else {
            avmSupporter.visibility = View.VISIBLE
            avmSupporter.setData(item.contributor.headImage, item.contributor.avatarPendant, item.contributor.certificate)
            helper.addOnClickListener(R.id.avm_supporter_img_click_view, R.id.avm_supporter_img, R.id.amv_role_img)
        }
    }

    fun setStartIndex(startIndex: Int, charm: Int) {
        this.startIndex = startIndex
        preTopCharm = charm
        positionMap.clear()
    }

    override fun setNewData(data: List<UserOfCharmRank>?) {
        positionMap.clear()
        super.setNewData(data)
    }

    /**
     * For example, after setStartIndex(4, 100), a first row with charm 100 gets rank 4 and one with
     * charm 90 gets 5. A following 90 keeps 5, then 80 gets 6. If the row above has no cached rank,
     * it is computed from the nearest cached row.
     */
    private fun rankAt(position: Int): Int {
        positionMap[position]?.let { return it }
        var start = position
        while (start > 0 && positionMap[start - 1] == null) start--
        for (p in start..position) {
            positionMap[p] = when {
                // 首条魅力值与传入的相同则沿用起始名次，否则名次加一
                p == 0 -> if (preTopCharm == data[0].charm) startIndex else startIndex + 1
                data[p].charm == data[p - 1].charm -> positionMap[p - 1]!!
                else -> positionMap[p - 1]!! + 1
            }
        }
        return positionMap[position]!!
    }
}
