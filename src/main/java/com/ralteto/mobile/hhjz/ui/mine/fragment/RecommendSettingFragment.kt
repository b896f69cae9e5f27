/*
 * Lists recommendation switches from SettingViewModel and lets the user toggle each one through a
 * server update. Every time the observed list changes, switchList is replaced and the container is
 * rebuilt from scratch, with one inflated row per item. A row click flips its switch locally and
 * sends the new status. The returned value is then written back into switchList, and a
 * RecommendSettingChangedEvent is posted with the returned key.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentRecommendSettingBinding
import com.ralteto.mobile.hhjz.event.RecommendSettingChangedEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import com.ralteto.mobile.hhjz.ui.mine.bean.RecommendSettingWrapper
import com.ralteto.mobile.hhjz.ui.mine.viewmodel.SettingViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton
import kotlinx.android.synthetic.main.fragment_recommend_setting.*

class RecommendSettingFragment : BaseDbFragment<FragmentRecommendSettingBinding>() {

    private val settingViewModel: SettingViewModel by viewModels()

    // Local copy of the observed list; rows look up their item here by index at click time, and
    // update results are written back into it.
    private val switchList = mutableListOf<RecommendSettingWrapper.Item>()

    override fun getResId(): Int {
        return R.layout.fragment_recommend_setting
    }

    override fun createObserver() {
        settingViewModel.getRecommendSettingList().observe(this){
            switchList.clear()
            switchList.addAll(it)
            addView()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("推荐设置")
        setSaveVisible(false)
        setBackClickListener {
            activity?.onBackPressed()
        }
    }

    private fun addView() {
        // Clearing first keeps rows from piling up when the list is delivered again.
        container.removeAllViews()
        switchList.forEachIndexed { index, item ->
            val itemView =
                layoutInflater.inflate(R.layout.item_recommend_setting, container, false)
            val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            val tvSubTitle: TextView = itemView.findViewById(R.id.tvSubTitle)
            tvTitle.text = item.title
            tvSubTitle.text = item.subTitle
            // Every row gets a fixed 60dp height, with MATCH_PARENT width to fill the container.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPxApp(60f)
            )
            initSwitch(itemView, index, item)
            container.addView(itemView, params)
        }
    }

    private fun initSwitch(itemView: View, index: Int, item: RecommendSettingWrapper.Item) {
        val switch = itemView.findViewById<SwitchButton>(R.id.switchButton)
        switch.setIsIntercept(true) // 设置为拦截模式，即需要自行改变开关的状态
        switch.isChecked = item.isOpen
        // An open switch is shown disabled and a closed one enabled; openOrCloseSwitch keeps this
        // same pairing when it flips the state.
        switch.isEnabled = !item.isOpen
        ViewClickUtils.click(itemView) {
            // The item is read from switchList when clicked rather than using the captured item,
            // so the click sees any theValue written back by an earlier update. The index stays
            // valid because the rows are rebuilt whenever switchList is replaced.
            var theItem = switchList[index]
            openOrCloseSwitch(switch, theItem)
        }
    }

    private fun openOrCloseSwitch(switch: SwitchButton, item: RecommendSettingWrapper.Item) {
        // Offline clicks leave the switch untouched and send nothing.
        if (!NetworkUtils.isNetworkConnected(requireContext())) {
            ToastUtils.showToast("网络连接错误")
            return
        }
        // Status 1 means turning on and 2 means turning off. For example, a checked switch becomes
        // unchecked and enabled and sends "2", while an unchecked one becomes checked and disabled
        // and sends "1". Both changes happen before the request is made.
        val theStatus = if (switch.isChecked ) {
            switch.isEnabled = true
            switch.isChecked = false
            2
        } else {
            switch.isChecked = true
            switch.isEnabled = false
            1
        }
        settingViewModel.updateRecommendSetting(
            item.theKey,
            theStatus.toString()
        ).observe(this) {
            // Here it is the update result and item is each list entry, shadowing the parameter.
            // The match is by theKey, so -1 means the key is no longer in switchList and only the
            // event is posted.
            val theIndex = switchList.indexOfFirst { item -> it.theKey == item.theKey }
            if (theIndex != -1) {
                // runCatching absorbs the NumberFormatException that toInt() throws for a
                // non-numeric value.
                kotlin.runCatching {
                    switchList[theIndex].theValue = it.theValue.toInt()
                }
            }
            // Posted for every update result, whether or not its key was found in switchList.
            EventBusHelper.postEvent( RecommendSettingChangedEvent(it.theKey))
        }
    }

    companion object {
        fun newInstance() = RecommendSettingFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }
}
