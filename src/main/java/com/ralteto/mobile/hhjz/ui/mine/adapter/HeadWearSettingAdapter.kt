package com.ralteto.mobile.hhjz.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

/**
 * The pendants the user may wear, each shown on the user's own avatar; the one worn says so on
 * its button, VIP and activity pendants carry their mark.
 */
class HeadWearSettingAdapter(list: List<HeadWearEntity>) :
    BaseQuickAdapter<HeadWearEntity, BaseViewHolder>(R.layout.item_head_wear_setting, list) {

    private var headImage: String? = null
    private var avatarPendant: HeadWearEntity? = null

    fun setHeadImage(headImage: String?) {
        this.headImage = headImage
        notifyDataSetChanged()
    }

    fun setAvatarPendant(avatarPendant: HeadWearEntity?) {
        this.avatarPendant = avatarPendant
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: HeadWearEntity) {
        helper.getView<AvatarMultiView>(R.id.avatarView).setData(headImage, item, null)
        helper.setText(R.id.tvName, item.name)
        helper.setGone(R.id.tvVip, item.isVipExclusive)
        helper.setGone(R.id.tvActivity, item.isActivityExclusive)
        helper.setText(R.id.btnWear, if (avatarPendant?.id == item.id) "佩戴中" else "佩戴")
        helper.addOnClickListener(R.id.btnWear)
    }
}
