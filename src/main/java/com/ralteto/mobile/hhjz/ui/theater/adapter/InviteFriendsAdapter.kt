/*
 * Binds User items to invite rows with a circular avatar, the nickname and an invite button whose
 * look and label depend on whether the user is already invited.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.User
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager

class InviteFriendsAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_invite_friends) {

    override fun convert(holder: BaseViewHolder, user: User) {
        val head = holder.getView<ImageView>(R.id.ivHead)
        holder.setText(R.id.tvNick, user.nick)
        // A missing or failed avatar falls back to default_avatar, and the image is cropped to a
        // circle.
        ImageLoaderManager.withContext(mContext)
            .loadUrl(user.headimage).setPlaceholderResId(R.drawable.default_avatar)
            .setErrorResId(R.drawable.default_avatar)
            .setTransformation(CircleCrop())
            .into(head)

        var text = "邀请"
        // Each branch sets both the color and the background, so a recycled row can't carry over
        // the other state. A resource id of 0 removes the background.
        if (user.isExisted) {
            holder.setTextColor(R.id.tvInvite, Color.parseColor("#bcc1cc"))
            holder.setBackgroundRes(R.id.tvInvite, 0)
            text = "已邀请"
        } else {
            holder.setTextColor(R.id.tvInvite, Color.parseColor("#262a33"))
            holder.setBackgroundRes(R.id.tvInvite, R.drawable.bg_radius_12_gray)
        }

        holder.setText(R.id.tvInvite, text)
    }
}
