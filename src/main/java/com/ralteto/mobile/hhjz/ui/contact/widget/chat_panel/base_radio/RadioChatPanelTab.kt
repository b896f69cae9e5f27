/*
 * Builds a row of radio buttons from IRadioChatButton wrappers and tracks which one is checked.
 * initTabButtons stores the wrappers and rebuilds the RadioGroup, indexing each button view and
 * its wrapper by view id. The group's change listener keeps lastCheckedButtonId and reverts checks
 * on buttons that may not be checked. Clicks, including those fired by checkButtonById, are
 * forwarded by id to the registered ISwitchPanelListener, and a main-thread Handler backs a 2 s
 * click throttle that is cancelled on detach.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils

class RadioChatPanelTab @JvmOverloads constructor(context: Context,
                                                   attributeSet: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        // 标识符
        private const val TAG = "ChatPanelTab2"
        /**
         * Same value RadioGroup uses to mean no checked button.
         */
        private const val CHECKED_NONE_ID = -1
    }

    /**
     * 根布局
     */
    private var rootView: RadioGroup

    /**
     * 数据包装列表
     */
    private val wrappers = ArrayList<IRadioChatButton>()

    /**
     * 按钮列表（避免重复初始化，需要缓存，View类型）
     */
    private val buttons = SparseArray<View>()

    /**
     * 已选中的按钮ID（作为按钮的缓存）
     */
    private var lastCheckedButtonId = CHECKED_NONE_ID

    /**
     * Maps a view id to its wrapper; it is filled alongside buttons but is not cleared when the
     * buttons are rebuilt.
     */
    private val buttonWrappers = SparseArray<IRadioChatButton>()

    /**
     * 内部Handler
     */
    private val innerHandler = Handler(Looper.getMainLooper())

    /**
     * Tab按钮点击监听
     */
    private var listener :ISwitchPanelListener? = null

    init {
        // Inflated without a parent, so addView gives the holder FrameLayout's default full-size
        // params.
        val holder = LayoutInflater.from(context).inflate(R.layout.layout_chat_panel_tab, null)
        rootView = holder.findViewById<RadioGroup>(R.id.ll_root)!!
        addView(holder)
    }

    /**
     * Returns the last accepted checked id, which is kept after clearCheckStatus and is not read
     * from the RadioGroup.
     */
    fun getCheckedButtonId() = lastCheckedButtonId

    fun getMemorizeWordTab(): View = rootView.getChildAt(2)


    private fun initButtonsInternal() {
        // 清空原有的数据
        // rootView可能调用该方法重新初始化界面状态
        rootView.removeAllViews()
        buttons.clear()
        // 辅助标记：只有一个按钮可以处于预设选中
        var checkedChanged = false
        // Each button gets width 0 and weight 1, so all share the row equally. If the second and
        // fourth wrappers are both default-checked, only the second is checked.
        wrappers.forEach { wrapper ->
            val params = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1f)
            val button = wrapper.getChatButton(context)
            // 　所有可选中按钮，只留第一个
            if (wrapper.isDefaultChecked() && wrapper.isCanChecked() && !checkedChanged) {
                wrapper.setChecked(true)
                checkedChanged = true
                // Buttons are keyed by view id, so wrappers need distinct ids; a repeated id
                // overwrites the earlier entry.
                lastCheckedButtonId = button.id
            } else {
                wrapper.setChecked(false)
            }
            button.setOnClickListener { listener?.onTabButtonClicked(it.id) }
            rootView.addView(button, params)
            buttons.put(button.id, button)
            buttonWrappers.put(button.id, wrapper)
        }
        //　处理RadioGroup的状态更改
        rootView.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != CHECKED_NONE_ID) {
                // For example, tab A is checked and the user taps B, which may not be checked. The
                // group checks B, this reverts it to A, and the second callback keeps A.
                val wrapper = buttonWrappers.get(checkedId) ?: return@setOnCheckedChangeListener
                //　如果该按钮不可以置为选中，那么则重置为上一次选中的按钮
                if (!wrapper.isCanChecked()) {
                    group.check(lastCheckedButtonId)
                } else {
                    lastCheckedButtonId = checkedId
                }
            }
        }
    }

    /**
     * 可选中按钮需要添加节流处理
     */
    private var throttleButton: RadioButton? = null

    /**
     * Makes the button unclickable and posts throttleTask to restore it after 2000 ms.
     */
    private fun throttleIfNeed(needThrottle: Boolean, chatButton: RadioButton) {
        if (needThrottle) {
            throttleButton = chatButton
            // 设置不可点击，延时2s执行UI
            chatButton.isClickable = false
            innerHandler.postDelayed(throttleTask, 2000L)
        }
    }

    private val throttleTask = Runnable {
        LogUtils.logDebug(TAG, "execute throttle task.")
        // 取消按钮节流
        throttleButton?.isClickable = true
        throttleButton = null
    }

    /**
     * 通过按钮Id检查按钮
     */
    fun checkButtonById(btnId: Int) {
        val button = buttons.get(btnId)
        // Ignores ids that were never added and views that have no parent.
        if (button != null && button.parent != null) {
            val wrapper = buttonWrappers.get(btnId)
            if (!wrapper.isChecked()) {
                // 处于选中状态的按钮无需再次设置
                // 反复设置选中状态，底层会调用多次点击事件
                wrapper.setChecked(true)
            }
            // callOnClick only runs the listener set in initButtonsInternal, so the id reaches
            // ISwitchPanelListener even if the button was already checked.
            button.callOnClick()
        }
    }

    fun checkButtonByIndex(index: Int) {
        if (index < 0 || index >= wrappers.size) {
            return
        }
        val wrapper = wrappers[index]
        // Resolves the id through the wrapper's view, so it must match the id stored when the
        // buttons were built.
        val button = wrapper.getChatButton(context)
        checkButtonById(button.id)
    }

    /**
     * The group reports -1, which the change listener ignores, so hasOneCheckedButton stays true.
     */
    fun clearCheckStatus() {
        rootView.clearCheck()
    }

    fun hasOneCheckedButton() = lastCheckedButtonId != CHECKED_NONE_ID

    /**
     * 初始化按钮，传递完之后就不需要进行处理了
     */
    fun initTabButtons(buttons: List<IRadioChatButton>) {
        // 列表为空，忽略
        if (buttons.isEmpty()) {
            return
        }
        // Replaces the previous wrappers; an empty list returns early and keeps the old buttons.
        this.wrappers.clear()
        this.wrappers.addAll(buttons)
        initButtonsInternal()
    }

    fun initTabButtons(vararg buttons: IRadioChatButton) {
        initTabButtons(buttons.toList())
    }

    fun isChecked(): Boolean {
        val checkId = rootView.checkedRadioButtonId
        Log.d("RadioChatPanelTab", "checkId:$checkId")
        return checkId != -1
    }

    override fun onDetachedFromWindow() {
        LogUtils.logDebug(TAG, "detach view.")
        // Drops a pending throttle so it cannot run after detach or keep the button referenced.
        innerHandler.removeCallbacks(throttleTask)
        throttleButton = null
        super.onDetachedFromWindow()
    }


    /**
     * 通过按钮的索引进行设置
     */
    fun setupTabIsEnableByIndex(index: Int, isEnable: Boolean) {
        if (index < 0 || index >= wrappers.size) {
            return
        }
        val wrapper = wrappers[index]
        val button = wrapper.getChatButton(context)
        button.isEnabled = isEnable
    }

    fun setPaddingHorizontal(padding: Int) {
        // Sets margins on the RadioGroup, not padding; the cast fails if its parent gives it other
        // layout params.
        val params = rootView.layoutParams as MarginLayoutParams
        params.leftMargin = padding
        params.rightMargin = padding
        rootView.layoutParams = params
    }

    fun setPaddingVertical(padding: Int) {
        val params = rootView.layoutParams as MarginLayoutParams
        params.topMargin = padding
        params.bottomMargin = padding
        rootView.layoutParams = params
    }


    /**
     * 全部按钮都要改
     */
    fun setupTabIsEnable(isEnable: Boolean) {
        wrappers.forEach { wrapper ->
            val button = wrapper.getChatButton(context)
            button.isEnabled = isEnable
        }
    }

    interface ISwitchPanelListener {
        fun onTabButtonClicked(buttonId: Int)
    }

    fun registerPanelSwitchListener(listener: ISwitchPanelListener?) {
        this.listener = listener
    }

}
