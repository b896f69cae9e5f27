/*
 * Shows a bottom sheet with a four-column grid of gifts. The user can pick gifts to compose into
 * sugar, or exchange the sugar they hold for toffee. Each onStart asks SugarViewModel to load the
 * list. The giftList observer fills SugarStoreAdapter, stores sugarInfo and updates the counters.
 * Each load or load error rebuilds the empty view. Selection lives in the adapter and is read when
 * compose is tapped. Both actions pass a confirmation dialog before calling the view model, and a
 * successful compose calls onCompose and reloads.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogSugarStoreBinding
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosMediaGridInset
import com.ralteto.mobile.hhjz.ui.family.adapter.SugarStoreAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.SugarGiftWrapper.SugarGift
import com.ralteto.mobile.hhjz.ui.family.bean.SugarInfo
import com.ralteto.mobile.hhjz.ui.family.viewmodel.SugarViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

/**
 * onCompose runs after each successful compose, before the list is reloaded.
 */
class SugarStoreDialogFragment(val onCompose: (() -> Unit)? = null) :
    BaseDbDialogFragment<DialogSugarStoreBinding>() {

    private val adapter = SugarStoreAdapter()
    private val viewModel by viewModels<SugarViewModel>()
    /**
     * Stays null until the first list arrives; until then the exchange button and the empty-view
     * link do nothing.
     */
    private var sugarInfo: SugarInfo? = null

    override fun initView() {
        // This is the width left after 14dp margins on both sides and four 77dp cells, split over
        // three column gaps. For example, a 1080 px screen at 3 px per dp gives (1080 − 2×42 −
        // 4×231) / 3 = 24 px.
        val spaceWidth =
            (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(14f) * 2 - DensityUtil.dpToPxApp(
                77f
            ) * 4) / 3
        binding.recyclerView.addItemDecoration(
            CosMediaGridInset(
                4,
                spaceWidth,
                DensityUtil.dpToPxApp(8f),
                false
            )
        )
        binding.recyclerView.adapter = adapter
        // Selection state is kept by the adapter, and the compose button later reads it through
        // getSelectIds and getAllSelectSugar.
        adapter.onItemClick { _, _, position ->
            adapter.addSelect(position, adapter.data[position] as SugarGift)
        }
        binding.ivIcon.clickWithTrigger {
            dismiss()
        }
        binding.tvChange.clickWithTrigger {
            sugarInfo?.let { info ->
                if (info.sugarCount > 0f) {
                    val tipDialog = TipDialog()
                    tipDialog.setTitle("提示")
                    tipDialog.setMessage("预计可兑换${info.toffeeCount}奶糖，确定兑换吗？")
                    tipDialog.setNegativeText("取消", true)
                    tipDialog.setPositiveText("确定", true)
                    tipDialog.setConfirmListener {
                        viewModel.exchangeSugar(info)
                    }
                    tipDialog.show(childFragmentManager, "changeTips")
                } else {
                    val tipDialog = TipDialogVertical()
                    tipDialog.setTitle("提示")
                    tipDialog.setMessage("砂糖可以兑换成奶糖，你当前没有可兑换的砂糖哦，快去合成砂糖吧！")
                    tipDialog.setNegativeText("取消", true)
                    tipDialog.setPositiveText("如何获得砂糖", true)
                    tipDialog.setConfirmListener {
                        // The dialog's own context is used because the link is opened from that
                        // dialog's button.
                        IntentHelper.handleScheme(tipDialog.requireContext(), info.changeH5)
                    }
                    tipDialog.show(childFragmentManager, "changeTips")
                }
            }
        }
        binding.tvCompose.clickWithTrigger {
            // The ids are taken at the moment of the tap and passed to composeSugar when the user
            // confirms.
            val selectIds = adapter.getSelectIds()
            if (selectIds.isEmpty()) {
                ToastUtils.showShort("请选择一个或多个礼物")
            } else {
                // This total is only shown in the prompt; composeSugar receives just the ids.
                val totalSugar = adapter.getAllSelectSugar()
                val tipDialog = TipDialog()
                tipDialog.setTitle("提示")
                tipDialog.setMessage("预计可获得砂糖${totalSugar}，确定合成吗？")
                tipDialog.setNegativeText("取消", true)
                tipDialog.setPositiveText("确定", true)
                tipDialog.setConfirmListener {
                    viewModel.composeSugar(selectIds)
                }
                tipDialog.show(childFragmentManager, "composeTips")
            }
        }
    }

    override fun setWindowHeight(): Int {
        // This is half the screen minus 20dp; for example, 2400 px at 3 px per dp gives 1200 − 60
        // = 1140 px.
        return ScreenUtil.getCachedScreenHeight() / 2 - DensityUtil.dpToPxApp(20f)
    }

    override fun onStart() {
        super.onStart()
        // Loading on each start refreshes the counts when the dialog becomes visible again, for
        // example after returning from the H5 page.
        viewModel.loadSugarGifts()
    }

    override fun initData() {
        // The list is reloaded after composing so the counts and gifts match the new state.
        viewModel.composeSuccess().observe(this) {
            onCompose?.invoke()
            viewModel.loadSugarGifts()
        }
        viewModel.giftList().observe(this) {
            adapter.setNewData(it.list)
            sugarInfo = it.sugarInfo
            binding.tvSugar.text = "${it.sugarInfo.sugarCount}"
            if (it.list.isNotEmpty()) {
                // The expected figure comes from the first gift only, and it keeps its old text
                // when the list is empty.
                val info = it.list[0] as SugarGift
                binding.tvExpect.text = "${info.exchangeCount}"
            }
            addEmptyView()
        }
        // On error the adapter keeps whatever data it already had; only the empty view is rebuilt.
        viewModel.loadError().observe(this) {
            addEmptyView()
        }
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    private fun addEmptyView() {
        val inflater = layoutInflater
        // The inflated view takes its layout params from the grid's parent but is not attached, so
        // the adapter adds it itself.
        val container = binding.recyclerView.parent as ViewGroup
        val view = inflater.inflate(R.layout.empty_sugar_store, container, false)
        val tvEmptySugar: TextView = view.findViewById(R.id.tvEmptySugar)
        // The text is a grey prefix followed by an orange link that opens changeH5, once sugarInfo
        // has loaded.
        val builder = SpanBuilder()
            .appendSpan("查看", ForegroundColorSpan(Color.parseColor("#BFC2C9")))
            .appendSpans(
                "如何获得材料", ForegroundColorSpan(Color.parseColor("#FFAF16")),
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        sugarInfo?.run {
                            IntentHelper.handleScheme(requireContext(), changeH5)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The link keeps its orange color without the default underline.
                        ds.color = Color.parseColor("#FFAF16")
                        ds.isUnderlineText = false
                    }
                })
        tvEmptySugar.text = builder
        // A link movement method is needed for the ClickableSpan to receive taps.
        tvEmptySugar.movementMethod = DebouncedLinkMovementMethod.getInstance()
        adapter.setEmptyView(view)
    }
}
