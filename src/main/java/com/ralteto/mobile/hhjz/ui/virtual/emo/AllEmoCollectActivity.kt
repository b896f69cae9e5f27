/*
 * Shows the user's collected emoticons in a four-column grid, with an add tile kept at index 0
 * ahead of the real items. The first list comes from the parcelable extra; later lists come from
 * the view model's collect LiveData, which rebuilds the adapter each time. Tapping the add tile
 * opens an album picker, the picked images come back through onActivityResult, and they are saved
 * through the view model. A successful save reloads the collection and posts AddEmoEvent, and an
 * EmoDeleteEvent from the event bus also triggers a reload.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.AddEmoEvent
import com.ralteto.mobile.hhjz.event.EmoDeleteEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecorationSpecial
import kotlinx.android.synthetic.main.activity_all_emo_collect.*
import org.greenrobot.eventbus.Subscribe

/**
 * 所有收藏的表情包
 */
class AllEmoCollectActivity : BaseActivity() {

    private val loadingDialog by lazy { LoadingDialog2(this) }
    private val emoViewModel by lazy { ViewModelProvider(this).get(EmoViewModel::class.java) }
    /**
     * Holds the add tile followed by the emoticons, so counts elsewhere subtract one for that
     * tile.
     */
    private val adapter = AllCollectEmoAdapter()

    companion object {
        const val EMO_DATA = "emo_data"  //list of emo
        // Matched in onActivityResult to pick out the album picker's result.
        const val TAKE_IMAGE_REQUEST_CODE = 30001

        /**
         * 启动自定义表情包页面
         */
        fun startActivity(context: Context, emoWrapper: EmoWrapper) {
            val intent = Intent(context, AllEmoCollectActivity::class.java)
            intent.putExtra(EMO_DATA, emoWrapper)
            context.startActivity(intent)
        }
    }

    /**
     * Only asks for a reload; the new list reaches the screen through the getCollectEmoData
     * observer set up in mainLogic.
     */
    @Subscribe
    fun emoDeleteEvent(event: EmoDeleteEvent){
        emoViewModel.getCollectEmoList()
    }

    override fun getResId(): Int {
        return R.layout.activity_all_emo_collect
    }

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        setTitleText("我的收藏")
        setSaveText("管理")
        setSaveTextSize(15f)
        setSaveTextColor(Color.parseColor("#262A33"))
        setSaveClickListener {
            val data = adapter.data
            // Drops the add tile at index 0 before opening the manager. For example, 5 adapter
            // items pass 4 emoticons, and a size of 0 or 1 passes an empty list.
            val subList = if(data.size <= 1) ArrayList<EmoWrapper.Emo>() else ArrayList(data.subList(1, data.size))
            EmoManagerActivity.startActivity(this, EmoWrapper(subList))
        }
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacesItemDecorationSpecial(
            DensityUtil.dpToPxApp(0.5f),
            DensityUtil.dpToPxApp(0.5f),
            Color.parseColor("#F0F2F5")
        ))
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            if(item is AddEmo){
                // Counts emoticons without the add tile, so the tap is refused once there are 100
                // (adapter size 101).
                if(adapter.data.size - 1 >= 100) {
                    ToastUtils.show("最多可添加100张哦，删除一些不常用的再添加吧")
                    return@setOnItemClickListener
                }
                // The last argument is the current emoticon count, for example 3 when the adapter
                // holds 4 items.
                EmoAlbumActivity.openAlbum(this, OpenAlbumStrategy.Builder().choosePhoto()
                    .maxSelectable(30)
                    .submitButtonVisible(true)
                    .defaultCoverVisible(false)
                    .isShowSelectableMark(true)
                    .build(), TAKE_IMAGE_REQUEST_CODE, adapter.data.size - 1)
            }
        }
    }

    override fun mainLogic() {
        val emoData = intent.getParcelableExtra<EmoWrapper>(EMO_DATA)
        // Inserted before the extra's list so the add tile stays first.
        adapter.addData(0, AddEmo())
        emoData?.apply {
            adapter.addData(list ?: ArrayList())
            // Shows 0 when the extra's list is null.
            setTitleText("我的收藏(${list?.size ?: 0})")
        }
        adapter.notifyDataSetChanged()
        // Dismisses the dialog shown in onActivityResult, reloads the collection and tells other
        // listeners that emoticons were added.
        emoViewModel.getAddEmoData().observe(this) {
            //保存到收藏成功
            loadingDialog.dismiss()
            emoViewModel.getCollectEmoList()
            EventBusHelper.postEvent(AddEmoEvent())
        }
        emoViewModel.getAddEmoFailData().observe(this){
            //保存到收藏失败
            loadingDialog.dismiss()
        }
        emoViewModel.getCollectEmoData().observe(this){
            // setNewData replaces every item, including the add tile, so the tile is reinserted at
            // 0 before the title subtracts it from the count.
            adapter.setNewData(it.list)
            adapter.addData(0, AddEmo())
            setTitleText("我的收藏(${adapter.data.size - 1})")
        }
    }

    /**
     * 图片返回时
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == TAKE_IMAGE_REQUEST_CODE){
            val list = AlbumResultHelper.parseResult(data)
            // An empty parse returns before the loading dialog is shown, so no dialog is left open
            // without a save in progress.
            if(list.isEmpty()) return
            loadingDialog.show()
            //保存到收藏
            emoViewModel.addEmoList(list)
        }
    }

    /**
     * 所有表情包
     */
    class AllCollectEmoAdapter : BaseQuickAdapter<EmoWrapper.Emo, BaseViewHolder>(R.layout.item_emo_all_custom) {
        override fun convert(helper: BaseViewHolder, emo: EmoWrapper.Emo?) {
            if(emo != null){
                // Makes each cell a square a quarter of the screen width, matching the four-span
                // grid.
                val itemWidth = ScreenUtil.getCachedScreenWidth() / 4
                helper.itemView.layoutParams.width = itemWidth
                helper.itemView.layoutParams.height = itemWidth
                helper.itemView.postInvalidate()
                // AddEmo is drawn from a local drawable, while every other item loads its imgUrl.
                if(emo is AddEmo){
                    helper.setImageResource(R.id.emoIcon, R.drawable.ic_emo_add)
                } else {
                    ImageLoaderManager.withContext(mContext).loadUrl(emo.imgUrl).into(helper.getView<ImageView>(R.id.emoIcon))
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in initView.
        EventBusHelper.unregister(this)
    }
}
