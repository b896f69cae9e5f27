/*
 * A chat input bar for one contact that combines a text field, an optional picture and a paged
 * grid of emoticons. A chosen emoticon is shown as a "[name]" prefix at the head of the text, and
 * the text watcher and delete-key handler keep that prefix intact. Picking an emoticon lowers the
 * displayed "power" count by one. Sending checks the network, power and content, strips the
 * prefix, passes text, emoticon and power to the InteractionListener, then clears the bar. The
 * host should call bindContact before emoticon clicks, updateContactIntimacy or refreshPowerLeft,
 * and should feed pages through setupEmoticonsList.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.event.PowerEmptyEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.adapter.QuickEmoticonsPagerAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons
import com.ralteto.mobile.hhjz.ui.contact.dialog.EmoticonsLockUnLockDialog
import com.ralteto.mobile.hhjz.ui.contact.widget.TEditText
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft
import com.ralteto.mobile.hhjz.ui.record.controller.PhotoViewController
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.indicator.CircleIndicator
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

open class QuickEmoticonInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        const val EMOTICON_COLUMN_COUNT = 6
    }

    // 当前聊天对象
    private var contact: UStar? = null

    // 当前发送的图片本地路径
    private var picturePath: String? = null

    // 当前发送的表情包
    private var emoticon: Emoticons? = null

    /**
     * The views are non-null because init assigns them right after inflating the layout, before
     * any listener can read them.
     */
    private var powerLayout: FrameLayout
    private var powerTextView: TextView
    private var inputView: EditText
    private var pictureView: ImageView
    private var sendButton: TextView
    private var viewPager: ViewPager
    private var indicatorView: CircleIndicator

    /**
     * This is assigned in initView, and init calls initView before initListener, which registers
     * the emoticon click handler on it; swapping that order would hit an uninitialized lateinit.
     */
    private lateinit var emoticonsTypePagerAdapter: QuickEmoticonsPagerAdapter
    private var listener: InteractionListener? = null
    private var lockListener: LockLogicListener? = null

    private var imageController: PhotoViewController? = null
    /**
     * This starts as a default PowerLeft until updatePowerLeft or refreshPowerLeft supplies a real
     * one.
     */
    private var powerLeft: PowerLeft = PowerLeft()
    /**
     * The pager adapter is given this same list instance, so setupEmoticonsList refills it in
     * place rather than replacing it.
     */
    private val emoticonList = arrayListOf<List<Emoticons>>()

    /**
     * Order matters: inflate, bind the views, build the adapter in initView, attach listeners that
     * use the adapter, then show the counter.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_quick_emoticon_input, this)
        powerLayout = findViewById(R.id.powerLayout)
        powerTextView = findViewById(R.id.powerTextView)
        inputView = findViewById<TEditText>(R.id.inputView)
        pictureView = findViewById(R.id.pictureView)
        sendButton = findViewById(R.id.sendButton)
        viewPager = findViewById(R.id.viewPager)
        indicatorView = findViewById(R.id.indicatorView)
        initView()
        initListener()
        updatePowerLeftText()
    }

    /**
     * The dialog is built lazily on the first send that needs the hint; its positive button
     * resumes the send through the confirm listener set at click time.
     */
    private val firstUsePowerTipsDialog: TipDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("使用emoji表情可以提高对方回复的概率哦")
            setPositiveText("继续发送", true)
            setPositiveTextColor(ContextCompat.getColor(context, R.color.center_yellow))
            setNegativeText("取消", true)
        }
    }

    private fun updatePowerLeftText() = setPowerLeftText("${powerLeft.power_left}")

    /**
     * Checks run in order and each failure returns early: network first, then power, but power
     * only when an emoticon is selected, so plain text or a picture alone needs no power.
     */
    private fun prepareSendInteraction() {
        if (checkNetInvalid()) {
            return
        }

        if (emoticon != null && checkPowerInvalid()) {
            return
        }

        // Content counts only after trimming, so whitespace-only text with no picture is rejected.
        var text = inputView.text.toString().trim()
        if (text.isEmpty() && picturePath.isNullOrEmpty()) {
            ToastUtils.show("内容不能为空哦", false)
            return
        }

        // Every "[name]" occurrence is removed. For example, "[x] hi" becomes " hi", and a bare
        // "[x]" becomes "" but is still sent together with the emoticon.
        emoticon?.let {
            if (text.isNotEmpty()) {
                val emoticonName = "[${it.emojiName}]"
                text = text.replace(emoticonName, "")
            }
        }

        // resetStatus clears the emoticon, picture and text but leaves the counter text as it was.
        listener?.sendInteraction(text, emoticon, powerLeft)
        resetStatus()
    }

    /**
     * Recursively unwraps ContextWrapper layers until a FragmentActivity is found, or returns null
     * when the chain ends without one.
     */
    private fun findActivity(context: Context): FragmentActivity? {
        return when (context) {
            is FragmentActivity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * The tag differs from the one used when the counter is tapped, so receivers can tell an
     * empty-power block apart from a deliberate tap.
     */
    private fun handlePowerLeftEmpty() =
        EventBusHelper.postEvent(PowerEmptyEvent(powerLeft, "quick_dialog_empty"))

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst lets only the first click in each one-second window through; the event is
        // posted only when the view sits inside a FragmentActivity.
        RxView.clicks(powerLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                findActivity(context) ?: return@subscribe
                EventBusHelper.postEvent(PowerEmptyEvent(powerLeft, "quick_dialog_power"))
            }
        RxView.clicks(pictureView).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // A local copy allows the smart cast. With no picture, the listener is asked to
                // capture one. Otherwise the current picture is previewed with a controller that
                // is created once and reused.
                val picPath = picturePath
                if (picPath.isNullOrEmpty()) {
                    listener?.takePicture()
                } else {
                    // 如果有图片，点击查看
                    val activity = findActivity(context) ?: return@subscribe
                    val item = PhotoViewDialog.PhotoItem2(picPath, true)
                    if (imageController == null) {
                        imageController = PhotoViewController(activity)
                    }
                    imageController!!.showItem(item, false)
                }
            }
        // Returning true consumes the delete key, which happens only when emoticonsOnDelete clears
        // the emoticon prefix.
        inputView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                emoticonsOnDelete()
            } else {
                false
            }
        }
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This also runs for programmatic setText calls, including the ones made inside
                // emoticonsOnAdd, so that method re-enters itself.
                emoticonsOnAdd(s, start, count)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        inputView.setOnClickListener {
            StatisticsHelper.trackEvent(115)
        }
        // On the first send ever, the hint flag is cleared before anything else, so the hint
        // appears at most once. It is shown only when no emoticon is selected; if an emoticon is
        // selected, the flag is still used up and the send proceeds directly.
        RxView.clicks(sendButton).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                StatisticsHelper.trackEvent(121)
                val isFirstUsePower =
                    SpUtils.getDefault().getBoolean("is_first_show_quick_power_hint", true)
                if (isFirstUsePower) {
                    SpUtils.getDefault().putBoolean("is_first_show_quick_power_hint", false)
                    val act: FragmentActivity? = findActivity(context)
                    if (act != null && emoticon == null) {
                        firstUsePowerTipsDialog.setConfirmListener {
                            prepareSendInteraction()
                        }
                        firstUsePowerTipsDialog.show(act.supportFragmentManager, "firstUsePowerLeftTips")
                        return@subscribe
                    }
                }
                prepareSendInteraction()
            }
        // A null listener does not block here, because null == false evaluates to false.
        emoticonsTypePagerAdapter.setClickListener {
            if (checkNetInvalid()) {
                return@setClickListener
            }
            if (listener?.checkStarValid() == false) {
                return@setClickListener
            }

            if (checkPowerInvalid()) {
                return@setClickListener
            }

            // contact must already be bound. Lock status depends on the contact's intimacy.
            if (it.isLocked(contact!!.intimacy)) {
                // 显示解锁对话框
                showEmoticonsLockUnlockDialog(it)
            } else {
                StatisticsHelper.trackEvent(347)

                // The counter drops only when moving from no emoticon to one; switching emoticons
                // does not drop it again. With 3 left it shows 2, with 0 it stays 0. Only the
                // displayed text changes, not powerLeft.
                if (emoticon == null) {
                    val left = powerLeft.power_left
                    setPowerLeftText("${(left - 1).takeIf { it >= 0 } ?: 0}")
                }

                // The previous name is saved before emoticon is replaced, so a repeat tap can be
                // detected.
                var emoticonName = emoticon?.emojiName ?: ""
                emoticon = it

                var text = inputView.text.toString().trim()
                emoticon?.let {
                    // Tapping the same emoticon again only rewrites the trimmed text.
                    if (it.emojiName == emoticonName) {
                        inputView.setText(text)
                    }
                    // 如果没有内容
                    else if (text.isEmpty()) {
                        emoticonName = "[${it.emojiName}]"
                        inputView.setText(emoticonName)
                    } else {
                        // The pattern matches a leading bracket of CJK ideographs. An existing
                        // prefix is swapped, so "[旧]hi" becomes "[新]hi"; otherwise the new sign is
                        // prepended with no space.
                        var pattern = Pattern.compile("^\\[[\\u4E00-\\u9FA5]+]")
                        // 如果之前开头的有表情 sign，需要替换之前的表情，否则在头部拼接表情
                        if (pattern.matcher(text).find()) {
                            emoticonName = "^\\[[\\u4E00-\\u9FA5]+]".toRegex()
                                .replace(text, "[${it.emojiName}]")
                            inputView.setText(emoticonName)
                        } else {
                            emoticonName = "[${it.emojiName}]${text}"
                            inputView.setText(emoticonName)
                        }
                    }
                    // Moves the cursor to the end, after setText has reset it.
                    inputView.setSelection(inputView.text.toString().length)
                }
            }
        }
    }

    /**
     * With a selected emoticon whose sign is "[x]", emptying the field refills it with "[x]".
     * Typing "a" at position 0 gives "a[x]": start 0 is below 3 and the prefix is broken, so
     * delete(0,1) restores "[x]". Text shorter than the sign is reset to the sign.
     */
    private fun emoticonsOnAdd(s: CharSequence, start: Int, count: Int) {
        if (!TextUtils.isEmpty(s)) {
            StatisticsHelper.trackEvent(119)
        } else if (emoticon != null) {
            val emoticonName = "[${emoticon!!.emojiName}]"
            inputView.setText(emoticonName)
            inputView.setSelection(emoticonName.length)
        }

        if (emoticon != null) {
            val sign = "[${emoticon!!.emojiName}]"
            if (start < sign.length && !s.toString().startsWith(sign)) {
                inputView.text.delete(start, count + start)
            }
            if (s.length < sign.length) {
                inputView.setText(sign)
                inputView.setSelection(sign.length)
            }
        }
    }

    /**
     * The prefix is removed as a whole when the cursor is inside or just after it. With "[x]hi"
     * and the cursor at 3, everything is cleared and the counter goes back to power_left, undoing
     * the display drop. With the cursor at 5, this returns false and a normal delete follows.
     */
    private fun emoticonsOnDelete(): Boolean {
        if (emoticon != null) {
            val sign = "[${emoticon!!.emojiName}]"
            if (inputView.selectionStart <= sign.length) {
                emoticon = null
                inputView.setText("")
                setPowerLeftText("${powerLeft.power_left}")
                return true
            }
        }
        return false
    }

    private fun initView() {
        inputView.let {
            it.isCursorVisible = true
            // 获取焦点
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            // 请求焦点
            it.requestFocus()
        }

        // The indicator observes the adapter, so its dots follow later notifyDataSetChanged calls.
        emoticonsTypePagerAdapter = QuickEmoticonsPagerAdapter(context, emoticonList)
        viewPager.adapter = emoticonsTypePagerAdapter
        indicatorView.setViewPager(viewPager)

        emoticonsTypePagerAdapter.registerDataSetObserver(indicatorView.dataSetObserver)
    }

    private fun setPowerLeftText(text: String) {
        powerTextView.text = text
    }

    /**
     * Returns true when the caller must stop.
     */
    private fun checkNetInvalid(): Boolean {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("请检查网络环境")
            return true
        }
        return false
    }

    /**
     * Returns true and posts the empty-power event when PowerLeft reports itself invalid.
     */
    private fun checkPowerInvalid(): Boolean {
        if (!powerLeft.isValid()) {
            handlePowerLeftEmpty()
            return true
        }
        return false
    }

    /**
     * Does nothing until a contact is bound; falls back to a default PowerLeft when the controller
     * has none for that contact's autokid.
     */
    fun refreshPowerLeft() {
        val boundContact = contact ?: return
        val powerController = HelperRegistry.getPowerLeftController()
        powerLeft = powerController.getPowerLeft(boundContact.autokid) ?: PowerLeft()
        setPowerLeftText("${powerLeft.power_left}")
    }

    fun resetStatus() {
        emoticon = null
        setPicturePath(null)
        inputView.setText("")
    }

    /**
     * contact must already be bound; the adapter is refreshed so its pages reflect the new
     * intimacy.
     */
    fun updateContactIntimacy() {
        emoticonsTypePagerAdapter.setCategory(contact!!.intimacy)
        emoticonsTypePagerAdapter.notifyDataSetChanged()
    }

    /**
     * A null argument is ignored and the current value is kept.
     */
    fun updatePowerLeft(powerLeft: PowerLeft?) {
        this.powerLeft = powerLeft ?: return
        setPowerLeftText("${powerLeft.power_left}")
    }

    fun bindContact(contact: UStar) {
        this.contact = contact
    }

    /**
     * Returns an empty string rather than null when no picture is set.
     */
    fun getPicturePath() = picturePath ?: ""

    fun setInteractionListener(listener: InteractionListener?) {
        this.listener = listener
    }

    fun setLockLogicListener(listener: LockLogicListener?) {
        this.lockListener = listener
    }

    /**
     * The icon shows whether a picture is pending; the same state decides between capture and
     * preview on click.
     */
    fun setPicturePath(picturePath: String?) {
        this.picturePath = picturePath
        if (picturePath.isNullOrEmpty()) {
            pictureView.setImageResource(R.drawable.interaction_image_unselect)
        } else {
            pictureView.setImageResource(R.drawable.interaction_image_selected)
        }
    }

    /**
     * A null or empty input keeps the current pages.
     */
    fun setupEmoticonsList(emoticonList: List<List<Emoticons>>?) {
        if (emoticonList.isNullOrEmpty()) {
            return
        }
        this.emoticonList.clear()
        this.emoticonList.addAll(emoticonList)
        emoticonsTypePagerAdapter.notifyDataSetChanged()
    }

    private fun showEmoticonsLockUnlockDialog(emoticon: Emoticons) {
        val activity = findActivity(context) ?: return
        // After the dialog reports back, if the returned item is still locked at the contact's
        // intimacy, the lock listener is asked to open the chat.
        val dialog = EmoticonsLockUnLockDialog(emoticon, contact!!) {
            if (contact != null && it.isLocked(contact!!.intimacy)) {
                lockListener?.gotoChat(contact!!)
            }
        }
        dialog.show(activity.supportFragmentManager, "xxx")
    }

    interface LockLogicListener {
        fun gotoChat(contact: UStar)
    }

    /**
     * checkStarValid returning false blocks emoticon selection; sendInteraction receives text with
     * the emoticon prefix already stripped.
     */
    interface InteractionListener {
        /**
         * check if star is valid
         *
         * @return true if star is valid
         */
        fun checkStarValid(): Boolean

        /**
         * take a picture
         */
        fun takePicture()

        /**
         * send user interaction
         *
         * @param text input text
         * @param emoticon user's input emoticon, may be null
         * @param powerLeft user's power left
         */
        fun sendInteraction(text: String, emoticon: Emoticons?, powerLeft: PowerLeft?)
    }
}
