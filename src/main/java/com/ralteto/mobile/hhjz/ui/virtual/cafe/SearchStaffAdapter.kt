/*
 * Binds a mixed search result with BaseMultiItemQuickAdapter. Each item's type picks one of the
 * two row layouts registered in init, and convert fills the row according to the item's class.
 * Staff rows show the nick, the follow state and the avatar, and register the follow button as a
 * child click, so the host handles it through the adapter's child-click listener. Cos rows show
 * the name and the avatar.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.login.bean.CoserV2
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapperV2
import com.ralteto.mobile.hhjz.ui.login.bean.StaffInfoV2

/**
 * What a staff search found: clerks (avatar, nick, a follow button that reaches the child-click
 * listener) and cos roles (picture and name).
 */
class SearchStaffAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        // An item's getItemType must return one of these two types for a layout to exist for it.
        addItemType(SearchStaffWrapperV2.TYPE_STAFF, R.layout.item_search_staff)
        addItemType(SearchStaffWrapperV2.TYPE_COSER, R.layout.item_search_coser)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Rows are filled by class, not by item type. An item of any other class leaves its row
        // unfilled.
        when (item) {
            is StaffInfoV2 -> {
                helper.setText(R.id.tvStaffNick, item.nick)
                // "已关注" is shown when isFollow is true and "关注" otherwise.
                helper.setText(R.id.tvFollow, if (item.isFollow) "已关注" else "关注")
                // The default avatar shows until the headImage picture loads.
                ImageLoaderManager.withContext(mContext).loadUrl(item.headImage)
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.ivStaffAvatar))
                // Without this registration a tap on tvFollow would not reach the adapter's
                // child-click listener.
                helper.addOnClickListener(R.id.tvFollow)
            }
            is CoserV2 -> {
                helper.setText(R.id.tvCoserName, item.name)
                ImageLoaderManager.withContext(mContext).loadUrl(item.headImage)
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.ivCoserAvatar))
            }
        }
    }
}
