/*
 * Shows a bottom-sheet list of cosplay stars and lets the user pick one to apply for userId. The
 * list comes from the activity-scoped LiveCosplayViewModel: onStart requests it, and the observer
 * in initData fills the adapter and re-selects the entry matching personKey. Tapping a row selects
 * it, reports it through onItemClick and asks the view model to set it; the dialog dismisses when
 * that result is emitted. Row child taps open an edit screen. Add, delete and edit EventBus events
 * patch the adapter in place while the dialog is registered, from initView until onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.live.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import androidx.fragment.app.activityViewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogLiveCosplayStarListBinding
import com.ralteto.mobile.hhjz.event.AddLiveStarEvent
import com.ralteto.mobile.hhjz.event.DeleteLiveStarEvent
import com.ralteto.mobile.hhjz.event.EditLiveStarEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.live.LiveSearchStarActivity
import com.ralteto.mobile.hhjz.ui.live.activity.LiveAddStarActivity
import com.ralteto.mobile.hhjz.ui.live.adapter.LiveCosplayStarAdapter
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean
import com.ralteto.mobile.hhjz.ui.live.viewmodel.LiveCosplayViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import org.greenrobot.eventbus.Subscribe

class LiveCosplayStarListDialog(
    var userId: String? = null,
    var personKey: String? = null
) : BaseDbDialogFragment<DialogLiveCosplayStarListBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments are recreated through the no-argument constructor, so both values would be
        // null after recreation without this restore from the saved bundle.
        savedInstanceState?.let {
            userId = it.getString("userId")
            personKey = it.getString("personKey")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("userId", userId)
        outState.putString("personKey", personKey)
    }

    /**
     * Not saved in the instance state, so after recreation it stays null until the host assigns it
     * again.
     */
    var onItemClick: ((CosplayBean) -> Unit)? = null

    private val liveCosplayStarAdapter = LiveCosplayStarAdapter()

    private val liveCosplayViewModel by activityViewModels<LiveCosplayViewModel>()

    override fun getResId(): Int = R.layout.dialog_live_cosplay_star_list

    override fun setCanceledOnTouchOutside(): Boolean = true

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    /**
     * Half the cached screen height, e.g. 1920 px gives a 960 px window.
     */
    override fun setWindowHeight(): Int = ScreenUtil.getCachedScreenHeight() / 2

    // Selects the entry whose id matches personKey
    private fun setDefaultPosition() {
        // With no loaded data there is nothing to select, so the current selection is left
        // untouched.
        if (liveCosplayStarAdapter.data.isNullOrEmpty()) return
        liveCosplayStarAdapter.data.forEachIndexed { index, cosplayBean ->
            if (cosplayBean.id == personKey) {
                liveCosplayStarAdapter.selectPosition(index)
                // Non-local return from the inline loop: only the first entry with a matching id
                // is selected.
                return
            }
        }
    }

    @Subscribe
    fun addLiveStarEvent(event: AddLiveStarEvent) {
        liveCosplayStarAdapter.addData(event.cosplayBean)
        // The new item is appended, so size - 1 is its index; with 4 rows after adding, the list
        // scrolls to index 3.
        binding.listView.smoothScrollToPosition(liveCosplayStarAdapter.data.size - 1)
    }

    @Subscribe
    fun deleteLiveStarEvent(event: DeleteLiveStarEvent) {
        // Iterates a copy so removing from the adapter's backing list does not disturb the loop.
        liveCosplayStarAdapter.data.toList().forEachIndexed { index, cosplayBean ->
            if (cosplayBean.id == event.cosplayBean.id) {
                liveCosplayStarAdapter.remove(index)
                Log.d("DeleteLiveStarEvent", "remove:$index")
            }
        }
        // Every entry marked isMySelf is selected and reported to onItemClick, without calling the
        // view model, so the dialog stays open.
        liveCosplayStarAdapter.data.toList()
            .forEachIndexed { index, cosplayBean ->
                if (cosplayBean.isMySelf) {
                    onItemClick?.invoke(cosplayBean)
                    liveCosplayStarAdapter.selectPosition(index)
                    Log.d("DeleteLiveStarEvent", "selectPosition:$index")
                }
            }
    }

    @Subscribe
    fun editLiveStarEvent(event: EditLiveStarEvent) {
        liveCosplayStarAdapter.data.forEachIndexed { index, cosplayBean ->
            if (cosplayBean.id == event.cosplayBean.id) {
                // Mutates the existing bean in place instead of replacing it, then redraws only
                // that row.
                cosplayBean.name = event.cosplayBean.name
                cosplayBean.headImg = event.cosplayBean.headImg
                liveCosplayStarAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun initView() {
        // Paired with the unregister in onDestroy so events are delivered only while this dialog
        // exists.
        EventBusHelper.registerIfNotRegistered(this)
        binding.listView.apply {

            addItemDecoration(
                SpacesItemDecoration(
                    0,
                    DensityUtil.dpToPxApp(0.5F),
                    Color.parseColor("#F0F2F5")
                )
            )
            adapter = liveCosplayStarAdapter
        }
        liveCosplayStarAdapter.setOnItemClickListener { adapter, view, position ->
            liveCosplayStarAdapter.selectPosition(position)
            val cosplayBean = adapter.data[position] as CosplayBean
            onItemClick?.invoke(cosplayBean)
            Log.d("LiveCosplayStarList", "cosplayBean:$cosplayBean")
            // Null ids are sent as empty strings; the result is observed in initData, which
            // dismisses the dialog.
            liveCosplayViewModel.setLiveCosplay(
                userId ?: "",
                cosplayBean.id ?: ""
            )
        }
        liveCosplayStarAdapter.setOnItemChildClickListener { adapter, view, position ->
            val cosplayBean = adapter.data[position] as CosplayBean
            LiveAddStarActivity.launcher.start(
                requireContext(),
                cosplayBean,
                "cosplay_edit"
            )
        }
        binding.titleView.click {
            //跳转live搜索cosplayer
            LiveSearchStarActivity.launcher.start(requireContext())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list is fetched again when the dialog becomes visible after
        // the launched screens close.
        liveCosplayViewModel.getLiveCosplayList()
    }

    override fun initData() {
        super.initData()
        liveCosplayViewModel.getLiveCosplayListData().observe(this) {
            // Each emission replaces all rows, so the personKey selection has to be applied again
            // afterwards.
            liveCosplayStarAdapter.setNewData(it.starList)
            setDefaultPosition()
        }
        liveCosplayViewModel.getSetLiveCosplayData().observe(this) {
            // Dismisses on any emitted value; the value itself is not inspected.
            dismiss()
        }
    }
}
