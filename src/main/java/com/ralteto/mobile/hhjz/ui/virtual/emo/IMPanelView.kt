/*
 * Hosts the chat input's bottom panel: a FrameLayout whose inner panel_root container is resized
 * by animation and holds fragment pages supplied by bound IIMChatRadioPanel objects.
 * bindChatPanels must run first; it maps each panel's button view id to the panel and its
 * fragment, and adds every fragment hidden. showPanel then hides the soft keyboard, starts
 * listening for keyboard height, swaps the visible fragment and animates panel_root to the
 * keyboard height. The keyboard callback, the show and hide animations and the fragment
 * transactions all read and write showingPageId, keyBordHeight and panel_root's layout params.
 * Height changes are reported to IHandleEventListener as a signed delta, the current height and a
 * finished flag.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.common.helper.KeyBoardHelper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

/**
 * Needs a context that unwraps to a FragmentActivity. Without one, binding and page switching do
 * nothing, and keyboard registration only collapses the panel.
 */
class IMPanelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle) {

    companion object {
        private val TAG: String = IMPanelView::class.java.simpleName
        private const val PANEL_PAGE_NONE = -1

    }

    /**
     * panel_root container: its layoutParams.height is the value every animation drives, and it is
     * the fragment container for all panel pages.
     */
    private lateinit var panelPageView: KPSwitchFSPanelFrameLayout
    /**
     * Both animators are kept so that starting or cancelling one can stop the other.
     */
    private var showPanelAnim: Animator? = null
    private var hidePanelAnim: Animator? = null
    private var eventListener: IHandleEventListener? = null

    /**
     * Prevents registering with KeyboardUtils twice, and prevents unregistering when no
     * registration exists.
     */
    private var isKeyboardListenRegistered = false
    /**
     * Last known keyboard height in px. switchPanelWithAnim also uses it as the height for every
     * non-zero target.
     */
    private var keyBordHeight = 0

    /** 对应 menu 面板 id 列表 */
    private val buttonPages = SparseArray<BaseFragment>()
    /**
     * Keyed by the same button view id as buttonPages, so both arrays always hold the same keys.
     */
    private val buttonPanels = SparseArray<IIMChatRadioPanel>()
    private var lastChoosePanelId = View.NO_ID

    /** 当前显示的面板页 id */
    private var showingPageId = -1

    /** 上次点击的面板按钮 id */
    private var currentPageId = -1

    /**
     * Resolved once in init and cleared on detach. Each fragment or keyboard operation checks it
     * first.
     */
    private var activityRef: FragmentActivity? = null

    init {
        // Starts from KeyBoardHelper's stored height. A result of 0 falls back to 335dp converted
        // to px, so the first panel never opens at zero height.
        keyBordHeight = KeyBoardHelper.getRealKeyBoardHeight()
        Log.d(TAG, "init keyBordHeight:$keyBordHeight")
        if (keyBordHeight == 0) {
            keyBordHeight = DensityUtil.dpToPxApp(335f)
        }
        activityRef = findActivity(context)
        // Inflates with this view as the parent, so panel_root becomes a child; initView must run
        // afterwards or the lateinit field stays unset.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_panel, this)
        initView()
    }

    /**
     * Walks the ContextWrapper chain recursively until it reaches a FragmentActivity. A plain
     * context that is not a wrapper, such as the application context, yields null.
     */
    private fun findActivity(context: Context): FragmentActivity? {
        return when (context) {
            is FragmentActivity -> {
                context
            }
            is ContextWrapper -> {
                findActivity(context.baseContext)
            }
            else -> {
                null
            }
        }
    }


    /**
     * When no page is shown the key is -1, so the lookup normally returns null.
     */
    fun getShowingPanel(): IIMChatRadioPanel? = buttonPanels[showingPageId]

    fun getPanel(panelId: Int): IIMChatRadioPanel? = buttonPanels[panelId]

    fun hasShowingPanel() = showingPageId != PANEL_PAGE_NONE

    /** 隐藏面板  */
    fun hideEmptyPanel() {
        // A target of 0 animates a collapse; onAnimationEnd then hides the fragment pages.
        switchPanelWithAnim(0)
    }

    /**
     * Pages are hidden at once while the height collapses over 180ms. The chosen button is
     * forgotten and keyboard tracking stops.
     */
    fun hidePanel() {
        hidePanelWithAnim()
        hidePanelPagesIfNeed()
        currentPageId = PANEL_PAGE_NONE
        setNeedListenKeyboard(false)
    }

    fun hidePanelPages() {
        hidePanelPagesIfNeed()
    }

