package com.ralteto.mobile.hhjz.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.live.bean.CafeTopLiveWrapperItem
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView

/**
 * The live rooms on top of the cafe's guest page: the host's avatar and the room's title.
 */
class AudioLiveRoomTopInGuestAdapter :
    BaseQuickAdapter<CafeTopLiveWrapperItem, BaseViewHolder>(R.layout.item_audio_live_room_top) {

    override fun convert(helper: BaseViewHolder, item: CafeTopLiveWrapperItem) {
        ImageLoaderManager.withContext(mContext)
            .loadUrl(item.headImg)
            .into(helper.getView<AvatarMultiView>(R.id.amv_live_room).getIvAvatar())
        helper.setText(R.id.tv_live_room, item.title)
    }
}
