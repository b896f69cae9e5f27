package com.ralteto.mobile.hhjz.ui.record.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGame
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatImageLoader

/**
 * The mini games of the game list: icon, name, what it is, and a button that opens it.
 */
class GameListAdapter : BaseQuickAdapter<ChatMiniGame, BaseViewHolder>(R.layout.item_game_list) {
    override fun convert(helper: BaseViewHolder, item: ChatMiniGame) {
        helper.setText(R.id.tv_game_name, item.name)
        helper.setText(R.id.tv_game_content, item.content)
        ChatImageLoader.loadImage(mContext, item.icon, helper.getView<ImageView>(R.id.iv_game_icon))
        helper.addOnClickListener(R.id.tv_game_play)
    }
}