    /**
     * The listener is cleared before cancelling, so the collapse in onAnimationCancel notifies no
     * one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setupEventListener(null)
        unregisterKeyboardListener()
        cancelPanelAnim()
        activityRef = null
    }

    /**
     * Keeps the current height, so the space stays reserved. INVISIBLE overrides the GONE that
     * hidePanelPagesIfNeed may have set.
     */
    fun hidePanelWithoutAnim() {
        hidePanelPagesIfNeed()
        panelPageView.visibility = View.INVISIBLE
    }

    /**
     * Passing true first opens an empty panel at keyboard height, then registers for keyboard
     * changes. Passing false only unregisters.
     */
    fun setNeedListenKeyboard(needListen: Boolean) {
        LogUtils.logWarn("xxx", "needListen: $needListen")
        if (needListen) {
            showEmptyPanel()
            registerKeyboardListener()
        } else {
            unregisterKeyboardListener()
        }
    }

    fun setupEventListener(listener: IHandleEventListener?) {
        eventListener = listener
    }

    fun refreshPanelHeight() {
        Log.d(TAG, "refreshPanelHeight:$showingPageId")
        // Does nothing while no page is shown.
        val panel = buttonPanels[showingPageId] ?:return
        val panelPageHeight = panel.getPanelPageHeight()
        switchPanelWithAnim(panelPageHeight)
    }

    fun refreshPanelHeight(panel: IIMChatRadioPanel?) {
        // A null panel or a height of 0 collapses the panel. Any non-zero height is replaced by
        // keyBordHeight in switchPanelWithAnim.
        val panelPageHeight = panel?.getPanelPageHeight() ?:0
        switchPanelWithAnim(panelPageHeight)
        Log.d(TAG, "refreshPanelHeight:$panelPageHeight")
    }

    fun bindChatPanels(vararg panels: IIMChatRadioPanel) {
        bindChatPanels(panels.asList())
    }

