/*
 * Extends FollowUserAdapter for search results and rebinds each row with an avatar, a shortened
 * nickname and signature, and a follow button. The button's state comes from is_follow and
 * is_mutual_follow, and the button is hidden on the current user's own row. Taps on it reach the
 * adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.mine.adapter.FollowUserAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

class SearchFollowUserAdapter(list: List<SquareItemWrapper.SquareCreateInfo>): FollowUserAdapter(list) {
    override fun convert(helper: BaseViewHolder, entity: SquareItemWrapper.SquareCreateInfo) {
        val root = helper.itemView
        val avatarMultiView = helper.getView<AvatarMultiView>(R.id.avatarView)
        avatarMultiView.setData(
            entity.headimage,
            entity.avatar_pendant,
            entity.certification_info?.icon
        )

        // A nickname longer than 12 characters keeps its first 12 plus "...", so a 15-character
        // nick shows 12 characters followed by "...".
        val nickName = entity.nick.let {
            if (it.length > 12) {
                it.substring(0, 12) + "..."
            } else {
                it
            }
        }
        root.findViewById<TextView>(R.id.titleView).text = nickName

        // Signatures are cut at 15 characters: exactly 15 shows unchanged, while 16 becomes 15
        // plus "...".
        val userSignWithEllipsis = entity.desc.let {
            if (it.length > 15) {
                it.substring(0, 15) + "..."
            } else {
                it
            }
        }

        root.findViewById<TextView>(R.id.descView).text = userSignWithEllipsis
        if (CurrentUser.getUserId() != entity.user_id){
            // Selected state marks followed users; mutual with is_follow false falls through to
            // the unselected "关注" branch.
            if (entity.is_mutual_follow && entity.is_follow){
                root.findViewById<TextView>(R.id.actionView).isSelected = true
                root.findViewById<TextView>(R.id.actionView).text = "互相关注"
            }else if(!entity.is_mutual_follow && entity.is_follow){
                root.findViewById<TextView>(R.id.actionView).isSelected = true
                root.findViewById<TextView>(R.id.actionView).text = "已关注"
            }else{
                root.findViewById<TextView>(R.id.actionView).isSelected = false
                root.findViewById<TextView>(R.id.actionView).text = "关注"
            }
            root.findViewById<TextView>(R.id.actionView).visibility = View.VISIBLE
        }else{
            root.findViewById<TextView>(R.id.actionView).visibility = View.GONE
        }
        helper.addOnClickListener(R.id.actionView)
    }
}
