/*
 * Contract for a chat bottom-bar panel that pairs one button with an optional page fragment and
 * input strategy, tagged by a type constant. Most defaults do nothing, and the height defaults to
 * measuring the page.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.view.View
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

/**
 * Desc: 聊天界面 底部面板封装
 */
interface IIMChatRadioPanel {

	companion object {
		const val ADDITIONAL = 0 // + 图标
		const val ASIDE = 1 // 独白按钮
		const val CALL = 2 // 通话按钮
		const val EMO = 3 // 表情按钮
		const val GIFT = 4 // 礼物按钮
		const val IMAGE = 5 // 图片按钮
		const val LUCKY_PLATE = 6 // 幸运转盘
		const val RED_PACKET = 7 // 红包按钮
		const val TEXT = 8 // 文本按钮
		const val VOICE = 9 // 语音按钮
	}

	fun getChatButton(): IIMChatButton

	// 按钮选中后的页面
	fun getChatPanelPage(): BaseFragment?

	// 设置面板是否有效
	fun setupPanelEnable(panelEnable: Boolean) {
	}


	// 按钮选中后的输入策略
	fun getInputStrategy(): IIMInputStrategy?

	/**
	 * 按钮切换面板后 重置面板状态
	 */
	fun resetPanelStatus() {
	}

	// 面板的高度
	fun getPanelPageHeight(): Int {
		// Fallback used when there is no page fragment or its view is null.
		val default = DensityUtil.dpToPxApp(245f)
		val fragment = getChatPanelPage() ?: return default
		val view = fragment.view
		// Measures at exactly full screen width and with (1 shl 30) - 1 as the AT_MOST cap, the
		// largest size a MeasureSpec holds, so measuredHeight is the view's natural content
		// height.
		val widthMeasureSpec =
			View.MeasureSpec.makeMeasureSpec(ScreenUtil.queryScreenWidth(), View.MeasureSpec.EXACTLY)
		val heightMeasureSpec =
			View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
		view?.measure(widthMeasureSpec, heightMeasureSpec)
		return view?.measuredHeight ?: default
	}

	// 面板的刷新内容
	fun refreshPanelContent() {

	}

	// 按钮切换
	fun onChatButtonSwitched()

	// 是否包含 输入框
	fun containsEditText(): Boolean {
		return false
	}

	fun getPanelType(): Int

	fun setupContinuousState(isContinuousStatus: Boolean) {

	}
}
