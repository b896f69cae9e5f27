/*
 * Shows a row of chat panel tab buttons in a RadioGroup built from IIMChatButton wrappers, and
 * reports taps to an optional ISwitchPanelListener. initTabButtons replaces the wrapper list and
 * rebuilds the group. Each button's view and wrapper are registered under the view's id in two
 * SparseArrays, and the check methods look them up there, so they find nothing until buttons are
 * set. Selection state is held in the wrappers (setChecked), in the RadioGroup and in
 * lastCheckedButtonId. clickCount tells the listener whether a tap landed on a tab that was
 * already checked.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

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

/**
 * @desc 会话操作按钮
 */
class IMPanelTab @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * TAG
     */
    companion object {
        private const val TAG = "ChatPanelTab2"
        /**
         * Matches the value RadioGroup reports when nothing is checked, and marks "no id yet" for
         * both id fields.
         */
        private const val CHECKED_NONE_ID = -1
    }

    /**
     * 临时配置的wrappers
     */
    private val wrappers = mutableListOf<IIMChatButton>()

    /**
     * 记录所有RadioButton的Id到SparseArray
     */
    private val buttons = SparseArray<View>()

    /**
     * 记录所有的IIMChatButton的Wrapper对象到SparseArray
     */
    private val buttonWrappers = SparseArray<IIMChatButton>()

    /**
     * 上一次被选中的按钮Id
     */
    private var lastCheckedButtonId = CHECKED_NONE_ID

    /**
     * 最后一次被点击过的
     */
    private var onTabButtonClickedId = CHECKED_NONE_ID

    /**
     * 内部handler
     */
    private val innerHandler = Handler(Looper.getMainLooper())

    /**
     * 根视图
     */
    private lateinit var rootView: RadioGroup

    /**
     * 点击事件监听
     */
    private var listener: ISwitchPanelListener? = null

    /**
     * 点击次数
     */
    private var clickCount = 0

    /**
     * 上一次点击tab的时间 过滤频繁点击
     */
    private var clickTabTime = 0L

    init {
        with(LayoutInflater.from(context)) {
            // The inflated layout is attached to this FrameLayout by addView rather than by the
            // inflate call, so it adds one extra child level.
            val view = inflate(R.layout.layout_chat_panel_tab, null)
            rootView = view.findViewById<RadioGroup>(io.rong.imkit.R.id.ll_root)!!
            addView(view)
        }
    }


    /**
     * 初始化按钮
     */
    private fun initButtonsInternal() {
        // Rebuilding clears the views and the id-to-view map, but not buttonWrappers, so entries
        // for old ids stay there.
        rootView.removeAllViews()
        buttons.clear()
        var checkedPosition = -1
        wrappers.forEach {
            // Width 0 with weight 1 makes every button share the row's width equally.
            val params = RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            val radioButton = it.getChatButton(context)
            // Only the first wrapper that is both checkable and default-checked is checked.
            // checkedPosition only acts as a "found" flag, so its value 1 has no meaning as a
            // position.
            if (it.isCanChecked() && it.isDefaultChecked() && checkedPosition == -1) {
                it.setChecked(true)
                checkedPosition = 1
                lastCheckedButtonId = radioButton.id
            } else {
                it.setChecked(false)
            }
            radioButton.setOnClickListener {
                // The 500 ms window is shared by all buttons through one clickTabTime, so a tap on
                // any tab within 500 ms of the last accepted tap is dropped.
                if (System.currentTimeMillis() - clickTabTime < 500) {
                    return@setOnClickListener
                }
                clickTabTime = System.currentTimeMillis()
                onTabButtonClickedId = it.id
                Log.d("IMPanelTab", "onTabButtonClicked:${clickCount}")
                // The flag is true only when clickCount is 1, which is the second click since the
                // check listener last reset the count.
                listener?.onTabButtonClicked(it.id, clickCount == 1)
                // Example trace for a tap on an unchecked tab: the RadioButton becomes checked
                // first, the check listener resets the count to 0, so the listener gets false and
                // the count becomes 1. A second tap on the same tab gets true (count 2), and a
                // third tap gets false again.
                clickCount++
            }
            rootView.addView(radioButton, params)
            buttons.put(radioButton.id, radioButton)
            buttonWrappers.put(radioButton.id, it)
        }
        rootView.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == CHECKED_NONE_ID) {
                return@setOnCheckedChangeListener
            }
            buttonWrappers[checkedId]?.let {
                if (!it.isCanChecked()) {
                    // A non-checkable tab is switched back to the last accepted one. If
                    // lastCheckedButtonId is still -1, this clears the group instead.
                    group.check(lastCheckedButtonId)
                    return@setOnCheckedChangeListener
                }
                lastCheckedButtonId = checkedId
                // Resets the count so that the next click reports clickAfterChecked as false.
                clickCount = 0
                Log.d(
                    "IMPanelTab",
                    "setOnCheckedChangeListener:${lastCheckedButtonId},hasChecked:${hasChecked()}"
                )
            }
        }
    }

    /**
     * 设置按钮数据
     */
    private fun setButtonsFromList(list: List<IIMChatButton>) {
        // An empty list is ignored, so the current buttons stay in place.
        if (list.isEmpty()) return
        wrappers.clear()
        wrappers.addAll(list)
        initButtonsInternal()
    }

    /**
     * 防止连续快速点击，增加2s的冷却时间
     */
    private var throttleButton: RadioButton? = null
    private val throttleTask = Runnable {
        LogUtils.logDebug(TAG, "execute throttle task.")
        throttleButton?.isClickable = true
        throttleButton = null
    }

    /**
     * Disables clicks on one button for 2000 ms. Only one button is tracked at a time in
     * throttleButton, and throttleTask makes it clickable again.
     */
    private fun throttleIfNeed(needThrottle: Boolean, button: RadioButton) {
        if (needThrottle) {
            throttleButton = button
            throttleButton?.isClickable = false
            innerHandler.postDelayed(throttleTask, 2000)
        }
    }


    /**
     * 根据ID选中并触发点击
     */
    fun checkButtonById(btnId: Int) {
        val buttonView = buttons.get(btnId)
        // A view with no parent was removed by a later rebuild, so stale ids are ignored.
        if (buttonView == null || buttonView.parent == null) {
            return
        }
        val wrapper = buttonWrappers[btnId]
        if (!wrapper.isChecked()) {
            wrapper.setChecked(true)
        }
        // callOnClick runs the tab's click listener directly, so the 500 ms filter and the
        // listener callback both apply. It does not go through RadioGroup checking.
        buttonView.callOnClick()
    }

    /**
     * 根据ID选中
     */
    fun checkButtonByIdV2(btnId: Int) {
        val buttonView = buttons.get(btnId)
        if (buttonView == null || buttonView.parent == null) {
            return
        }
        val wrapper = buttonWrappers[btnId]
        if (!wrapper.isChecked()) {
            wrapper.setChecked(true)
        }
    }

    /**
     * 根据index选中
     */
    fun checkButtonByIndex(index: Int) {
        if (index < 0 || index >= wrappers.size) return
        val wrapper = wrappers[index]
        // The wrapper's button is fetched again here only to read its id for the id-based lookup.
        val button = wrapper.getChatButton(context)
        checkButtonById(button.id)
    }


    /**
     * 根据Id设定按钮是否选中状态
     */
    fun checkButtonByIndex(buttonId: Int, check: Boolean) {
        val buttonView = buttons.get(buttonId)
        if (buttonView == null || buttonView.parent == null) {
            return
        }
        // indexOfKey gives the id's position in the id-sorted map, not its order in the row. After
        // a rebuild this is below wrappers.size for every registered id.
        val index = buttons.indexOfKey(buttonId)
        if (index < 0 || index >= wrappers.size) return
        // Looks up the wrapper by button id, as checkButtonById does.
        val wrapper = buttonWrappers[buttonId]
        Log.d("IMPanelTab", "buttonView:${buttonId},${wrapper.isChecked()},lastCheckedButtonId:${onTabButtonClickedId}")
        // The state can be set to the given value only for the tab that was last tapped and is
        // still checked. In every other case the tab is forced to checked.
        if (onTabButtonClickedId == buttonId && wrapper.isChecked()) {
            wrapper.setChecked(check)
        } else {
            wrapper.setChecked(true)
        }
    }

    /**
     * 清理选中状态
     */
    fun clearCheckStatus() {
        // Clears the RadioGroup only. Afterwards hasChecked returns false, but hasOneCheckedButton
        // still returns true if a tab was checked earlier.
        rootView.clearCheck()
    }

    /**
     * 获取Aside按钮位置
     */
    fun getAsideBtnPosition(): Int {
        wrappers.forEachIndexed { index, iChatButton ->
            if (iChatButton is IMAsideRadioButton) {
                return index
            }
        }
        return -1
    }

    /**
     * 获取 检查按钮Id
     */
    fun getCheckedButtonId(): Int {
        return lastCheckedButtonId
    }

    /**
     * 获取表情按钮位置
     */
    fun getEmoBtnPosition(): Int {
        wrappers.forEachIndexed { index, iChatButton ->
            if (iChatButton is IMEmoRadioButton) {
                return index
            }
        }
        return -1
    }

    /**
     * 获取记忆词按钮
     */
    fun getMemorizeWordTab(): View {
        // Returns the third child of the group, by position.
        return rootView.getChildAt(2)
    }

    /**
     * 获取指定位置的按钮
     */
    fun getButton(index: Int): View {
        // Throws for an index outside the wrapper list.
        return wrappers[index].getChatButton(this.context)
    }

    /**
     * 是否有选中一个按钮
     */
    fun hasChecked(): Boolean {
        Log.d("IMPanelTab", "checkId:${rootView.checkedRadioButtonId}")
        // Reads the RadioGroup's live state, unlike hasOneCheckedButton, which reads the
        // remembered last check.
        return rootView.checkedRadioButtonId != CHECKED_NONE_ID
    }

    /**
     * 是否有至少一个按钮选中
     */
    fun hasOneCheckedButton(): Boolean {
        return lastCheckedButtonId != CHECKED_NONE_ID
    }

    /**
     * 增加按钮
     * @param buttons 一个或者多个不同类型按钮
     */
    fun initTabButtons(vararg buttons: IIMChatButton) {
        buttons.toList().let {
            setButtonsFromList(it)
        }
    }

    interface ISwitchPanelListener {
        /**
         * 按钮点击回调
         * @param buttonId 按钮ID
         * @param clickAfterChecked 为false代表是非选中到选中，为true代表是此刻选中状态下再次点击
         */
        fun onTabButtonClicked(buttonId: Int, clickAfterChecked: Boolean)
    }

    override fun onDetachedFromWindow() {
        LogUtils.logDebug(TAG, "detach view.")
        // Dropping the pending task means a button disabled by throttleIfNeed stays unclickable
        // after detach.
        innerHandler.removeCallbacks(throttleTask)
        throttleButton = null
        super.onDetachedFromWindow()
    }

    /**
     * 注册面板切换监听
     */
    fun registerPanelSwitchListener(listener: ISwitchPanelListener?) {
        this.listener = listener
    }


    /**
     * 设置外层的水平margin
     * @param padding
     */
    fun setPaddingHorizontal(padding: Int) {
        (rootView.layoutParams as MarginLayoutParams).run {
            leftMargin = padding
            rightMargin = padding
            // Assigning the params back makes the view lay out again with the new margins.
            rootView.layoutParams = this
        }
    }


    /**
     * 设置外层的垂直margin
     * @param padding
     */
    fun setPaddingVertical(padding: Int) {
        (rootView.layoutParams as MarginLayoutParams).run {
            topMargin = padding
            bottomMargin = padding
            rootView.layoutParams = this
        }
    }

    /**
     * Changes the enabled state of every button without rebuilding the group or changing any check
     * state.
     */
    fun setupTabIsEnable(isEnable: Boolean) {
        for (i in 0 until wrappers.size) {
            val wrapper = wrappers[i]
            val button = wrapper.getChatButton(context)
            button.isEnabled = isEnable
        }
    }


    fun setupTabIsEnableByIndex(index: Int, isEnable: Boolean) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= wrappers.size) return
        val wrapper = wrappers[index]
        val button = wrapper.getChatButton(context)
        button.isEnabled = isEnable
    }
}