    /**
     * An empty list or a missing activity leaves the previous binding in place. Otherwise both
     * maps are rebuilt; if two buttons share a view id, the last panel wins.
     */
    fun bindChatPanels(panels: List<IIMChatRadioPanel>) {
        if (activityRef == null) {
            return
        }
        if (panels.isEmpty()) {
            return
        }
        buttonPages.clear()
        buttonPanels.clear()
        for (menu in panels) {
            val button = menu.getChatButton()
            val buttonId = button.getChatButton(context).id
            val page = menu.getChatPanelPage()
            buttonPages.put(buttonId, page)
            buttonPanels.put(buttonId, menu)
        }
        //绑定的时候先隐藏所有的页面
        val fragmentTransaction = activityRef!!.supportFragmentManager.beginTransaction()
        for (i in 0 until buttonPages.size()) {
            val baseFragment = buttonPages.valueAt(i)
            baseFragment?.let {
                fragmentTransaction.add(R.id.panel_root, it).hide(it)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
        showingPageId = PANEL_PAGE_NONE
        Log.d(TAG, "bindChatPanels:$PANEL_PAGE_NONE")
    }

    /**
     * The callback receives the keyboard height and keeps the panel in step with it. It runs only
     * while registered, between setNeedListenKeyboard(true) and an unregister.
     */
    private fun registerKeyboardListener() {
        if (isKeyboardListenRegistered) {
            return
        }
        activityRef?.let {
            KeyboardUtils.register(it) { height ->
                Log.d(TAG, "registerKeyboardListener height:$height")
                // Adds the decor view's top offset when it is positive. For example, a reported
                // 800 with the decor view at y=60 gives 860.
                var realHeight = height
                activityRef?.window?.decorView?.let { view ->
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    if (location[1] > 0) {
                        realHeight += location[1]
                    }
                    Log.d(TAG, "registerKeyboardListener height:$realHeight,location:${location[1]}")
                }
                // A new non-zero height becomes keyBordHeight. The panel re-animates over 100ms
                // and the height is stored through KeyBoardHelper.
                if (realHeight != 0 && keyBordHeight != realHeight) {
                    keyBordHeight = realHeight
                    switchPanelWithAnim(keyBordHeight, 100)
                    KeyBoardHelper.saveKeyBoardHeight(keyBordHeight)
                }

                // Keyboard closed while no page with a fragment is shown: the panel collapses
                // instantly.
                val chatPanel = getPanel(showingPageId)
                if (chatPanel?.getChatPanelPage() == null && realHeight == 0) {
                    //has not panel, keyboard hide
                    hidePanelImmediately()
                }

                // 只在没有显示面板页时跟随键盘高度
                if (showingPageId != PANEL_PAGE_NONE) {
                    return@register
                }

                // showingPageId is PANEL_PAGE_NONE at this point, so the height is 0 unless a
                // button with id -1 was bound.
                val panelPageHeight = buttonPanels[showingPageId]?.getPanelPageHeight()?:0
                Log.d(TAG, "registerKeyboardListener  panelPageHeight:$panelPageHeight")
                if (panelPageHeight == 0 && realHeight == 0) {
                    return@register
                }

                // A non-negative height makes the panel follow the keyboard. A negative height
                // collapses it instantly.
                if (realHeight >= 0) {
                    switchPanelWithAnim(realHeight)
                } else {
                    hidePanelImmediately()
                }
            }
            isKeyboardListenRegistered = true
        } ?: hidePanelImmediately()
    }

    fun resetPanelId() {
        currentPageId = PANEL_PAGE_NONE
        showingPageId = PANEL_PAGE_NONE
    }

    /**
     * Sets the height to 0 synchronously and reports a finished change. For example, collapsing
     * from 860 reports (-860, 0, true).
     */
    private fun hidePanelImmediately() {
        val layoutParams = panelPageView.layoutParams
        val oldHeight = layoutParams.height
        layoutParams.height = 0
        panelPageView.layoutParams = layoutParams
        eventListener?.onPanelHeightChanged(0 - oldHeight, 0, true)
    }

    fun showEmptyPanel() {
        if (keyBordHeight != 0) {
            switchPanelWithAnim(keyBordHeight)
        } else {
            switchPanelWithAnim(DensityUtil.dpToPxApp(335f))
        }
    }

    private fun unregisterKeyboardListener() {
        if (!isKeyboardListenRegistered) {
            return
        }
        // The flag is cleared only when an activity is available to unregister from.
        activityRef?.let {
            KeyboardUtils.unregister(it)
            isKeyboardListenRegistered = false
        }
    }

    /**
     * setupPanelEnable receives true when the same button is pressed again and false when
     * switching. Only a checkable button with a fragment page opens the panel. Listening is turned
     * off while the keyboard hides, then turned back on; this also opens an empty panel at
     * keyboard height. Without an activity, isShowing defaults to true, but no hide is attempted.
     */
    fun showPanel(panelId: Int) {
        lastChoosePanelId = panelId
        val panelMenu = buttonPanels[panelId] ?: return
        if (currentPageId == panelId) {
            panelMenu.setupPanelEnable(true)
        } else {
            panelMenu.setupPanelEnable(false)
        }
        panelMenu.onChatButtonSwitched()
        currentPageId = panelId
        val needCheck = panelMenu.getChatButton().isCanChecked()
        val panelPage = panelMenu.getChatPanelPage()
        if (needCheck && panelPage != null) {
            setNeedListenKeyboard(false)
            val isShowing = activityRef?.let { KeyboardUtils.isKeyboardShowing(it) } ?: true
            Log.d(TAG, "keyboardIsShowing:$isShowing")
            activityRef?.let { if (isShowing) KeyboardUtils.hideKeyboard(it) }
            setNeedListenKeyboard(true)
            panelPageView.visibility = VISIBLE
            val panelPageHeight = panelMenu.getPanelPageHeight()
            switchPanelPageIfNeed(panelId)
            switchPanelWithAnim(panelPageHeight)
            Log.d(TAG, "showPanel:$panelPageHeight")
        }
    }

    /**
     * In one transaction, hides the previous page and adds or shows the requested one. An id
     * without a page, or one that is already showing, changes nothing.
     */
    private fun switchPanelPageIfNeed(buttonId: Int) {
        if (activityRef == null) {
            LogUtils.logWarn(TAG, "It wants switch panel fragment but finds activity is empty.")
            return
        }

        if (buttonId == showingPageId) {
            return
        }

        val panelPage = buttonPages[buttonId]
        if (buttonId != PANEL_PAGE_NONE && panelPage != null) {
            val previousPanelPage = buttonPages[showingPageId]
            val fragmentTransaction = activityRef!!.supportFragmentManager.beginTransaction()
            previousPanelPage?.let {
                fragmentTransaction.hide(it)
            }
            if (!panelPage.isAdded) {
                fragmentTransaction.add(R.id.panel_root, panelPage)
            } else {
                fragmentTransaction.show(panelPage)
            }
            fragmentTransaction.commitAllowingStateLoss()
            showingPageId = buttonId
            Log.d(TAG, "switchPanelPageIfNeed:$showingPageId")
        }
    }

    /** 非 0 的目标高度统一使用键盘高度  */
    private fun switchPanelWithAnim(targetHeight: Int, animDuration: Int = 180) {
        Log.d(TAG, "switchPanelWithAnim:$targetHeight")
        var realHeight = targetHeight
        if (targetHeight != 0 && keyBordHeight != 0) {
            realHeight = keyBordHeight
        }

        if (realHeight < 0) {
            realHeight = 0
        }

        showPanelAnim?.removeAllListeners()
        showPanelAnim?.cancel()
        hidePanelAnim?.removeAllListeners()
        hidePanelAnim?.cancel()
        val layoutParams = panelPageView.layoutParams
        var startHeight = layoutParams.height
        // Already visible at the target height: no animation runs and no callback fires.
        if (startHeight == realHeight && panelPageView.visibility == View.VISIBLE) {
            return
        }
        panelPageView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(startHeight, realHeight)
        animator.duration = animDuration.toLong()
        animator.interpolator = DecelerateInterpolator()
        // Each frame reports the change since the previous frame, and startHeight advances so the
        // deltas sum to the total. For example, animating 0 to 860 with frames at 300 and 860
        // reports (300,300) then (560,860).
        animator.addUpdateListener { animation: ValueAnimator ->
            var value = animation.animatedValue as Int
            if (value < 0) {
                value = 0
            }
            if (value == layoutParams.height) {
                return@addUpdateListener
            }
            layoutParams.height = value
            panelPageView.layoutParams = layoutParams
            eventListener?.onPanelHeightChanged(value - startHeight, value, false)
            startHeight = value
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Reached only when cancelled with listeners still attached, as in cancelPanelAnim;
            // the panel then collapses instantly.
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                hidePanelImmediately()
            }

            // The final report carries the remaining delta, usually 0 once the last frame reached
            // the target. Ending at 0 also hides the fragment pages.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                eventListener?.onPanelHeightChanged(realHeight - startHeight, realHeight, true)
                if (realHeight == 0) {
                    hidePanelPagesIfNeed()
                }
            }
        })
        animator.start()
        showPanelAnim = animator
    }

    /**
     * Uses the same per-frame reporting as switchPanelWithAnim, but always ends at height 0 after
     * 180ms.
     */
    private fun hidePanelWithAnim() {
        val layoutParams = panelPageView.layoutParams
        var startHeight = layoutParams.height
        val animator = ValueAnimator.ofInt(startHeight, 0)
        animator.duration = 180
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener(AnimatorUpdateListener { animation: ValueAnimator ->
            var value = animation.animatedValue as Int
            if (value < 0) {
                value = 0
            }
            if (value == layoutParams.height) {
                return@AnimatorUpdateListener
            }
            layoutParams.height = value
            panelPageView.layoutParams = layoutParams
            eventListener?.onPanelHeightChanged(value - startHeight, value, false)
            startHeight = value
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                hidePanelImmediately()
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                eventListener?.onPanelHeightChanged(0 - startHeight, 0, true)
            }
        })
        animator.start()
        hidePanelAnim = animator
    }

    /**
     * Cancels without removing listeners, so each animation's onAnimationCancel still runs
     * hidePanelImmediately.
     */
    private fun cancelPanelAnim() {
        showPanelAnim?.cancel()
        hidePanelAnim?.cancel()
        showPanelAnim = null
        hidePanelAnim = null
    }

    /**
     * Hides every bound page, not only the shown one, then sets panel_root to GONE. The keyboard
     * is also hidden unless the checked panel contains an edit text.
     */
    private fun hidePanelPagesIfNeed() {
        if (activityRef == null) {
            return
        }
        if (showingPageId == PANEL_PAGE_NONE) {
            return
        }
        val fragmentTransaction = activityRef!!.supportFragmentManager.beginTransaction()
        for (i in 0 until buttonPages.size()) {
            val baseFragment = buttonPages.valueAt(i)
            baseFragment?.let {
                fragmentTransaction.hide(it)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
        showingPageId = PANEL_PAGE_NONE
        panelPageView.visibility = View.GONE
        if (!panelNeedKeyBoardSoft()) {
            activityRef?.let { KeyboardUtils.hideKeyboard(it) }
        }
        Log.d(TAG, "hidePanelPagesIfNeed:$showingPageId")
    }

    /**
     * The first panel whose button is checked decides the result; if no button is checked, the
     * result is false.
     */
    private fun panelNeedKeyBoardSoft(): Boolean {
        for (i in 0 until buttonPanels.size()) {
            val chatPanel = buttonPanels.valueAt(i)
            Log.d(TAG, "chatPanel:$chatPanel")
            val chatButton = chatPanel?.getChatButton()
            if (chatPanel != null && chatButton != null && chatButton.isChecked()) {
                return chatPanel.containsEditText()
            }
        }
        return false
    }

    private fun initView() {
        panelPageView = findViewById(R.id.panel_root)
    }

    /**
     * incrementHeight is signed, and negative while collapsing. isOver is true for the final
     * animation callback and for instant changes.
     */
    interface IHandleEventListener {
        fun onPanelHeightChanged(incrementHeight: Int, currentHeight: Int, isOver: Boolean)
    }

}
