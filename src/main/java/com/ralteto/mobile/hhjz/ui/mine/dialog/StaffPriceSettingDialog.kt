/*
 * Shows a bottom dialog where the user edits two chat prices for orderId and sends both to the
 * server through CafeStaffSettingViewModel. onCreateDialog starts the price request, builds the
 * view and registers two observers. When the chatPrice observer gets at least two Price entries,
 * it stores them in pics, seeds chatPrice and voiceChatPrice from conf.have and wires the two tab
 * views. Tab taps and the charge button check the typed number against the active tab's
 * conf.low..conf.high range, and currentSelected decides which entry applies. The editTalentInfo
 * observer reports the submit result, and on success it posts a StaffInfoEvent and closes the
 * dialog.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.StaffInfoEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.common.link.toPostfixStrFormat
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatPrice
import com.ralteto.mobile.hhjz.ui.mine.bean.Price
import com.ralteto.mobile.hhjz.ui.mine.viewmodel.CafeStaffSettingViewModel
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

/**
 * Bottom dialog that edits the two chat prices for orderId. Allowed ranges, tips and current
 * values come from requestTalentPrice.
 */
class StaffPriceSettingDialog(var orderId: Int) : DialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the order is gone then, so onCreate closes it.
    constructor() : this(0)

    private val title = "设置聊天价格"
    private var listener: OnSelectTimeListener? = null
    /**
     * Null until the chatPrice observer runs. It is only assigned when the list has two or more
     * entries: index 0 is the first tab and index 1 the second.
     */
    private var pics: List<Price>? = null
    /**
     * Written only by selectTab. It picks which entry of pics the typed number is checked against
     * and which price field takes it.
     */
    private var currentSelected = 0  // 0 文字语音  1 语音连麦

    /**
     * chatPrice and voiceChatPrice hold the last accepted values. Every submit sends both, so the
     * one the user did not touch keeps the conf.have value it was seeded with.
     */
    private var chatPrice = 0
    private var voiceChatPrice = 0

    /**
     * Created on first use in onCreateDialog and scoped to this fragment.
     */
    private val cafeStaffSettingViewModel by lazy {
        ViewModelProvider(this).get(CafeStaffSettingViewModel::class.java)
    }

    interface OnSelectTimeListener {
        fun selectTime(result: String?)
    }

    fun setOnSelectTimeListener(listener: OnSelectTimeListener?) {
        this.listener = listener
    }

    private lateinit var tvTextVoice: TextView
    private lateinit var tvVoiceChat: TextView
    private var llContent: LinearLayout? = null
    private lateinit var tvHint: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The request goes out before the observers below exist. LiveData keeps its latest value
        // and delivers it once an observer is attached and the fragment is active.
        cafeStaffSettingViewModel.requestTalentPrice(orderId)
        val builder = AlertDialog.Builder(context!!, R.style.dialog_translucent)
        // Inflated with no parent. Width, height and gravity are set on the window in onStart
        // instead.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_staff_charge, null)
        builder.setView(view).setCancelable(true)
        tvTextVoice = view.findViewById(R.id.tv_text_voice)
        tvVoiceChat = view.findViewById(R.id.tv_voice_chat)
        val etPrice = view.findViewById<EditText>(R.id.et_price)
        tvHint = view.findViewById(R.id.tv_hint)
        llContent = view.findViewById(R.id.ll_content)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvClose = view.findViewById<TextView>(R.id.tv_close)
        val tvCharge = view.findViewById<TextView>(R.id.tv_charge)
        tvTitle.text = title
        tvClose.setOnClickListener {
            this.dismiss()
        }
        tvCharge.setOnClickListener {

            val params = HashMap<String, String>()

            // Until prices load, pics is null, so a tap only shows the failure toast.
            if (pics != null && pics!!.size >= 2) {
                // Blank or non-numeric text becomes 0, which then goes through the same range
                // check as any other number.
                val input = etPrice.text.toString().toIntOrNull() ?: 0

                if (currentSelected == 0) {
                    // Example: with low 10 and high 200, an input of 250 shows pics[0].tips and
                    // sends nothing.
                    if (input < pics!![0].conf.low || input > pics!![0].conf.high) {
                        ToastUtils.show(pics!![0].tips, true)
                        return@setOnClickListener
                    }
                    chatPrice = input

                    // After a valid submit the view moves to the first tab and shows chatPrice
                    // with its tip.
                    selectTab(true)
                    etPrice.setText(chatPrice.toString())
                    tvHint.text = pics!![0].tips
                    // 提交数据
                    params["order_id"] = orderId.toString()
                    params["price_yuyin"] = chatPrice.toString()
                    params["price_lianmai"] = voiceChatPrice.toString()
                    cafeStaffSettingViewModel.putTalentEdit(params)
                } else {
                    if (input < pics!![1].conf.low || input > pics!![1].conf.high) {
                        ToastUtils.show(pics!![1].tips, true)
                        return@setOnClickListener
                    }
                    voiceChatPrice = input

                    selectTab(true)
                    etPrice.setText(chatPrice.toString())
                    tvHint.text = pics!![0].tips
                    // 提交数据
                    params["order_id"] = orderId.toString()
                    params["price_yuyin"] = chatPrice.toString()
                    params["price_lianmai"] = voiceChatPrice.toString()
                    cafeStaffSettingViewModel.putTalentEdit(params)
                }
            } else {
                ToastUtils.show("更新失败。", true)
            }
        }

        // 设置数据返回。
        cafeStaffSettingViewModel.editTalentInfo.observe(this) {
            // true means the edit was accepted.
            if (it) {
                ToastUtils.show("修改成功", true)

                // Only chatPrice goes into the event, formatted with a unit suffix. voiceChatPrice
                // is not included.
                EventBusHelper.postEvent(StaffInfoEvent(StaffInfoEvent.Type.price(), orderId, chatPrice.toPostfixStrFormat(
                    "奶糖/小时"
                )))
                dismiss()

            } else {
                ToastUtils.show("修改失败", true)
            }
        }
        cafeStaffSettingViewModel.chatPrice.observe(this) {

            val pic = it.component1()
            // With fewer than two entries, pics stays null, the tabs get no click handlers and
            // submit shows the failure toast.
            if (pic.size < 2) {
                return@observe
            }

            pics = pic
            // The seeded values come from the server's current prices, so an untouched tab submits
            // its existing price.
            chatPrice = pics!![0].conf.have
            tvHint.text = pic[0].tips
            voiceChatPrice = pics!![1].conf.have

            if (pic.isNotEmpty()) {
                // The field starts with the first tab's price, which matches the initial
                // currentSelected of 0.
                etPrice.setText(pic[0].conf.have.toString())
                // Tapping the first tab first saves the input under the tab that is currently
                // active. Only if that passes does it switch to tab 0.
                tvTextVoice.setOnClickListener {
                    // Empty text blocks the switch and shows the first tab's tip.
                    if (etPrice.text.toString().isEmpty()) {
                        ToastUtils.show(pic[0].tips, true)
                        return@setOnClickListener
                    }
                    val input = etPrice.text.toString().toInt()
                    if (currentSelected == 0) {
                        if (input < pic[0].conf.low || input > pic[0].conf.high) {
                            ToastUtils.show(pic[0].tips, true)
                            return@setOnClickListener
                        }
                        chatPrice = input
                        selectTab(true)
                        etPrice.setText(chatPrice.toString())
                        tvHint.text = pic[0].tips
                    } else {
                        if (input < pic[1].conf.low || input > pic[1].conf.high) {
                            ToastUtils.show(pic[1].tips, true)
                            return@setOnClickListener
                        }
                        voiceChatPrice = input
                        selectTab(true)
                        etPrice.setText(chatPrice.toString())
                        tvHint.text = pic[0].tips
                    }
                }
            }
            if (pic.size >= 2) {
                // Tapping the second tab saves the input under the active tab, then shows
                // voiceChatPrice. Example: on tab 0 with range 10..200, typing 50 and tapping sets
                // chatPrice to 50, currentSelected to 1 and the field to voiceChatPrice.
                tvVoiceChat.setOnClickListener {
                    if (etPrice.text.toString().isEmpty()) {
                        ToastUtils.show(pic[1].tips, true)
                        return@setOnClickListener
                    }
                    val input = etPrice.text.toString().toInt()

                    if (currentSelected == 0) {
                        if (input < pic[0].conf.low || input > pic[0].conf.high) {
                            ToastUtils.show(pic[0].tips, true)
                            return@setOnClickListener
                        }
                        chatPrice = input
                        selectTab(false)
                        etPrice.setText(voiceChatPrice.toString())
                        tvHint.text = pic[1].tips
                    } else {
                        // On tab 1 the same tap re-checks the input against the second range and
                        // stores it again as voiceChatPrice.
                        if (input < pic[1].conf.low || input > pic[1].conf.high) {
                            ToastUtils.show(pic[1].tips, true)
                            return@setOnClickListener
                        }
                        voiceChatPrice = input
                        selectTab(false)
                        etPrice.setText(voiceChatPrice.toString())
                        tvHint.text = pic[1].tips
                    }
                }
            }
        }
        return builder.create()
    }

    /**
     * Maps a view id to the View found for it. findCachedView fills it, and onDestroyView empties
     * it so no destroyed views are kept.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onStart() {
        super.onStart()

        // The dialog window exists by onStart. Full width, wrap height and bottom gravity anchor
        // the dialog to the screen bottom.
        dialog?.let {
            val window = it.window
            window?.let { w ->
                val layoutParams = w.attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                w.attributes = layoutParams
                w.setGravity(Gravity.BOTTOM)
                // The soft input mode keeps the keyboard shown while the dialog is visible.
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    /**
     * On a cache miss it searches the fragment's view. It returns null, without caching anything,
     * when that view is absent or has no such id.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    /**
     * Sets currentSelected to 0 for true and 1 for false. The selected tab gets the filled
     * background with white text, and the other gets the outline background with colored text.
     */
    private fun selectTab(textChat: Boolean) {

        if (textChat) {
            currentSelected = 0
            tvTextVoice.setBackgroundResource(R.drawable.shape_full_border_left_radius_f9af5b)
            tvTextVoice.setTextColor(Color.parseColor("#ffffff"))
            tvVoiceChat.setBackgroundResource(R.drawable.shape_border_right_radius_f9af5b)
            tvVoiceChat.setTextColor(Color.parseColor("#FFF9AF5B"))
        } else {
            currentSelected = 1
            tvTextVoice.setBackgroundResource(R.drawable.shape_border_left_radius_f9af5b)
            tvTextVoice.setTextColor(Color.parseColor("#FFF9AF5B"))
            tvVoiceChat.setBackgroundResource(R.drawable.shape_full_border_right_radius_f9af5b)
            tvVoiceChat.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views in the cache belong to the destroyed view hierarchy, so the cache is cleared
        // with it.
        clearViewCache()

    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
