/*
 * Shows the user's collected custom emoji in a four-column grid, with an "add" tile always placed
 * first. The list is loaded through EmoViewModel when mainLogic runs and loaded again whenever an
 * AddEmoEvent or EmoDeleteEvent arrives over EventBus. The fragment registers with EventBus in
 * initView and unregisters in onDestroy. Tapping the add tile opens AllEmoCollectActivity with
 * every collected item. Tapping any other item posts a SendCustomEmoEvent carrying its URL and
 * size.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.AddEmoEvent
import com.ralteto.mobile.hhjz.event.EmoDeleteEvent
import com.ralteto.mobile.hhjz.event.SendCustomEmoEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import org.greenrobot.eventbus.Subscribe

class CollectEmoFragment : BaseFragment(){

  companion object {
    fun newInstance(): CollectEmoFragment {
      val args = Bundle()
      val fragment = CollectEmoFragment()
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Created lazily on first use, scoped to this fragment.
   */
  private val emoViewModel by lazy { ViewModelProvider(this).get(EmoViewModel::class.java) }

  /**
   * One adapter instance whose data always starts with the AddEmo tile once loaded, which the
   * click handler relies on.
   */
  private val adapter = CollectEmoAdapter()

  class CollectEmoAdapter : BaseQuickAdapter<EmoWrapper.Emo, BaseViewHolder>(R.layout.item_emo_custom) {
    override fun convert(helper: BaseViewHolder, emo: EmoWrapper.Emo?) {
      if (emo != null) {
        // The add tile shows a local drawable; real emoji are loaded from their URL.
        if (emo is AddEmo) {
          helper.setImageResource(R.id.emoIcon, R.drawable.ic_emo_add)
        } else {
          ImageLoaderManager.withContext(mContext)
              .loadUrl(emo.imgUrl)
              .into(helper.getView<ImageView>(R.id.emoIcon))
        }
      }
    }
  }

  override fun getResId(): Int {
    return R.layout.fragment_emo_collect
  }

  override fun initView(view: View?) {
    EventBusHelper.registerIfNotRegistered(this)
    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
      layoutManager = GridLayoutManager(requireContext(), 4)
      adapter = this@CollectEmoFragment.adapter

      // Screen width minus 30dp on each side and four 70dp cells, split four ways. For example, at
      // density 3 on a 1080px screen: 1080 - 180 - 840 = 60, so the spacing is 15px.
      val spaceValue = ((ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(30f).times(2)
          - DensityUtil.dpToPxApp(70f).times(4)) / 4)
      val mediaGridInset = MediaGridInset(4, spaceValue, false)
      addItemDecoration(mediaGridInset)
    }

    adapter.setOnItemClickListener { adapter, _, position ->
      val emo = adapter.data[position] as EmoWrapper.Emo
      if (emo is AddEmo) {
        // Every item after the leading "add" entry
        val data = this@CollectEmoFragment.adapter.data
        // Skips index 0, the add tile, and copies the rest. With only the add tile present, the
        // list is empty.
        val emoList = ArrayList(if (data.size > 1) data.subList(1, data.size) else ArrayList())
        AllEmoCollectActivity.startActivity(requireContext(), EmoWrapper(emoList))
      } else {
        EventBusHelper.postEvent(SendCustomEmoEvent(emo.imgUrl, emo.imgHigh, emo.imgWidth))
      }
    }
  }

  @Subscribe
  fun addEmoEvent(event: AddEmoEvent) {
    emoViewModel.getCollectEmoList()
  }

  @Subscribe
  fun emoDeleteEvent(event: EmoDeleteEvent) {
    emoViewModel.getCollectEmoList()
  }

  override fun mainLogic() {
    emoViewModel.getCollectEmoList()
    emoViewModel.apply {

      // Replaces the data, then puts the add tile back at position 0.
      getCollectEmoData().observe(this@CollectEmoFragment) { wrapper ->
        adapter.setNewData(wrapper.list)
        adapter.addData(0, AddEmo())
      }

      getCollectEmoFail().observe(this@CollectEmoFragment) {
        val data = adapter.data
        // Only adds the tile when nothing is shown, so a failed reload keeps existing items and
        // avoids a second add tile.
        if (data.isEmpty()) {
          adapter.addData(0, AddEmo())
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBusHelper.unregister(this)
  }
}
