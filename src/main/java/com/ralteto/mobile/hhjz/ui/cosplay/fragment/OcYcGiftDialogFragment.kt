/*
 * Shows the gift and backpack tabs in a bottom sheet and loads the gift list for the receiving
 * user. On send it checks that a sender identity and a gift are chosen, then asks for
 * confirmation, and GiftSendConfirmListener takes over from there. The server's answer comes back
 * on cpViewModel.giftSent, where initData re-enables the send button and then either reports
 * success and closes, or points the user to the wallet, the VIP page or a toast. The picked gifts
 * are read from the activity-scoped conversationViewModel, not from the pages.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentOcYcGiftBinding
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SendGiftParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog
import com.ralteto.mobile.hhjz.ui.live.fragment.LiveGiftTabFragment
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils

/**
 * Sending a gift to an OC, a YC or a CP: the user picks which of their identities sends it
 * (onSelectCp hears the pick) and a gift from the gifts or the backpack; onSendSuccess hears the
 * sender and the gift once the server took it.
 */
class OcYcGiftDialogFragment(
    val sendGiftParam: SendGiftParam,
    private val onSelectCp: (FriendCp?) -> Unit = {},
    private val onSendSuccess: (FriendCp?, IMGift.Gift) -> Unit = { _, _ -> }
) : BaseDbDialogFragment<FragmentOcYcGiftBinding>() {

    // Scoped to the host activity, so its gift list and its two selected-gift fields outlive this
    // dialog and are the same instance other fragments of that activity get.
    val conversationViewModel: ConversationViewModel by activityViewModels()
    // Scoped to this dialog, so its giftSent answers reach only the observer set up in initData.
    val cpViewModel: OcYcCpViewModel by viewModels()

    // The sending identity; send refuses to go on while it is null.
    var selectedFriend: FriendCp? = null
    // Set from the current tab on each send, so the giftSent observer reports the gift chosen at
    // the last send tap.
    var selectedGift: IMGift.Gift? = null

    override fun getResId() = R.layout.fragment_oc_yc_gift

    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM

    override fun initView() {
        // Tab order matters: send treats page 0 as paid gifts and any other page as the backpack.
        binding.setTabTitles(listOf("送礼物", "背包"))
        val pages: List<BaseFragment> = listOf(LiveGiftTabFragment.newInstance(pageType = LiveGiftTabFragment.TYPE_GIFT), LiveGiftTabFragment.newInstance(pageType = LiveGiftTabFragment.TYPE_PACK))
        binding.viewPager.adapter = RecommendFragmentAdapter(childFragmentManager, pages)
        // Tapping either the avatar or the name opens the sender picker.
        ViewClickUtils.click(binding.avatar) { selectSender() }
        ViewClickUtils.click(binding.nameText) { selectSender() }
        ViewClickUtils.click(binding.moneyText) { MyDDWalletActivity.start(requireContext()) }
        ViewClickUtils.click(binding.sendText) { send() }
    }

    override fun initData() {
        // Loads the gift list for the receiving user, with 1 as the first argument.
        conversationViewModel.getImGiftList(1, sendGiftParam.targetUserId)
        // The button is re-enabled on every answer, before the gift check. The branches are tried
        // in order, so an answer that allows sending wins over the balance and VIP checks.
        cpViewModel.giftSent.observe(this) { send ->
            binding.sendText.isEnabled = true
            // With no recorded gift the answer is dropped, but only after the button is back on.
            val gift = selectedGift ?: return@observe
            when {
                send.canSend() -> {
                    onSendSuccess(selectedFriend, gift)
                    dismiss()
                }
                // Too little balance: confirming the tip opens the wallet.
                send.lowBalance() -> insufficientBalanceTipProvider().apply {
                    setConfirmListener { MyDDWalletActivity.start(requireContext()) }
                }.show(childFragmentManager, "lowBalance")
                // A VIP-only gift: confirming opens the VIP service page, passing 11.
                send.isVipGift() -> vipGiftTipProvider().apply {
                    setConfirmListener { VIPServiceActivity.launch(requireContext(), 11) }
                }.show(childFragmentManager, "vipGift")
                else -> ToastUtils.show(send.msg)
            }
        }
    }

    /** which of the user's identities sends the gift, picked among those that can be the target's CP */
    private fun selectSender() {
        // Only the target's OC id and type are filled in; both strings in between are left empty.
        val target = TargetParam(sendGiftParam.targetOcId, "", "", sendGiftParam.targetType)
        // The picked identity goes first to CpSelectedCallback, then to the caller's onSelectCp.
        SelectCosDialog("选择送礼身份", false, target, { cp ->
            CpSelectedCallback(this).invoke(cp)
            onSelectCp(cp)
        }).show(childFragmentManager, "selectSender")
    }

    // Shows a sender's name and avatar, with the default avatar as placeholder.
    fun showFriendInfo(name: String, head: String) {
        binding.nameText.text = name
        ImageLoaderManager.withContext(requireContext())
            .loadUrl(head)
            .setPlaceholderResId(R.drawable.default_avatar)
            .into(binding.avatar)
    }

    private fun send() {
        if (selectedFriend == null) {
            ToastUtils.show("请先选择送礼身份")
            return
        }
        // Page 0 reads the paid selection and page 1 the backpack one. On the backpack tab,
        // packSelectGift is used even if a paid gift is also selected.
        selectedGift = if (binding.viewPager.currentItem == 0) {
            conversationViewModel.unPaySelectGift.get()
        } else {
            conversationViewModel.packSelectGift.get()
        }
        if (selectedGift == null) {
            ToastUtils.show("请先选择一个礼物")
            return
        }
        TipDialog().apply {
            setTitle("提示")
            // The gift name falls back to 礼物 when it is null.
            setMessage("确定要送出${selectedGift?.giftName ?: "礼物"}吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
            // The listener gets this dialog, whose selectedFriend and selectedGift are public.
            setConfirmListener(GiftSendConfirmListener(this@OcYcGiftDialogFragment))
        }.show(childFragmentManager, "sendConfirm")
    }
}
