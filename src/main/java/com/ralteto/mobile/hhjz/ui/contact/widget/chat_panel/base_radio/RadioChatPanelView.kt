/*
 * Hosts the chat input's bottom panel: a panel_root container whose height is animated between
 * zero and the keyboard height, with a fragment page per chat button added, shown and hidden
 * inside it. bindChatPanels must run first; it keys each panel and page by its button's view id
 * and adds every page hidden. showPanel then selects the page through switchPanelPageIfNeed and
 * grows the container through switchPanelWithAnim. A keyboard listener stores the latest keyboard
 * height and animates the panel shut when the keyboard reports 0 with no tab button checked.
 * Height steps from the animations and collapsePanel are reported to the IHandleEventListener as a
 * delta plus the new height.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.common.helper.KeyBoardHelper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

/**
 * Whether the panel is open is decided by panelPageView's layout height, animated here, not by
 * view visibility.
 */
class RadioChatPanelView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    companion object {
        /**
         * Sentinel for "no page showing"; looking it up in the SparseArrays below yields null
         * unless a button really uses this id.
         */
        private const val NO_PANEL_ID = -1
        private val TAG = RadioChatPanelView::class.java.simpleName
    }
    // ======================= Start 控件部分 =================
    private lateinit var panelPageView: KPSwitchFSPanelFrameLayout
    // ======================= end 控件部分====================
    // ======================= Start 变量部分=====================
    private var hidePanelAnim: Animator? = null
    /**
     * Current height animation from switchPanelWithAnim, kept so the next switch can stop it and
     * detaching can cancel it.
     */
    private var showPanelAnim: Animator? = null
    /**
     * Receives height deltas; cleared in onDetachedFromWindow before the animators are cancelled.
     */
    private var eventListener: IHandleEventListener? = null
    /**
     * Guards against registering the keyboard listener twice or unregistering one that was never
     * added.
     */
    private var isKeyboardListenRegistered = false
    /**
     * Keyboard height in pixels, seeded from KeyBoardHelper and only overwritten by non-zero
     * reports; switchPanelWithAnim prefers it over a panel's own height.
     */
    private var keyBordHeight = KeyBoardHelper.getRealKeyBoardHeight()
    /**
     * Consulted when the keyboard reports height 0: a checked button on this tab keeps the panel
     * open.
     */
    private var chatPanelTab: RadioChatPanelTab? = null
    /**
     * Memo for findCachedView keyed by view id; only successful lookups are stored.
     */
    var cachedViews: MutableMap<Int, View> = mutableMapOf()
   // ======================= end 变量部分=====================

    // ======================= Start 新的面板部分=================
    private val buttonPages: SparseArray<BaseFragment> = SparseArray()
    /**
     * Panel objects under the same keys as buttonPages, so a page id also finds its panel.
     */
    private val buttonPanels: SparseArray<IRadioChatPanel> = SparseArray()
    /**
     * Reset to NO_PANEL_ID whenever the pages are hidden or rebound.
     */
    private var showingPageId: Int = NO_PANEL_ID // 当前显示的面板 id
    /**
     * Compared in showPanel: choosing the same id twice in a row puts the panel into continuous
     * state; hidePanelImmediately resets it.
     */
    private var lastChoosePanelId: Int = NO_PANEL_ID // 刚选的（没变化之前）
    // ======================= end 面板部分====================

    // ======================= Start fragment相关 ==============
    private var activityRef: FragmentActivity? = null
    // ======================= end fragment相关 ==============

    init {
        // A zero stored height means none was measured yet, so a 305dp default is used.
        if (keyBordHeight == 0){
            keyBordHeight = DensityUtil.dpToPxApp(305f)
        }
        // Fragment transactions need a FragmentActivity; the page methods below return early when
        // this is null.
        activityRef = findActivity(context)
        LayoutInflater.from(context)
            .inflate(R.layout.layout_chat_panel, this)
        // Must follow inflate, since panel_root only exists once the layout has been added to this
        // view.
        bindPanelRoot()
    }

    /**
     * Unwraps ContextWrapper layers, such as a themed wrapper around the activity, until a
     * FragmentActivity is found; returns null for an application or other non-activity context.
     */
    private fun findActivity(mcontext: Context): FragmentActivity? {
        var context: Context? = mcontext
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }



    // ===================start Fragment 页面管理=====================

    private fun hidePanelPages() {
        val activity = this.activityRef ?: return
        // Returns early when nothing is showing, so repeated calls commit no empty transactions.
        if (this.showingPageId == NO_PANEL_ID) {
            return
        }
        // All pages are hidden in one transaction; hide keeps each fragment and its view attached,
        // so a later show restores it without recreating it.
        val fragmentTransaction = activity.supportFragmentManager
            .beginTransaction()
        for (i in 0 until this.buttonPages.size()) {
            val panel = this.buttonPages.valueAt(i)
            if (panel != null) {
                // 这里隐藏时用hide，不用detach
                fragmentTransaction.hide(panel)
            }
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost of the change being lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss()
        this.showingPageId = NO_PANEL_ID
    }

    // ===================end Fragment 页面管理=====================

    private fun bindPanelRoot() {
        panelPageView = findViewById(R.id.panel_root)
    }

    /**
     * A second call while registered does nothing.
     */
    private fun registerKeyboardListener() {
        if (isKeyboardListenRegistered) {
            return
        }
        activityRef?.let {
            // Each reported height is handed to onKeyboardHeightChanged together with this view.
            KeyboardUtils.registerListener(it) { height ->
                onKeyboardHeightChanged(this, height)
            }
            isKeyboardListenRegistered = true
        } ?: run {
            // 这里如果页面为空，则close当前面板
            collapsePanel()
        }
    }

    private fun unregisterKeyboardListener() {
        if (!isKeyboardListenRegistered) {
            return
        }

        activityRef?.run {
            KeyboardUtils.unregisterListener(this)
            isKeyboardListenRegistered = false
        }
    }

    private fun onKeyboardHeightChanged(panelView: RadioChatPanelView, height: Int) {
        // A non-zero height is remembered for later sizing; height 0 means the keyboard closed,
        // and the panel then animates shut unless the tab exists and has a checked button.
        if (height != 0) {
            panelView.keyBordHeight = height
        } else if (chatPanelTab == null || chatPanelTab?.hasOneCheckedButton() != true) {
            panelView.hidePanelWithAnim()
        }
        Log.d("IMPanelView", "registerKeyboardListener height:$height,keyBordHeight:${panelView.keyBordHeight}")
        if (panelView.showingPageId != NO_PANEL_ID) {
            return
        }
        val panelHeight = panelView.buttonPanels[panelView.showingPageId]?.getPanelPageHeight() ?: 0
        if (panelHeight == 0) {
            return
        }
        // 高度不小于0时同步面板高度（为0时即收起），否则直接收起
        if (height >= 0) {
            panelView.switchPanelWithAnim(height)
        } else {
            panelView.collapsePanel()
        }

    }

    /**
     * Swaps the visible fragment in panel_root in one transaction: the current page is hidden and
     * the target is shown, or added on first use.
     */
    private fun switchPanelPageIfNeed(showPageId: Int) {
        val activity = this.activityRef
        if (activity == null) {
            LogUtils.logWarn(TAG, "It wants switch panel fragment but finds activity is empty.")
            return
        }

        // 当前展示和想显示的相同就不用切换面板了
        if (showPageId == this.showingPageId) {
            return
        }

        val showPage: Fragment? = this.buttonPages[showPageId]
        // An unknown id or NO_PANEL_ID leaves the current page and showingPageId untouched.
        if (showPageId == NO_PANEL_ID || showPage == null) {
            return
        }
        // 有页面就切
        val hidePage = this.buttonPages[showingPageId]
        val fragmentTransaction = activity.supportFragmentManager
            .beginTransaction()
        // When nothing is showing, the lookup of NO_PANEL_ID finds no page, so only the show or
        // add runs.
        if (hidePage != null) {
            // Need using hide not detach.
            fragmentTransaction.hide(hidePage)
        }
        // 如果要显示的面板已经添加过（比如切换过了），直接show
        if (showPage.isAdded) {
            fragmentTransaction.show(showPage)
        } else {
            fragmentTransaction.add(R.id.panel_root, showPage)
        }
        fragmentTransaction.commitAllowingStateLoss()
        // Read by getShowingPanel, hasShowingPanel and refreshPanelHeight.
        this.showingPageId = showPageId
    }

    /**
     * Animates panel_root from its current layout height to a target over 180ms. The target is 0
     * when asked for 0, otherwise the stored keyboard height, and the given height only when no
     * keyboard height is stored: asked for 600 with keyBordHeight 800, it animates to 800.
     */
    private fun switchPanelWithAnim(panelHeight: Int) {
        val needSwitchHeight = when {
            panelHeight == 0 -> 0
            keyBordHeight != 0 -> keyBordHeight
            else -> panelHeight
        }.coerceAtLeast(0)
        // A running switch is stopped where it is, without its end callbacks, so the new one
        // continues from the current height.
        showPanelAnim?.removeAllListeners()
        showPanelAnim?.cancel()
        val pageViewLayoutParams = panelPageView.layoutParams
        var curHeight = pageViewLayoutParams.height
        // Already at the target: no animator is started and the listener hears nothing.
        if (curHeight == needSwitchHeight) {
            return
        }

        val showHeightAnim = ValueAnimator.ofInt(curHeight, needSwitchHeight)

        with(showHeightAnim) {
            duration = 180
            interpolator = DecelerateInterpolator()

            // curHeight is captured and updated per frame, so each callback reports the step since
            // the previous frame; from 0 to 800, frames at 120 and 300 report +120 and then +180.
            addUpdateListener { animation ->
                val value = (animation.animatedValue as Int).coerceAtLeast(0)
                if (value == pageViewLayoutParams.height) {
                    // 如果相同，则不更新
                    // 有比较多的无效情况
                    return@addUpdateListener
                }
                pageViewLayoutParams.height = value
                panelPageView.layoutParams = pageViewLayoutParams
                eventListener?.onPanelHeightChanged(value - curHeight, value, false)
                curHeight = value
            }
            addListener(object : AnimatorListenerAdapter() {
                // Reached through cancelPanelAnim, because a new switch strips these listeners
                // before cancelling; the panel then snaps shut.
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    collapsePanel()
                }

                // Confirms the final height with whatever delta the last frame left, usually 0;
                // ending at 0 also hides the pages so none stays shown behind a closed panel.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    eventListener?.onPanelHeightChanged(
                        needSwitchHeight - curHeight,
                        needSwitchHeight,
                        true
                    )
                    if (needSwitchHeight == 0){
                        hidePanelPages()
                    }
                }
            })

            start()
        }
        // Stored after start so the next call can strip and cancel it.
        showPanelAnim = showHeightAnim
    }

    /**
     * Sets height 0 at once and reports one confirmed change of minus the previous height: from
     * 800 it reports (-800, 0, true).
     */
    private fun collapsePanel() {
        // 直接把面板闭合，动画取消时最后也是调用这个方法
        val pageViewLayoutParams = panelPageView.layoutParams
        val lastHeight = pageViewLayoutParams.height
        pageViewLayoutParams.height = 0
        panelPageView.layoutParams = pageViewLayoutParams
        eventListener?.onPanelHeightChanged(-lastHeight, 0, true)
    }

    /**
     * Animates the current height down to 0 over 180ms, reporting per-frame steps and a confirmed
     * (-remaining, 0) at the end. It leaves showPanelAnim and the fragment pages as they are;
     * hidePanelImmediately hides the pages separately.
     */
    fun hidePanelWithAnim() {
        val pageViewLayoutParams = panelPageView.layoutParams
        var curHeight = pageViewLayoutParams.height
        val hidePanelAnim = ValueAnimator.ofInt(curHeight, 0)

        with(hidePanelAnim) {

            duration = 180
            interpolator = DecelerateInterpolator()

            addUpdateListener { animation ->
                val value = (animation.animatedValue as Int).coerceAtLeast(0)
                if (value == pageViewLayoutParams.height) {
                    // 如果相同，则不更新
                    // 有比较多的无效情况
                    return@addUpdateListener
                }
                pageViewLayoutParams.height = value
                panelPageView.layoutParams = pageViewLayoutParams
                eventListener?.onPanelHeightChanged(value - curHeight, value, false)
                curHeight = value
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    collapsePanel()
                }
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    eventListener?.onPanelHeightChanged(-curHeight, 0, true)
                }
            })
            start()
        }
        // Kept so cancelPanelAnim can stop it.
        this.hidePanelAnim = hidePanelAnim
    }

    /**
     * Both animators still carry their listeners, so cancelling either one runs collapsePanel.
     */
    private fun cancelPanelAnim() {
        showPanelAnim?.cancel()
        hidePanelAnim?.cancel()

        showPanelAnim = null
        hidePanelAnim = null
    }

    /**
     * The event listener is cleared first, so callbacks fired by cancelling the animators reach no
     * one; activityRef is dropped last.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setupEventListener(null)
        unregisterKeyboardListener()
        cancelPanelAnim()
        activityRef = null
    }

    /**
     * Returns the view for inputId, memoizing hits; an absent id is searched again on every call
     * because nulls are not stored.
     */
    fun findCachedView(inputId: Int): View? {
        val views = this.cachedViews
        var view = views[inputId]
        if (view == null) {
            view = this.findViewById(inputId)
            if (view != null) {
                views[inputId] = view
            }
        }
        return view
    }

    /**
     * Needed once views are replaced, since cached entries would still point at the old ones.
     */
    fun clearCachedViews(){
        cachedViews.clear()
    }

    /**
     * 绑定面板
     */
    fun bindChatPanels(panels: List<IRadioChatPanel>) {
        // Without an activity, or with an empty list, the previous bindings stay as they are.
        val activity = activityRef ?: return

        if (panels.isEmpty()) {
            return
        }
        buttonPages.clear()
        buttonPanels.clear()
        // add to cache pages or panels
        panels.forEach { panel ->
            val buttonId = panel.getChatButton().getChatButton(context).id
            val page = panel.getChatPanelPage()
            buttonPages.put(buttonId, page)
            buttonPanels.put(buttonId, panel)
        }
        // init page
        val transaction = activity.supportFragmentManager
            .beginTransaction()
        // Pages already added are skipped; the rest are added and hidden in one transaction. An
        // exception here is swallowed, and switchPanelPageIfNeed still adds a page on first show
        // if it is not added.
        try {
            for (i in 0 until buttonPages.size()) {
                val buttonPage = buttonPages.valueAt(i)
                if (buttonPage != null && !buttonPage.isAdded) {
                    // 默认就hide
                    transaction.add(R.id.panel_root, buttonPage)
                        .hide(buttonPage)
                }
            }

            transaction.commitAllowingStateLoss()
        } catch (_: Exception) {
        }
        // Reset regardless of the transaction's outcome, as no bound page is shown yet.
        showingPageId = NO_PANEL_ID
    }

    /**
     * 获取当前正在显示的面板
     */
    fun getShowingPanel(): IRadioChatPanel? {
        // Null when nothing is showing.
        return buttonPanels[showingPageId]
    }

    /**
     * 判断是否有当前显示面板
     */
    fun hasShowingPanel(): Boolean {
        return showingPageId != NO_PANEL_ID
    }

    /**
     * 立即隐藏面板
     */
    fun hidePanelImmediately() {
        // The height shrinks over the 180ms animation while the pages are hidden at once, and the
        // next showPanel of the same id is not treated as continuous.
        hidePanelWithAnim()
        hidePanelPages()
        lastChoosePanelId = NO_PANEL_ID
        setNeedListenKeyboard(false)
    }

    /**
     * 隐藏面板页面
     */
    fun hidePanel() {
        // Only the fragment pages are hidden; the container keeps its current height.
        hidePanelPages()
    }

    /**
     * 是否需要监听键盘事件
     * 键盘高度改变之后会试图触发面板高度的变化
     */
    fun setNeedListenKeyboard(need: Boolean) {
        LogUtils.logWarn("xxx", "needListen: $need")
        if (need) {
            // The panel is sized to the keyboard height before the listener starts, so the area is
            // already reserved.
            showEmptyPanel()
            registerKeyboardListener()
        } else {
            unregisterKeyboardListener()
        }
    }

    /**
     * 设置事件监听器
     */
    fun setupEventListener(listener: IHandleEventListener?) {
        this.eventListener = listener
    }

    /**
     * 刷新当前面板高度
     */
    fun refreshPanelHeight() {
        // With no page showing nothing changes; since switchPanelWithAnim prefers keyBordHeight,
        // the panel's own height matters only when it is 0, which collapses, or when no keyboard
        // height is stored.
        val showingPanel = buttonPanels[showingPageId] ?: return
        switchPanelWithAnim(showingPanel.getPanelPageHeight())
    }

    /**
     * 展示空面板
     */
    fun showEmptyPanel() {
        // Targets the stored keyboard height or 305dp; switchPanelWithAnim replaces any non-zero
        // value with keyBordHeight when one is stored.
        switchPanelWithAnim(
            when (keyBordHeight != 0) {
                true -> keyBordHeight
                else -> DensityUtil.dpToPxApp(305f)
            }
        )
    }

    fun setChatTab(chatPanelTab: RadioChatPanelTab?) {
        this.chatPanelTab = chatPanelTab
    }

    /**
     * 显示面板
     *
     * @param panelId 面板id
     */
    fun showPanel(panelId: Int) {
        // Ids that were not bound are ignored.
        val panel = buttonPanels[panelId] ?: return

        // The same id twice in a row, such as tapping one button again, sets continuous state.
        if (lastChoosePanelId == panelId) {
            panel.setupContinuousState(true)
        } else {
            panel.setupContinuousState(false)
        }
        // Runs for every bound panel, before the checks below.
        panel.previewOrPickImage()

        lastChoosePanelId = panelId
        val needBringKeyboard = panel.getChatButton().isCanChecked()
        // 不需要键盘或者没有面板页面则直接返回
        val panelPage = panel.getChatPanelPage()
        // Buttons that can't be checked, or panels without a page, only get the preview call
        // above.
        if (!needBringKeyboard || panelPage == null) {
            return
        }
        // Listening is stopped while the keyboard is hidden here, then restarted, which also
        // reserves the empty panel height first.
        setNeedListenKeyboard(false)
        val activity = activityRef
        // With no activity the keyboard counts as showing, but hideKeyboard needs an activity and
        // is skipped.
        val isKeyboardShowing = activity?.let { KeyboardUtils.isKeyboardShowing(it) } ?: true

        if (activity != null && isKeyboardShowing) {
            KeyboardUtils.hideKeyboard(activity)
        }
        setNeedListenKeyboard(true)
        // Same rule as switchPanelWithAnim: the keyboard height wins when known, so both
        // animations aim at one height.
        val targetPanelHeight = panel.getPanelPageHeight().let {
            if (keyBordHeight > 0) keyBordHeight else it
        }
        Log.d(
            "RadioChatPanelView",
            "keyBordHeight:${keyBordHeight},targetHeight:$targetPanelHeight"
        )
        // The page is switched before the height animation; that animation cancels the empty-panel
        // one from setNeedListenKeyboard and continues from the current height.
        switchPanelPageIfNeed(panelId)
        switchPanelWithAnim(targetPanelHeight)
    }

    /**
     * 面板变化监听器
     */
    interface IHandleEventListener {

        /**
         * 当面板高度变化后触发该回调
         *
         * @param incrementHeight 增量高度，和之前的差值
         * @param currentPanelHeight  当前面板高度
         * @param confirmed       是否是经过最终确认的高度（即动画结束）
         */
        fun onPanelHeightChanged(
            incrementHeight: Int,
            currentPanelHeight: Int,
            confirmed: Boolean
        )
    }
}
