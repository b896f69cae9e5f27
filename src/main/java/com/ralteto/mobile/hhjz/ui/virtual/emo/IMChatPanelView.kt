/*
 * Runs a chat input bar: an EditText, a send button and a RadioGroup whose emoji button shows a
 * fragment inside frameLayout, while the other buttons collapse the panel and keyboard and pass
 * the action to an OnPanelViewClickListener. Init inflates the layout, finds the hosting
 * FragmentActivity and wires kpswitch to switch between panelFrameLayout and the keyboard. A
 * second keyboard-height listener from KeyboardUtils runs only while an EditText given to bindView
 * has focus. isKeyboardListenRegistered makes sure that listener is added and removed at most once
 * per focus cycle.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

class IMChatPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val inputView: EditText
    private val imgSend: ImageView
    private val rbEmo: RadioButton
    private val radioGroup : RadioGroup
    private val frameLayout : FrameLayout

    private val panelFrameLayout: KPSwitchFSPanelLinearLayout

    /**
     * Set only when a new fragment is created; a fragment that already exists is found again by
     * its "emo" tag, so this field can stay null while one is shown.
     */
    private var emoPanelFragment: EmoPanelFragment? = null
    /**
     * Holds the last nonzero keyboard height that KeyboardUtil reported; a zero reading keeps the
     * previous value.
     */
    private var panelHeight = 0
    private var isKeyboardListenRegistered = false
    private var listener: OnPanelViewClickListener? = null

    /**
     * Resolved once in init by unwrapping ContextWrappers; it is null when the view is not hosted
     * in a FragmentActivity.
     */
    private var activity: FragmentActivity? = null

    init {
        View.inflate(context, R.layout.panel_im_chat_v2, this)

        inputView = findViewById(R.id.edit_btn)
        imgSend = findViewById(R.id.imgSend)
        rbEmo = findViewById(R.id.rbEmo)
        radioGroup = findViewById(R.id.radioGroup)
        frameLayout = findViewById(R.id.frameLayout)
        panelFrameLayout = findViewById(R.id.panelFrameLayout)

        activity = findActivity(context)
        // kpswitch 1.6.2 reports only whether the keyboard shows; the height it settled on is
        // read back from KeyboardUtil when it does.
        KeyboardUtil.attach(activity, panelFrameLayout) { shown ->
            Log.d("IMChatPanelView", "onKeyboardShowing：$shown")
            if (shown) {
                val realHeight = KeyboardUtil.getKeyboardHeight(context)
                val panelFrameLayoutHeight = panelFrameLayout.measuredHeight
                // Zero readings are skipped, so a height of 840 followed by a report of 0 leaves
                // panelHeight at 840.
                if (realHeight != 0) {
                    panelHeight = realHeight
                }
                Log.d(
                    "IMChatPanelView",
                    "panelFrameLayout：$panelFrameLayoutHeight,onKeyHeightChange:$realHeight"
                )
            }
        }

        // Links rbEmo and inputView to the panel, so that tapping one switches between the emoji
        // panel and the soft keyboard.
        KPSwitchConflictUtil.attach(panelFrameLayout, rbEmo, inputView)
        initListener()
    }

    /**
     * Only the EditText passed in here drives the keyboard-height listener; a null argument binds
     * nothing.
     */
    fun bindView(mEditText: EditText?) {
        mEditText?.setOnFocusChangeListener { v, hasFocus ->
            this.handleFocusChange(v, hasFocus)
        }
    }

    fun getText(): String = inputView.text.toString()

    fun clearText() {
        inputView.setText("")
    }

    fun setOnPanelViewClickListener(listener: OnPanelViewClickListener) {
        this.listener = listener
    }

    /**
     * 用 FrameLayout 显示 EmoFragment
     * */
    private fun addEmoFragment() {
        // Requires a non-null activity.
        val fm = activity!!.supportFragmentManager
        val ft = fm.beginTransaction()
        // Looking the fragment up by tag means checking rbEmo again shows the existing fragment
        // instead of stacking a second one into frameLayout.
        val findFragment = fm.findFragmentByTag("emo")
        if (findFragment is EmoPanelFragment && findFragment.isAdded) {
            ft.show(findFragment)
        } else {
            emoPanelFragment = EmoPanelFragment.newInstance()
            ft.add(R.id.frameLayout, emoPanelFragment!!, "emo")
        }
        // Committing with state loss allowed does not throw after onSaveInstanceState, but a
        // transaction made at that point may not survive a restore.
        ft.commitAllowingStateLoss()
    }

    private fun handleFocusChange(v: View, hasFocus: Boolean) {
        Log.d("IMChatView", "hasFocus:$hasFocus")
        if (hasFocus) {
            setNeedListenKeyboard(true)
        } else {
            setNeedListenKeyboard(false)
        }
    }

    /**
     * Walks the baseContext chain recursively and returns null once it reaches a context that is
     * not a ContextWrapper.
     */
    private fun findActivity(context: Context): FragmentActivity? {
        if (context is FragmentActivity) {
            return context
        } else if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        return null
    }

    /**
     * Collapses the panel at once by setting its height to zero in its layout params, without
     * going through kpswitch.
     */
    private fun hidePanelImmediately() {
        val layoutParams = panelFrameLayout.layoutParams
        layoutParams.height = 0
        panelFrameLayout.layoutParams = layoutParams
    }

    private fun initListener() {
        imgSend.clickWithTrigger {
            // Sends the text as it is at click time without clearing it; the caller uses clearText
            // afterwards.
            listener?.onSend(getText())
        }
        // RadioGroup reports only changes of selection, so tapping the button that is already
        // checked does not run its branch again.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rbEmo -> {  // 使用 frameLayout 承载 EmoFragment 的 View

                    addEmoFragment()
                }

                R.id.rbGift -> {
                    // The gift, image, call and voice buttons hide the panel and keyboard and then
                    // notify the listener. Nothing is added to frameLayout for them.
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelFrameLayout)
                    listener?.onGift()
                }

                R.id.rbImage -> {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelFrameLayout)
                    listener?.onImage()
                }

                 R.id.rbCall -> {
                     KPSwitchConflictUtil.hidePanelAndKeyboard(panelFrameLayout)
                     listener?.onCall()
                 }
                 R.id.rbVoice -> {
                     KPSwitchConflictUtil.hidePanelAndKeyboard(panelFrameLayout)
                     listener?.onVoice()
                 }
             }

        }
    }

    private fun registerKeyboardListener() {
        if (isKeyboardListenRegistered) {
            return
        }
        if (activity != null) {
            KeyboardUtils.registerKeyboardHeightListener(activity!!) { height: Int ->
                var h = height
                if (activity != null && activity!!.window != null && activity!!.window.decorView != null) {
                    val location = IntArray(2)
                    activity!!.window.decorView.getLocationOnScreen(location)
                    // 代表键盘正常弹出
                    if (h > 0) {
                        // For a positive height, the decorView's top offset on screen is added;
                        // for example, a height of 800 with the decorView at y 72 gives 872.
                        h += location[1]
                    }
                    Log.d("IMPanelView", "registerKeyboardListener2 height:$h,location:" + location[1])
                }

                // Only a negative height collapses the panel; zero and positive heights are just
                // logged.
                if (h >= 0) {
                    Log.d("IMPanelView", "registerKeyboardListener:$h")
                }   else{
                    hidePanelImmediately()
                }
            }
            // The flag is set only after a successful registration, so with a null activity the
            // next focus gain tries again.
            isKeyboardListenRegistered = true
        }   else{
            hidePanelImmediately()
        }
    }

    private fun unregisterKeyboardListener() {
        if (!isKeyboardListenRegistered) {
            return
        }
        if (activity != null) {
            KeyboardUtils.unregisterKeyboardHeightListener(activity!!)
            // With a null activity the flag stays true and nothing is unregistered.
            isKeyboardListenRegistered = false
        }
    }

    private fun setNeedListenKeyboard(needListen: Boolean) {
        LogUtils.logWarn("xxx", "needListen: $needListen")
        if (needListen) {
            registerKeyboardListener()
        } else {
            unregisterKeyboardListener()
        }
    }

    /**
     * Implemented by the host; onSend receives the current input text and the other callbacks fire
     * after the panel and keyboard are hidden.
     */
    interface OnPanelViewClickListener {
        fun onSend(text: String)

        fun onImage()

        fun onVoice()

        fun onGift()

        fun onCall()
    }
}
