package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.table.UStar

/**
 * The panel under the auto-reply editor's input: picture, video, audio, sticker and link for a
 * star's line, picture and audio for the narrator; the last item (reply options) only on the first
 * level. A tap reports the item with the position, insert mode and star it was opened for.
 */
class AutoReplyCreateBottomBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val adapter = BoardAdapter()
    private var listener: IBoardClickListener? = null
    private var level = 1
    private var asideMode = false
    private var clickPosition = -1
    private var clickMode = 0
    private var star: UStar? = null

    init {
        layoutManager = GridLayoutManager(context, 4)
        setAdapter(adapter)
        adapter.setOnItemClickListener { _, _, position -> onItemClick(adapter.data[position].first) }
        refresh()
    }

    private fun onItemClick(icon: Int) {
        val l = listener ?: return
        when (icon) {
            R.drawable.ic_pic -> l.onImageClick(clickPosition, clickMode, star)
            R.drawable.ic_video -> l.onVideoClick(clickPosition, clickMode, star)
            R.drawable.ic_audio -> l.onAudioClick(clickPosition, clickMode, star)
            R.drawable.emoji_unselected -> l.onEmojiClick(clickPosition, clickMode, star)
            R.drawable.ic_publish_link -> l.onLinkClick(clickPosition, clickMode, star)
            else -> l.onMoreClick()
        }
    }

    /** Where a tap inserts (mode 1 below, 2 above) and for whom. */
    fun setClickInfo(position: Int, mode: Int, star: UStar?) {
        clickPosition = position
        clickMode = mode
        this.star = star
    }

    fun setListener(listener: IBoardClickListener) {
        this.listener = listener
    }

    fun setLevel(level: Int) {
        this.level = level
        refresh()
    }

    fun switchToAsideMode() {
        asideMode = true
        refresh()
    }

    fun switchToMessageMode() {
        asideMode = false
        refresh()
    }

    /** A single star has no star switch: the board is the same as for any star line. */
    fun switchToMessageModeWithoutSwitchDialog() {
        switchToMessageMode()
    }

    private fun refresh() {
        val list = mutableListOf(R.drawable.ic_pic to context.getString(R.string.tv_picture))
        if (!asideMode) {
            list.add(R.drawable.ic_video to context.getString(R.string.tv_video))
        }
        list.add(R.drawable.ic_audio to context.getString(R.string.tv_audio))
        if (!asideMode) {
            list.add(R.drawable.emoji_unselected to context.getString(R.string.tv_auto_reply_emoji))
            list.add(R.drawable.ic_publish_link to context.getString(R.string.tv_auto_reply_link))
            if (level <= 1) {
                list.add(R.drawable.ic_tag_find_more to context.getString(R.string.tv_select_reply))
            }
        }
        adapter.setNewData(list)
    }

    private class BoardAdapter : BaseQuickAdapter<Pair<Int, String>, BaseViewHolder>(R.layout.item_theater_create_board) {
        override fun convert(helper: BaseViewHolder, item: Pair<Int, String>) {
            helper.setImageResource(R.id.ivIcon, item.first)
            helper.setText(R.id.tvName, item.second)
        }
    }

    interface IBoardClickListener {
        fun onImageClick(position: Int, mode: Int, star: UStar?)
        fun onAudioClick(position: Int, mode: Int, star: UStar?)
        fun onVideoClick(position: Int, mode: Int, star: UStar?)
        fun onEmojiClick(position: Int, mode: Int, star: UStar?)
        fun onLinkClick(position: Int, mode: Int, star: UStar?)
        fun onMoreClick()
    }
}
