/*
 * Describes the page behind one tab: its Fragment, its button wrapper and its input strategy, plus
 * optional hooks for sending, image picking, reset and enable state that do nothing by default.
 * getPanelPageHeight measures the Fragment's view to size the panel.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio

import android.view.View
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

/**
 * 底部Tab代表的逻辑
 * 1. 具备按钮承载的功能
 * 2. 输入逻辑根据自己的功能改变
 * 3. 页面Fragment
 */
interface IRadioChatPanel {

    /**
     * 是否支持发送内容？
     */
    fun supportSendContent() = false

    /**
     * 是否支持选择图片
     */
    fun supportPickImage() = false

    /**
     * 实际产生的Fragment
     */
    fun getChatPanelPage(): BaseFragment?

    /**
     * 设置连续状态
     */
    fun setupContinuousState(isContinuousStatus: Boolean) {

    }

    /**
     * 获取面板页高度
     */
    fun getPanelPageHeight() : Int {
        // Fallback height of 237dp, returned when the page or its view is null.
        val height = DensityUtil.dpToPxApp(237f)
        return getChatPanelPage()?.run {
            val temp = view
            val widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil.queryScreenWidth(),
                View.MeasureSpec.EXACTLY)
            // (1 shl 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST lets the view
            // take its natural height at full screen width.
            val heightSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1,
                View.MeasureSpec.AT_MOST)
            temp?.measure(widthSpec, heightSpec)
            temp?.measuredHeight ?: height
        } ?: height

    }

    /**
     * 获取对应的ButtonWrapper
     */
    fun getChatButton(): IRadioChatButton

    /**
     * 当ChatButton切换后，是否需要自己的重置?
     */
    fun onChatButtonSwitched()


    /**
     * 获取输入策略
     */
    fun getInputStrategy(): IRadioInputStrategy?

    /**
     * 图片选择器回复的信息
     */
    fun getImagePath(): String? {
        return null
    }

    /**
     * 预览或跳转版选择器
     */
    fun previewOrPickImage() {
        if (supportPickImage()) {

        }
    }

    /**
     * 根据输入内容重新生成新的内容并发送（如果支持的话）
     * @param content 需要追加的内容
     * @return 该tab是否支持发送内容
     */
    fun generateNewContentAndSend(content: String) : Boolean {
        // The default body does not use content; it only reports whether the tab supports sending.
        if (!supportSendContent()) {
            return false
        }
        return true
    }

    /**
     * 重置界面内的内容
     */
    fun resetPanelStatus() {

    }

    /**
     * 设置是否限制可操作
     */
    fun setupPanelEnable(panelEnable: Boolean) {

    }

    /**
     * 更新界面内容（以新参数）
     */
    fun refreshPanelContent() {
        
    }
    
}
