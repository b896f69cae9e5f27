/*
 * Makes the "@nickname" prefix of a reply comment clickable, so a tap opens the profile of the
 * user being replied to. SquareCommentDetailAdapter inserts it with the row's entity and itself.
 * onClick reads the replied comment through entity.replyCommentBean and borrows the adapter's
 * context to start the screen.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.IdentityType
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity

/**
 * description ：评论用户名点击事件
 */
class CommentNickSpan(private val entity: TheaterCommentEntity, private val adapter: SquareCommentDetailAdapter) : ClickableSpan() {

    override fun onClick(widget: View) {
        // With no identity on the replied comment, or with a SELF identity, the user's own square
        // page opens by creatorInfo.snuid. OC and YC identities open their own pages by
        // strIdentityId instead.
        if (entity.replyCommentBean.user_identity != null) {
            when (entity.replyCommentBean.user_identity.identityType) {
                IdentityType.SELF -> {
                    SquareMainPageActivity.start(adapter.adapterContext, 0, entity.replyCommentBean.creatorInfo.snuid)
                }
                IdentityType.OC -> {
                    OCosplayMainPageActivity.routeActivity(adapter.adapterContext, entity.replyCommentBean.user_identity.strIdentityId)
                }
                IdentityType.YC -> {
                    YCosplayMainPageActivity.routeActivity(adapter.adapterContext, entity.replyCommentBean.user_identity.strIdentityId)
                }
            }
        } else {
            SquareMainPageActivity.start(adapter.adapterContext, 0, entity.replyCommentBean.creatorInfo.snuid)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass applies the default link look first. The next two lines then remove its
        // underline and replace its color with a fixed one.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = Color.parseColor("#578af5")
    }
}
