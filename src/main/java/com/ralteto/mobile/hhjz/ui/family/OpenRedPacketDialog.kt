/*
 * The dialog listens to two separate FamilyImViewModel streams. initData starts the packet info
 * request and fills in the sender's avatar, name and greeting from it. The open request starts
 * only from a tap, and its result hides the open button and shows either the amount or the empty
 * message.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.view.View
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogOpenRedPacketBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyImViewModel

/**
 * 家庭IM - 拆红包弹窗
 *
 * 显示发红包的成员与祝福（[FamilyImViewModel.getRedPacketInfo]），点"开"调用 [FamilyImViewModel.openRedPacket]，
 * 显示抢到的奶糖数或已被抢完；底部"查看领取详情"关闭弹窗并回调 [onDetail]。
 */
class OpenRedPacketDialog(
    val familyId: String,
    val familyNo: String,
    val redPacketId: String,
    val onDetail: () -> Unit
) : BaseDbDialogFragment<DialogOpenRedPacketBinding>() {

    private val mViewModel: FamilyImViewModel by viewModels()

    override fun getResId() = R.layout.dialog_open_red_packet

    override fun initView() {
        mDatabind.imgClose.clickWithTrigger { dismiss() }
        // The open button is hidden only once an open result arrives, not on the tap itself.
        mDatabind.imgOpen.clickWithTrigger { mViewModel.openRedPacket(familyId, familyNo, redPacketId) }
        mDatabind.redBottom.clickWithTrigger {
            dismiss()
            onDetail()
        }
    }

    override fun initData() {
        // The request starts before the observer is attached; LiveData still hands its latest
        // value to an observer added later.
        mViewModel.getRedPacketInfo(redPacketId)
        mViewModel.getRedPacketInfo().observe(this) {
            mDatabind.imgRoleAvatar.setData(it.userHead, "", "")
            mDatabind.tvRoleName.text = "${it.userName}的红包"
            mDatabind.tvRedDesc.text = it.desc
        }
        mViewModel.getOpenRedPacket().observe(this) {
            mDatabind.imgOpen.visibility = View.GONE
            if (it.hasMoney()) {
                mDatabind.tvMoney.text = it.money
                mDatabind.moneyView.visibility = View.VISIBLE
            } else {
                // An empty packet puts the server's message in the greeting's text view, replacing
                // the greeting.
                mDatabind.tvRedDesc.text = it.noMoneyDesc
            }
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean = true
}
