package com.ralteto.mobile.hhjz.ui.family

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog

/**
 * The share sheet of a family: the square's sheet, with the family's own entries before the share
 * channels (an invite to a friend) and the family pages' listeners.
 */
abstract class BaseFamilyShareDialog<T> : BaseShareDialog<T>() {

    /** what the family manage page hears: a share entry was tapped, or the family was reported */
    interface OnShareListener {
        fun onReport() {}
        fun onShareClick(type: String) {}
    }

    /** what the family detail page hears: the family was complained about */
    interface OnShareClickListener {
        fun onComplain() {}
    }

    var shareListener: OnShareListener? = null
    private var shareClickListener: OnShareClickListener? = null

    fun setOnShareClickListener(listener: OnShareClickListener) {
        shareClickListener = listener
    }

    /** entries shown before the share channels */
    open fun getBeforeShareList(): MutableList<SquareShareBtnEntity> = mutableListOf()

    override fun initView(view: View) {
        setShareDialogListener(object : ShareDialogListener {
            override fun onShare(shareType: String) {
                shareListener?.onShareClick(shareType)
            }

            override fun onComplain() {
                shareListener?.onReport()
                shareClickListener?.onComplain()
            }
        })
        super.initView(view)
        val before = getBeforeShareList()
        if (before.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            (view.findViewById<RecyclerView>(R.id.channelListView).adapter as? BaseQuickAdapter<SquareShareBtnEntity, *>)
                ?.addData(0, before)
        }
    }

    /** an entry of the family's own (getBeforeShareList) goes to the listener alone, not to a share channel */
    override fun share(type: String) {
        if (getBeforeShareList().any { it.shareType == type }) shareListener?.onShareClick(type) else super.share(type)
    }

    abstract class Builder<T> : BaseShareDialog.Builder<T>() {
        private var needSaveImage = true

        fun setShareInfo(data: T): Builder<T> = apply { withData(data) }

        override fun setNeedDDCircle(need: Boolean): Builder<T> = apply { super.setNeedDDCircle(need) }

        /** whether the sheet offers saving the share image */
        fun setNeedSaveImage(need: Boolean): Builder<T> = apply { needSaveImage = need }

        abstract override fun build(): BaseFamilyShareDialog<T>
    }
}
