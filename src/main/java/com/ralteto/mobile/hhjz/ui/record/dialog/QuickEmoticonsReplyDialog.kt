/*
 * Shows a full-width, bottom-anchored quick emoticon reply panel for one chat log and dismisses
 * itself when the host activity's soft keyboard goes away. onCreate sets up the window, binds the
 * panel view and wires the listeners. Each onStart registers with EventBus and rebinds the contact
 * found from the chat log. Gaining window focus attaches a global-layout watcher to the activity's
 * content view after a delay, and losing focus, dismissal or detachment removes it, with
 * hasRegister keeping adds and removes paired.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.event.SyncPowerLeftUpdateEvent
import com.ralteto.mobile.hhjz.ui.contact.widget.QuickEmoticonInputView
import com.ralteto.mobile.hhjz.utils.DensityUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发送表情的弹窗
 */
open class QuickEmoticonsReplyDialog constructor(context: Context,
     private val chatLog: ChatLog,
     val listener: QuickEmoticonInputView.InteractionListener?,
     private val lockLogicListener: QuickEmoticonInputView.LockLogicListener? = null) : BaseInputDialog(context, R.style.CustomDialog) {

    companion object {
        const val TAG = "QuickEmoticonsReplyDialog"
    }

    lateinit var quickView: QuickEmoticonInputView
    private val emoticonHelper = HelperRegistry.getEmoticonRepository()
    /**
     * True from registerKeyboardListener until unregisterKeyboardListener, so the layout listener
     * is never added twice and an unregister with nothing registered does nothing.
     */
    private var hasRegister = false
    /**
     * Kept so that unregistering removes the pending runnable and the listener from the same view
     * they were added to.
     */
    private var activityContentView: View? = null

    /**
     * Walks the ContextWrapper chain through baseContext; any other context type yields null, and
     * keyboard tracking then silently does nothing.
     */
    private fun findActivity(context: Context): FragmentActivity? {
        return when (context) {
            is FragmentActivity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    private fun initListener() {
        quickView.setInteractionListener(listener)
        quickView.setLockLogicListener(lockLogicListener)
        // Dismissal also stops keyboard tracking; onDetachedFromWindow clears this listener again.
        setOnDismissListener {
            unregisterKeyboardListener()
        }
    }

    private fun initView() {
        quickView = findViewById(R.id.quickView)
        val star = HelperRegistry.getUStarRepository().findFriendStar(chatLog.user_star_autokid, chatLog.user_id)
        val list = emoticonHelper.getEmoticonsByCategory(1, 6)
        quickView.setupEmoticonsList(list)
        setCanceledOnTouchOutside(true)
    }

    override fun getImagePath(): String {
        return quickView.getPicturePath()
    }

    override fun getChatLog(): ChatLog {
        return chatLog
    }

    override fun setImagePath(path: String?) {
        LogUtils.logWarn(TAG, "set picture path.")
        quickView.setPicturePath(path)
    }

    override fun onBackPressed() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContentView, which super.onCreate and the next line lead into, or the
        // window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quick_emoticons_reply)
        setupWindowParams()
        // Assigns the lateinit quickView, so it must run before initListener and before onStart
        // reaches handleOnStart.
        initView()
        initListener()
    }

    protected open fun handleOnStart() {
        // Keeps a repeated onStart from registering twice; onDetachedFromWindow is the matching
        // unregister.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.registerIfNotRegistered(this)
        }

        val star = HelperRegistry.getUStarRepository().findFriendStar(chatLog.user_star_autokid, chatLog.user_id)
        quickView.bindContact(star)
        quickView.resetStatus()

        quickView.refreshPowerLeft()
        quickView.updateContactIntimacy()
    }

    override fun onStart() {
        super.onStart()
        handleOnStart()
    }

    override fun onDetachedFromWindow() {
        unregisterKeyboardListener()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        setOnDismissListener(null)
        super.onDetachedFromWindow()
    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        LogUtils.logWarn(TAG, "global layout changed.")
        // Waits 50 ms for the visible frame to settle, then dismisses only if the keyboard is down
        // and the dialog is still showing, so a late check after dismissal does nothing.
        activityContentView?.postDelayed({
            if (!isKeyboardShown(activityContentView) && isShowing) {
                LogUtils.logInfo(TAG, "dismiss.")
                dismiss()
            }
        }, 50)
    }

    private fun isKeyboardShown(rootView: View?): Boolean {
        if (rootView == null) return false
        val softKeyboardHeight = DensityUtil.dpToPxApp(150f)

        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)

        // Example: a root bottom of 2000 px and a visible frame bottom of 1200 px give 800 px,
        // above the 150 dp threshold (450 px at density 3), so the keyboard counts as shown. With
        // the keyboard hidden the difference is about 0.
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > softKeyboardHeight
    }

    private val addListenerRunnable = Runnable {
        activityContentView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun registerKeyboardListener() {
        // 防止重复检测
        if (hasRegister) return
        hasRegister = true

        activityContentView = findActivity(context)?.window?.decorView?.findViewById<View>(android.R.id.content)
        // The 500 ms delay leaves time for the keyboard to open before watching starts, so the
        // first layout pass does not dismiss the dialog. If focus is lost sooner, removeCallbacks
        // cancels the pending add.
        activityContentView?.postDelayed(addListenerRunnable, 500)
        LogUtils.logInfo(TAG, "register listener.")
    }

    private fun unregisterKeyboardListener() {
        if (!hasRegister) return
        hasRegister = false

        activityContentView?.removeCallbacks(addListenerRunnable)
        activityContentView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        LogUtils.logInfo(TAG, "unregister listener.")
    }

    /**
     * Keyboard watching is active only while this dialog's window has focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            registerKeyboardListener()
        } else {
            unregisterKeyboardListener()
        }
    }

    private fun setupWindowParams() {
        val window = window
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setDimAmount(0f)
            window.setWindowAnimations(R.style.dialogAnim)
            window.setGravity(Gravity.BOTTOM)
            // Transparent, with no dim, at the screen bottom, and asks for the soft keyboard to be
            // shown, which the dismiss-on-hide logic depends on.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Delivered on the main thread only while registered between onStart and detachment, so
     * quickView is already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun powerLeftUpdated(event: SyncPowerLeftUpdateEvent) {
        LogUtils.logInfo(TAG, "sync power left: ${event.powerInfo.power_left}")
        quickView.updatePowerLeft(event.powerInfo)
    }
}
