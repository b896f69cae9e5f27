/*
 * Lets the user choose whether uploaded emoticons are public or visible only to themselves. The
 * choice goes to the caller through action as 0 or 1, and the dialog then closes. The private
 * option is gated on VIP: a non-VIP user gets a tip dialog whose confirm button opens the VIP
 * service screen. initView registers with the event bus, reads the VIP flag and wires the clicks,
 * and onDestroy unregisters. initData asks for the added count for starId and rewrites the
 * description each time it arrives, as does every MemberStatusEvent.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity

import org.greenrobot.eventbus.Subscribe

class EmoticonPublicDialog(val starId: String, val action: ((Int) -> Unit)) : BaseDialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the star and the action are gone then, so onCreate closes it.
    constructor() : this("", {})

    private var isVip: Boolean = false
    private val emoticonViewModel by lazy { ViewModelProvider(this).get(EmoticonViewModel::class.java) }
    private val outTipsDialog by lazy { TipDialog().apply {
        setTitle("提示")
        setMessage("上传仅自己使用的图片为VIP特权哦，升级VIP后即可上传100张！")
        setNegativeText("取消", true)
        setPositiveText("升级vip", true)
    } }
    private val vipTipsDialog by lazy { TipDialog().apply {
        setTitle("提示")
        // The message is built once, on first access, from the count at that moment: a count of 30
        // gives 70 remaining, and later count updates never change it.
        setMessage("超出可上传的图片数量（仅自己使用类图片还可上传${100 - emoticonAddedCount}张）")
        setNegativeText("取消", false)
        setPositiveText("好的", true)
    } }

    // 0 公共表情 1 仅自己
    private lateinit var publicSelect: View
    private lateinit var privateSelect: View
    private lateinit var tvAddedDesc: TextView
    /**
     * Stays 0 until the view model's first emission for starId.
     */
    private var emoticonAddedCount: Int = 0
    var uploadType: Int = 0
    /**
     * Read only in onStart: 0 shows the public tick, and any other value shows the private tick.
     */
    var selectedCount: Int = 0

    override fun getResourcesId(): Int {
        return R.layout.dialog_emoticon_public
    }

    override fun initData() {
        super.initData()
        emoticonViewModel.loadEmoticonAddedCount(starId)
        emoticonViewModel.emoticonAddedCount.observe(this) {
            emoticonAddedCount = it.count
            setEmoticonAddedDesc(isVip)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Relies on initView having assigned both tick views, since reading an unassigned lateinit
        // field throws.
        if (selectedCount == 0) {
            publicSelect.visibility = View.VISIBLE
            privateSelect.visibility = View.GONE
        } else {
            publicSelect.visibility = View.GONE
            privateSelect.visibility = View.VISIBLE
        }
    }

    /**
     * The count appears only for VIP users, so a count of 30 reads as 30/100. Non-VIP users see
     * the upgrade hint whatever the count.
     */
    private fun setEmoticonAddedDesc(isVip: Boolean) {
        if (isVip) {
            tvAddedDesc.text = "上传后仅自己使用($emoticonAddedCount/100）"
        } else {
            tvAddedDesc.text = "上传后仅自己使用(开通VIP后可上传100张）"
        }
    }

    override fun initView(decorView: View?) {
        EventBusHelper.registerIfNotRegistered(this)
        // Registration happens before this early return so that onDestroy always has a matching
        // unregister.
        decorView ?: return
        isVip = CurrentUser.isVip2()
        val publicView = decorView.findViewById<View>(R.id.publicView)
        val privateView =  decorView.findViewById<View>(R.id.privateView)
        publicSelect = decorView.findViewById(R.id.publicSelect)
        privateSelect = decorView.findViewById(R.id.privateSelect)
        tvAddedDesc = decorView.findViewById(R.id.tvAddedDesc)
        setEmoticonAddedDesc(isVip)
        publicView.clickWithTrigger {
            publicSelect.visibility = View.VISIBLE
            privateSelect.visibility = View.GONE
            action(0)
            dismiss()
        }
        privateView.clickWithTrigger {
            // Read at click time, so a status event received while the dialog is open unlocks the
            // private option at once.
            if (isVip) {
                publicSelect.visibility = View.GONE
                privateSelect.visibility = View.VISIBLE
                action(1)
                dismiss()
            } else {
                outTipsDialog.apply {
                    setConfirmListener {
                        VIPServiceActivity.launch(requireContext(), 12, starId)
                    }
                }.show(childFragmentManager, "tipsDialog")
            }
        }
    }

    @Subscribe
    fun vipServiceStatusEvent(event: MemberStatusEvent) {
        // The event's changed flag is taken directly as the new VIP state.
        isVip = event.isStatusChanged
        setEmoticonAddedDesc(event.isStatusChanged)
    }

}
