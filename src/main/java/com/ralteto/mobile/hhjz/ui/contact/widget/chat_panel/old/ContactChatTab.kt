/*
 * A chat-panel tab bar, inflated into a FrameLayout, that turns radio-group selections and clicks
 * on an interaction area into calls on an ITabAction listener. The picture and review buttons act
 * as one-shot actions. Each fires its callback, re-checks the previously selected tab, and stays
 * disabled until a delayed runnable on the main-thread handler re-enables it. The emoticon and
 * memorize-word tabs change the input hint, and a click on the interaction area runs the action of
 * whichever of those two is checked. EventBus events dim the picture button and unlock the
 * interaction area, and attach and detach restore and release the click subscription, the EventBus
 * registration and any pending runnables.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.old

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.event.SendMePictureStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.event.UnLockInputEvent
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class ContactChatTab @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Holds only the interaction-area click subscription; onAttachedToWindow treats a size of zero
     * as the sign that a detach cleared it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Callbacks the host supplies through setTabActionListener; every call site uses a safe call,
     * so with no listener the tab only toggles its own enabled states.
     */
    interface ITabAction {
        fun makeMemorizeWordRequest(isMemorizeWordBreak: Boolean)
        fun emoticonsInteractionLogic()
        fun sendMePicturesLogic()
        fun emoticonsReviewLogic()
        fun memorizeWordLogic()
    }

    private var interactionLayout: RelativeLayout? = null
    private var inputHint: TextView? = null
    private var tabGroup: RadioGroup? = null
    private var pictureButton: RadioButton? = null
    private var reviewButton: RadioButton? = null
    private var memorizeWordButton: RadioButton? = null
    private var tabActionListener: ITabAction? = null
    /**
     * Tab to restore after picture or review is checked, and the basis of the memorize-word reload
     * decision; it starts on the emoticons tab.
     */
    private var lastSelectedButtonId: Int = R.id.rb_emoticons
    /**
     * Set when picture is tapped while memorize word was the last tab, so the next memorize-word
     * click still requests a reload.
     */
    private var pictureJustClicked = false
    private var handler: Handler

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_contact_chat_tab, this)
        initView()
        initListener()
        handler = Handler(Looper.getMainLooper())
        EventBusHelper.registerIfNotRegistered(this)
    }

    /**
     * Shows a toast and returns false when NetworkUtils reports no connection, so callers skip
     * their action.
     */
    private fun checkNetworkStatus(): Boolean {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast("网络连接失败，请检查网络设置")
            return false
        }
        return true
    }

    /**
     * Held as fields so onDetachedFromWindow can remove exactly these instances from the handler.
     */
    private val emoticonsEnableRunnable: Runnable = Runnable { enableInteraction() }
    private val pictureEnableRunnable: Runnable = Runnable { enablePictureButton() }
    private val reviewEnableRunnable: Runnable = Runnable { enableReviewButton() }
    private val memorizeWordEnableRunnable: Runnable = Runnable { enableMemorizeWordButton() }

    /**
     * Picture and review never stay checked, so only emoticons and memorize word are handled, and
     * any other id does nothing. In both branches the interaction area is re-enabled only by
     * emoticonsEnableRunnable, which unLockEmoticonsInput schedules.
     */
    private fun dispatchAction() {
        when (tabGroup?.checkedRadioButtonId) {
            R.id.rb_emoticons -> {
                interactionLayout?.isEnabled = false
                tabActionListener?.emoticonsInteractionLogic()
            }
            R.id.rb_memorize_word -> {
                interactionLayout?.isEnabled = false
                memorizeWordButton?.isEnabled = false
                handler.postDelayed(memorizeWordEnableRunnable, 1500)
                tabActionListener?.memorizeWordLogic()
            }
        }
    }

    private fun subscribeInteractionClicks() {
        // throttleFirst passes the first click and drops others for 1000 ms, so taps at 0, 400 and
        // 1100 ms give two dispatches.
        disposables.add(RxView.clicks(interactionLayout!!).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsHelper.trackEvent(229)
                dispatchAction()
            })
    }

    private fun initListener() {
        subscribeInteractionClicks()
        // group.check inside this listener calls it again with the restored id, and that tab's
        // branch then runs as if it were selected.
        tabGroup?.setOnCheckedChangeListener { group, checkedId ->

            when (checkedId) {
                R.id.rb_emoticons -> {
                    StatisticsHelper.trackEvent(244)
                    inputHint?.text = context.getString(R.string.tv_hint_emoticons_input)
                }
                // Picture and review only trigger an action; the previous tab is checked again
                R.id.rb_picture -> {
                    pictureJustClicked = lastSelectedButtonId == R.id.rb_memorize_word
                    // The button is re-enabled after 1800 ms whether or not the network check
                    // passed.
                    pictureButton?.isEnabled = false
                    if (checkNetworkStatus()) {
                        tabActionListener?.sendMePicturesLogic()
                    }
                    group.check(lastSelectedButtonId)
                    handler.postDelayed(pictureEnableRunnable, 1800)
                    return@setOnCheckedChangeListener
                }
                R.id.rb_review -> {
                    reviewButton?.isEnabled = false
                    tabActionListener?.emoticonsReviewLogic()
                    group.check(lastSelectedButtonId)
                    handler.postDelayed(reviewEnableRunnable, 1800)
                    return@setOnCheckedChangeListener
                }
                // Returns before lastSelectedButtonId changes; the click subscription below
                // records the memorize-word id itself, and its reload decision depends on the old
                // value still being there.
                R.id.rb_memorize_word -> {
                    memorizeWordButton?.isEnabled = false
                    inputHint?.text = context.getString(R.string.tv_hint_memorize_word)
                    handler.postDelayed(memorizeWordEnableRunnable, 1800)
                    return@setOnCheckedChangeListener
                }
            }
            lastSelectedButtonId = checkedId
        }

        // Only records a statistics event; the picture action itself runs from the checked-change
        // listener.
        RxView.clicks(pictureButton!!).subscribe { StatisticsHelper.trackEvent(245) }
        RxView.clicks(memorizeWordButton!!).throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe {
                if (!checkNetworkStatus()) return@subscribe
                StatisticsHelper.trackEvent(246)
                interactionLayout?.isEnabled = false
                // Re-enables only the memorize button, after 1500 ms; the interaction area stays
                // disabled until emoticonsEnableRunnable runs.
                handler.postDelayed(memorizeWordEnableRunnable, 1500)
                // True when arriving from another tab or right after a picture tap. For example,
                // emoticons then memorize word gives true, while a second tap on memorize word
                // gives false.
                val reloadCard = lastSelectedButtonId != R.id.rb_memorize_word || pictureJustClicked
                tabActionListener?.makeMemorizeWordRequest(reloadCard)
                pictureJustClicked = false
                lastSelectedButtonId = memorizeWordButton!!.id
            }

    }

    private fun initView() {
        interactionLayout = findViewById(R.id.rl_interaction)
        inputHint = findViewById(R.id.tv_input)
        tabGroup = findViewById(R.id.rg_tab)
        pictureButton = findViewById(R.id.rb_picture)
        reviewButton = findViewById(R.id.rb_review)
        memorizeWordButton = findViewById(R.id.rb_memorize_word)
    }

    private fun enableMemorizeWordButton() {
        memorizeWordButton?.isEnabled = true
    }

    private fun enableReviewButton() {
        reviewButton?.isEnabled = true
    }

    private fun enablePictureButton() {
        pictureButton?.isEnabled = true
    }

    private fun enableInteraction() {
        interactionLayout?.isEnabled = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusHelper.registerIfNotRegistered(this)
        // Resubscribes only after a detach cleared the set, so the first attach after init adds no
        // duplicate subscription.
        if (disposables.size() == 0) subscribeInteractionClicks()
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        if (EventBusHelper.isRegistered(this)) EventBusHelper.unregister(this)
        // Removing the pending runnables keeps delayed enables from touching the views after
        // detach.
        handler.removeCallbacks(emoticonsEnableRunnable)
        handler.removeCallbacks(pictureEnableRunnable)
        handler.removeCallbacks(reviewEnableRunnable)
        handler.removeCallbacks(memorizeWordEnableRunnable)
        super.onDetachedFromWindow()
    }

    fun setTabActionListener(listener: ITabAction?) {
        this.tabActionListener = listener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setupSendMePictureStatus(event: SendMePictureStatusEvent) {
        // Only changes alpha; the button stays clickable, since its enabled state is driven by the
        // timers.
        if (event.isEnabled()) pictureButton?.alpha = 1f else pictureButton?.alpha = 0.5f
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unLockEmoticonsInput(event: UnLockInputEvent) {
        // Re-enables the interaction area 1500 ms after the event, ending the lock that
        // dispatchAction set.
        handler.postDelayed(emoticonsEnableRunnable, 1500)
    }
}
