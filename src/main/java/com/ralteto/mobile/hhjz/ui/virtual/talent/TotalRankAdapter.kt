package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.link.toPrefixStrFormat
import com.ralteto.mobile.hhjz.ui.login.bean.UserOfCharmRank
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.virtual.bean.HonorableList

class TotalRankAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Rank per layout position, filled on first bind and reused on every rebind until new data or
     * a new start index is set.
     */
    private val positionMap = mutableMapOf<Int, Int>()
    private var startIndex = 4
    private var preTopCharm = 0

    init {
        addItemType(0, R.layout.item_charm_rank)
        addItemType(1, R.layout.item_honorable_rank)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            0 -> convertCharm(helper, item as UserOfCharmRank)
            1 -> convertHonorable(helper, item as HonorableList)
        }
    }

    fun convertCharm(helper: BaseViewHolder, item: UserOfCharmRank) {
        helper.setText(R.id.tv_nick, CjkTextUtils.ellipsize(item.nick, 6, true))
            .setText(R.id.tv_charm_val, item.charm.toString())
        helper.setText(R.id.tv_rank, rankAt(helper.layoutPosition).toString())
            .setText(R.id.tv_lvl, item.level.toPrefixStrFormat("Lv"))

        helper.getView<AvatarMultiView>(R.id.amv_role_img).setData(
            item.headImage, item.avatarPendant, item.certificate
        )

        val supporterView = helper.getView<AvatarMultiView>(R.id.avm_supporter_img)
        // A contributor userId of 0 means there is no supporter, so only the role avatar is
        // clickable.
        if (item.contributor.userId == 0) {
            supporterView.visibility = View.GONE
            helper.addOnClickListener(R.id.amv_role_img)
        } else {
            supporterView.visibility = View.VISIBLE
            supporterView.setData(
                item.contributor.headImage,
                item.contributor.avatarPendant,
                item.contributor.certificate
            )
            helper.addOnClickListener(
                R.id.avm_supporter_img_click_view,
                R.id.avm_supporter_img,
                R.id.amv_role_img
            )
        }
    }

    fun convertHonorable(helper: BaseViewHolder, item: HonorableList) {
        helper.setText(R.id.tv_nick, CjkTextUtils.ellipsize(item.nick, 6, true))
            .setText(R.id.tv_value, item.honorable.toString())
        helper.setText(R.id.tv_rank, rankAt(helper.layoutPosition).toString())

        helper.getView<AvatarMultiView>(R.id.amv_role_img).setData(
            item.headImage, item.avatarPendant, item.certificate
        )

    }

    /**
     * The cached ranks are dropped, so every row is ranked again from the new values.
     */
    fun setStartIndex(startIndex: Int, preTopCharm: Int) {
        this.startIndex = startIndex
        this.preTopCharm = preTopCharm
        positionMap.clear()
    }

    override fun setNewData(data: List<MultiItemEntity>?) {
        positionMap.clear()
        super.setNewData(data)
    }

    private fun valueAt(position: Int) = (data[position] as? HonorableList)?.honorable ?: (data[position] as UserOfCharmRank).charm

    /**
     * The first row ties with preTopCharm by keeping startIndex, otherwise it ranks one below it:
     * with setStartIndex(3, 500), charm 500 shows rank 3 and charm 480 shows rank 4. Ranks chain
     * from the row above (if it has no cached rank, it is computed from the nearest cached row):
     * an equal value shares a rank, otherwise the rank goes up by one, so charms 900, 900, 800
     * after rank 5 show 5, 5, 6.
     */
    private fun rankAt(position: Int): Int {
        positionMap[position]?.let { return it }
        var start = position
        while (start > 0 && positionMap[start - 1] == null) start--
        for (p in start..position) {
            positionMap[p] = when {
                p == 0 -> if (preTopCharm == valueAt(0)) startIndex else startIndex + 1
                //和上一个人的魅力值相等，则排名一致
                valueAt(p) == valueAt(p - 1) -> positionMap[p - 1]!!
                else -> positionMap[p - 1]!! + 1
            }
        }
        return positionMap[position]!!
    }
}
