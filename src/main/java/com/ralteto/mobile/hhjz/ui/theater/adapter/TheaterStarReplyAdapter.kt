/*
 * Renders the list of actors a reply can be posted as. Each row loads the actor's avatar as a
 * circular bitmap, shows the nickname, marks one position as selected, and labels the first two
 * positions with fixed reply-type captions. The selected position is held in selectIndex, which
 * only setSelectIndex changes. The adapter never refreshes rows itself, so the caller must notify
 * it after changing the selection for the check mark to move.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorEntity
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

/**
 * 回复角色选择列表的适配器
 */
class TheaterStarReplyAdapter (data: MutableList<TheaterCommentActorEntity>): BaseQuickAdapter<TheaterCommentActorEntity, BaseViewHolder>(R.layout.item_theater_star_reply, data) {

    /**
     * Position of the selected row; it starts at 0, so the first row is marked until
     * setSelectIndex is called.
     */
    private var selectIndex = 0

    override fun convert(helper: BaseViewHolder, entity: TheaterCommentActorEntity?) {
        // A null item is skipped, so a recycled view keeps whatever it showed before.
        if (entity == null) {
            return
        }

        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        val tvName = helper.getView<TextView>(R.id.tvEditorSign)
        val tvReplyType = helper.getView<TextView>(R.id.tvReplyType)
        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        val headImg = entity.headimg
        val name = entity.star_nick

        // The placeholder shows while the image loads, and the circle transformation crops the
        // bitmap before it is displayed.
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(headImg)
                .setPlaceholderResId(R.drawable.role_place_holder)
                .setTransformation(GlideCircleTransform(mContext))
                .setDontAnimate(true).into(ivAvatar)

        tvName.text = name

        // INVISIBLE rather than GONE keeps the check icon's space, so selected and unselected rows
        // stay aligned.
        if (helper.adapterPosition == selectIndex) {
            ivSelect.visibility = View.VISIBLE
        } else {
            ivSelect.visibility = View.INVISIBLE
        }

        // Position 0 is labelled as replying as oneself and position 1 as replying as a group
        // role; later rows clear the text so a recycled view drops its old caption, and GONE
        // removes the label's space.
        if (helper.adapterPosition == 0) {
            tvReplyType.text = "本人回复"
            tvReplyType.visibility = View.VISIBLE
        } else if (helper.adapterPosition == 1) {
            tvReplyType.text = "扮演群角色回复"
            tvReplyType.visibility = View.VISIBLE
        } else {
            tvReplyType.text = ""
            tvReplyType.visibility = View.GONE
        }

    }

    /**
     * Only stores the index; call notifyDataSetChanged, or notifyItemChanged on the old and new
     * positions, afterwards so convert redraws the marks.
     */
    fun setSelectIndex(index: Int) {
        this.selectIndex = index
    }
}
