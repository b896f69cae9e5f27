/*
 * Shows a row of equally wide CheckBox tabs that behave like radio buttons, with at most one tab
 * checked after each click, and reports tab changes to a registered listener. initTabButtons
 * stores the ChatButton wrappers and rebuilds the CheckBoxes. Each click runs
 * handleCheckedInternal to update the checked state and lastCheckedButtonId, then picks a listener
 * callback. A click on a tab whose wrapper reports isCanChecked false does not leave that tab
 * checked; the clicked tab is also made unclickable for two seconds through the main-thread
 * handler. The check and clear methods only act on buttons built by initTabButtons.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils

class ChatPanelTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val buttonWrappers = ArrayList<ChatButton>()
    /**
     * Maps each CheckBox's view id to its view, so button ids must differ or a later button
     * replaces an earlier one.
     */
    private val buttons = SparseArray<CheckBox>()
    /**
     * Id of the checked tab, or CHECKED_NONE_ID; hasOneCheckedButton reads only this field, not
     * the views.
     */
    private var lastCheckedButtonId = CHECKED_NONE_ID
    private val innerHandler = Handler(Looper.getMainLooper())
    private val throttleTask = Runnable { releaseThrottle(this) }
    private var rootView: LinearLayout
    /**
     * The one tab currently made unclickable by throttleIfNeed, held so that throttleTask or
     * detach can re-enable it.
     */
    private var throttleButton: CheckBox? = null
    private var listener: ISwitchPanelListener? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_chat_panel_tab, null)
        rootView = contentView.findViewById<LinearLayout>(io.rong.imkit.R.id.ll_root)!!
        addView(contentView)
    }

    /**
     * Runs after the click has already toggled the CheckBox. Example: tab 2 is checked and
     * non-checkable tab 5 is tapped; tab 5 becomes checked, the loop unchecks tab 2, then tab 5 is
     * unchecked and tab 2 re-checked, leaving lastCheckedButtonId at 2.
     */
    private fun handleCheckedInternal(chatButton: CheckBox, isCanChecked: Boolean) {
        if (chatButton.isChecked) {
            val size = buttons.size()
            for (i in 0 until size) {
                val button = buttons.valueAt(i)
                if (chatButton.id != button.id) {
                    button.isChecked = false
                }
            }
            if (!isCanChecked) {
                chatButton.isChecked = false
                buttons[lastCheckedButtonId]?.isChecked = true
                return
            }
            lastCheckedButtonId = chatButton.id
        } else {
            // A click that leaves the tab unchecked clears the record, so no tab counts as
            // checked.
            lastCheckedButtonId = CHECKED_NONE_ID
        }
    }

    private fun initButtonsInternal() {
        rootView.removeAllViews()
        buttons.clear()
        var hasChecked = false
        buttonWrappers.forEach { button ->
            val lp = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            val chatButton = button.getChatButton(context)
            // Only the first wrapper marked default-checked starts checked; later defaults are
            // forced unchecked.
            if (button.isDefaultChecked() && !hasChecked) {
                chatButton.isChecked = true
                lastCheckedButtonId = chatButton.id
                hasChecked = true
            } else {
                chatButton.isChecked = false
            }
            chatButton.setOnClickListener {
                handleCheckedInternal(chatButton, button.isCanChecked())
                // Tapping a checked, checkable tab unchecks it and reports
                // onTabButtonReverseElection. Every other click reports onTabButtonSwitched with
                // the clicked id, even when a non-checkable tab was reverted.
                if (button.isCanChecked() && !chatButton.isChecked) {
                    listener?.onTabButtonReverseElection()
                } else {
                    listener?.onTabButtonSwitched(chatButton.id)
                    throttleIfNeed(!button.isCanChecked(), chatButton)
                }
            }
            rootView.addView(chatButton, lp)
            buttons.put(chatButton.id, chatButton)
        }
    }

    /**
     * Only one button is throttled at a time: the earlier one is made clickable again and its
     * pending release is cancelled before the new 2000 ms release is posted.
     */
    private fun throttleIfNeed(needThrottle: Boolean, chatButton: CheckBox) {
        if (needThrottle) {
            throttleButton?.isClickable = true
            throttleButton = chatButton
            chatButton.isClickable = false
            innerHandler.removeCallbacks(throttleTask)
            innerHandler.postDelayed(throttleTask, 2000L)
        }
    }

    fun checkButtonById(btnId: Int) {
        val chatButton = buttons[btnId] ?: return
        // A button that has not been added to the layout is ignored.
        if (chatButton.parent == null) {
            return
        }

        val size = buttons.size()
        for (i in 0 until size) {
            val button = buttons.valueAt(i)
            if (button.isChecked && button.id == chatButton.id) {
                //已经是选中的tab则直接返回，防止重复回调。
                return
            }
        }
        // callOnClick only calls the listener without toggling, so the checked state is set first
        // for handleCheckedInternal to treat it as a new selection.
        chatButton.isChecked = true
        chatButton.callOnClick()
    }

    fun checkButtonByIndex(index: Int) {
        if (index < 0 || index >= buttonWrappers.size) {
            return
        }
        val chatButton = buttonWrappers[index]
        // Looks the button up by the id of the CheckBox the wrapper returns, so the index follows
        // the order given to initTabButtons.
        checkButtonById(chatButton.getChatButton(context).id)
    }

    /**
     * 清除键盘checked状态
     * @return true 代表之前是checked状态，false之前就没有checked的键盘面板。
     */
    fun clearCheckedStatus(): Boolean {
        if (!hasOneCheckedButton()) {
            return false
        }
        val size = buttons.size()
        for (i in 0 until size) {
            buttons.valueAt(i).isChecked = false
        }
        // -1 equals CHECKED_NONE_ID, so hasOneCheckedButton returns false afterwards.
        lastCheckedButtonId = -1
        listener?.onTabButtonCheckStatusCleared()
        return true
    }

    /**
     * 清除键盘checked状态，与clearCheckedStatus的区别在于回调的是onTabButtonReverseElection。
     */
    fun clearCheckedStatusAndHidePanel(): Boolean {
        if (!hasOneCheckedButton()) {
            return false
        }
        val size = buttons.size()
        for (i in 0 until size) {
            buttons.valueAt(i).isChecked = false
        }
        lastCheckedButtonId = -1
        listener?.onTabButtonReverseElection()
        return true
    }

    /**
     * @return true 有键盘面板处于选中、打开状态，false没有任何面板处于选中状态。
     */
    fun hasOneCheckedButton(): Boolean {
        return lastCheckedButtonId != CHECKED_NONE_ID
    }

    fun initTabButtons(buttons: List<ChatButton>) {
        // An empty list is ignored and the previous tabs stay in place.
        if (buttons.isNullOrEmpty()) {
            return
        }
        this.buttonWrappers.clear()
        this.buttonWrappers.addAll(buttons)
        initButtonsInternal()
    }

    fun initTabButtons(vararg buttons: ChatButton) {
        initTabButtons(buttons.asList())
    }

    fun registerPanelSwitchListener(listener: ISwitchPanelListener?) {
        this.listener = listener
    }

    companion object {
        private const val TAG = "ChatPanelTab"
        private const val CHECKED_NONE_ID = -1
    }

    override fun onDetachedFromWindow() {
        LogUtils.logDebug(TAG, "detach view.")
        // The pending release is dropped so that it cannot run after detach. The held button is
        // then made clickable again and let go.
        innerHandler.removeCallbacks(throttleTask)
        releaseThrottle(this)
        super.onDetachedFromWindow()
    }

    /**
     * Called by the delayed throttleTask and on detach; when no button is throttled it only logs.
     */
    private fun releaseThrottle(chatPanelTab: ChatPanelTab) {
        LogUtils.logDebug(TAG, "execute throttle task.")
        chatPanelTab.throttleButton?.isClickable = true
        chatPanelTab.throttleButton = null
    }

    fun setupTabIsEnableByIndex(index: Int, isEnable: Boolean) {
        if (index < 0 || index >= buttonWrappers.size) {
            return
        }
        val chatButton = buttonWrappers[index]
        chatButton.getChatButton(context).isEnabled = isEnable
    }

    fun setPaddingHorizontal(leftMargin: Int) {
        // Sets the same margin on both sides of the tab row; the row's layout params must be
        // MarginLayoutParams for the cast to succeed.
        val params = rootView.layoutParams as MarginLayoutParams
        params.leftMargin = leftMargin
        params.rightMargin = leftMargin
        rootView.layoutParams = params
    }

    fun setPaddingVertical(topMargin: Int) {
        val params = rootView.layoutParams as MarginLayoutParams
        params.topMargin = topMargin
        params.bottomMargin = topMargin
        rootView.layoutParams = params
    }

    fun setupTabIsEnable(isEnable: Boolean) {
        buttonWrappers.forEach {
            it.getChatButton(context).isEnabled = isEnable
        }
    }

    /**
     * onTabButtonSwitched follows a click that selects or attempts a tab.
     * onTabButtonReverseElection follows a click that unchecks the open tab, or
     * clearCheckedStatusAndHidePanel. onTabButtonCheckStatusCleared comes only from
     * clearCheckedStatus.
     */
    interface ISwitchPanelListener {
        fun onTabButtonSwitched(buttonId: Int)
        fun onTabButtonReverseElection()
        fun onTabButtonCheckStatusCleared()
    }
}
