/*
 * Shows picked photos in a three-column grid, with a plus item at the end that is kept only while
 * fewer than LIMIT items remain. add, addAllPhotos and removePhoto each change the adapter list
 * and then call addButton to put the plus item back in place. Clicks on photo items go to
 * onPhotoClick or onPhotoDelete depending on the view id. Clicks on the plus item go to
 * onPickPhoto only while enable is true. photoBean, getChooseCount and isEmpty count only type-0
 * items, so the plus item never counts as a photo.
 */
package com.ralteto.mobile.hhjz.ui.publish.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.adapter.NinePhotoAdapter
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.utils.ScreenUtil

class NinePhotoView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    interface OnItemClickListener {
        fun onPickPhoto()
        fun onPhotoDelete(position: Int)
        fun onPhotoClick(position: Int)
    }

    companion object {
        const val LIMIT = 9
    }

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /** True once the grid holds the most pictures it takes. */
    val isFull: Boolean get() = photoBean.size >= LIMIT

    /**
     * One shared plus item; its type 1 makes every type == 0 filter skip it.
     */
    private val addPhotoButton by lazy { PhotoBean("", 1) }

    private val mAdapter by lazy { NinePhotoAdapter() }

    // 先移除加号，未满时再追加到末尾
    private fun addButton() {
        // After the plus item is removed the size counts only photos: with 8 photos the plus item
        // is appended again, but with 9 it is not.
        mAdapter.data.removeAll { i: PhotoBean -> i.type != 0 }
        mAdapter.notifyDataSetChanged()
        if (mAdapter.data.size < LIMIT) {
            mAdapter.addData(addPhotoButton)
        }
    }

    private var enable = true//添加按钮是否有效

    private fun initView() {
        layoutManager = GridLayoutManager(context, 3)
        adapter = mAdapter
        addButton()
        overScrollMode = OVER_SCROLL_NEVER
        // The position indexes the adapter list, which includes the plus item, and is passed
        // unchanged to the listener.
        mAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val bean = baseQuickAdapter.data[position] as PhotoBean
            if (bean.type == 0) {
                when (view.id) {
                    R.id.ivPhoto -> {
                        listener?.onPhotoClick(position)
                    }
                    R.id.ivDelete -> {
                        listener?.onPhotoDelete(position)
                    }
                }
            } else { //加号
                if (enable) { //可加号使用
                    listener?.onPickPhoto()
                }
            }
        }
    }

    private fun isLarge(imgHeight: Int): Boolean {
        //原图高度/屏幕高>=2则为长图
        val screenH = ScreenUtil.getCachedScreenHeight()
        // This is integer division: a height of 3000 on a 1500 screen gives 2 and counts as large,
        // but 2999 gives 1. A screen height of 0 returns false before any division.
        return screenH != 0 && imgHeight / screenH >= 2
    }

    /**
     * 添加单张图片数据
     */
    fun add(photoBean: PhotoBean?) {
        photoBean?.let {
            mAdapter.addData(it)
            addButton()
        }
    }

    fun addAllPhotos(pathList: List<PhotoBean>?) {
        pathList?.let { the ->
            the.forEach {
                mAdapter.addData(it)
            }
            addButton()
        }
    }

    /**
     * This only stops onPickPhoto from being called; the plus item stays visible.
     */
    fun addButtonDisable() {
        enable = false
    }

    fun addButtonEnable() {
        enable = true//其他情况下可用
    }

    /**
     * 增加一个位置
     * 用于批量选取图片，提供参数
     */
    fun getChooseCount(): Int {
        // Only photos are counted, not the plus item. With 3 photos, 9 - 3 = 6 more can be
        // picked.
        return LIMIT - photoBean.size
    }

    val photoBean: List<PhotoBean> get() {//获得图片（去掉增加按钮的列表）
        val list = mAdapter.data as MutableList<PhotoBean>
        return list.filter { it.type == 0 }
    }

    val photoData: List<PhotoViewDialog.PhotoItem2> get() {
        val photoList = mutableListOf<PhotoViewDialog.PhotoItem2>()
        for (i in mAdapter.data) {
            if (i.type == 0) {
                photoList.add(PhotoViewDialog.PhotoItem2(i.url, true, isLarge(i.height)))
            }
        }
        return photoList
    }

    /**
     * 是否已添加图片
     */
    fun hasMultiplePhotos(): Boolean {
        // The size includes the plus item, so one photo plus the plus item already gives 2.
        return mAdapter.data.size > 1
    }

    /**
     * 是否未添加任何图片
     */
    fun isEmpty(): Boolean {
        // This is true only when no type-0 items are left.
        return getChooseCount() == LIMIT
    }

    fun removePhoto(position: Int) {
        // The position indexes the adapter list, which is the same index the listener got in
        // onPhotoDelete.
        mAdapter.remove(position)
        addButton()
    }
}
