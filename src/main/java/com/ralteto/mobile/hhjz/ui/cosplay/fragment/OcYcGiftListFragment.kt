/*
 * Shows a five-column grid of gifts received for the id and type passed in through getParam.
 * getParam must run before createObserver, because the gift-list request reads id and isOc() at
 * that moment. Each result replaces the adapter's data and sets the subtitle's count and
 * visibility, and tapping an item opens a detail dialog for it.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.databinding.FragmentOcYcGiftListBinding
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcGiftAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBundle
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosMediaGridInset

class OcYcGiftListFragment : BaseOnlyFragment<FragmentOcYcGiftListBinding, OcYcGiftBundle>() {

    private var id: String = ""
    private var type: Int = 0
    private val spanCount = 5
    private val adapter = OcYcGiftAdapter()
    private val viewModel by viewModels<YcViewModel>()

    /**
     * True only when type is 1, so the default 0 counts as not OC.
     */
    private fun isOc(): Boolean = type == 1

    override fun createObserver() {
        viewModel.getGiftList(id, isOc()).observe(this) {
            adapter.setNewData(it.list)
            setSubtitleVisible(it.hasGift())
            setSubtitle("${it.totalNum()}个")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.fragment = this
        setTitle("收到的礼物")
        // Stays hidden until the observer reports whether any gifts exist.
        setSubtitleVisible(false)
        setSaveVisible(false)
        setTitleLineVisible(true)
        // Gap between columns: width left after five 45dp items and 32dp of margins
        val spaceSize =
            (ScreenUtils2.getScreenWidth() - DensityUtils.dp2px(45.0f) * 5 - DensityUtils.dp2px(32.0f)) / (spanCount - 1)
        binding.recyclerView.addItemDecoration(
            CosMediaGridInset(spanCount, spaceSize, spaceSize, false)
        )
        // The position indexes the same list that the observer passed to setNewData.
        adapter.onItemClick { _, _, position ->
            OcYcGiftDetailDialog(
                requireContext(),
                adapter.data[position]
            ).show()
        }
    }

    fun getGiftAdapter(): OcYcGiftAdapter = adapter

    override fun getParam(param: OcYcGiftBundle) {
        id = param.id
        type = param.type
    }

}
