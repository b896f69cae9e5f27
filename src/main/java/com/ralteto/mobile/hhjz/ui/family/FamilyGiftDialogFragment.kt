/*
 * Shows a bottom-anchored dialog for sending a gift from either a gift tab or a backpack tab,
 * optionally to a chosen family member. The send button reads the current selection from the
 * activity-scoped ConversationViewModel and passes it to FamilyImViewModel.sendFamilyGift. The
 * result LiveData observed in initData either finishes the send (animation event, onSendSuccess,
 * GiftSentEvent, dismiss) or opens a tip dialog for the failure. The fields hasGift, hasPack and
 * isGiftPage together decide whether the target row is visible. initView registers with EventBus
 * and initData adds data-binding callbacks; onDestroy removes both.
 */
package com.ralteto.mobile.hhjz.ui.family

import app.crypto.changeVisible
import android.util.Log
import android.view.Gravity
import androidx.databinding.Observable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyGiftBinding
import com.ralteto.mobile.hhjz.event.ClickFamilyMemberEvent
import com.ralteto.mobile.hhjz.event.GiftSentEvent
import com.ralteto.mobile.hhjz.event.SendFamilyGiftEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyGiftPage
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.SendGift
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyGiftViewModel
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyImViewModel
import com.ralteto.mobile.hhjz.ui.live.bean.LiveGiftSend
import com.ralteto.mobile.hhjz.ui.live.fragment.LiveGiftTabFragment
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import luyao.util.ktx.ext.listener.onPageSelected
import org.greenrobot.eventbus.Subscribe

/**
 * An empty targetId means no recipient has been chosen yet. When giveUser is false, the target row
 * is hidden and sending needs no targetId. When canChangeTarget is false, tapping the target row
 * does nothing. onSendSuccess runs only after a successful send.
 */
class FamilyGiftDialogFragment(
    val familyId: String = "",
    val familyNo: String = "",
    var targetId: String = "",
    var targetName: String = "",
    val targetCpId: String = "",
    var targetCpName: String = "",
    val giveUser: Boolean = true,
    val dayType: Int = 0,
    val canChangeTarget: Boolean = true,
    val onSendSuccess: (FamilyMember?, IMGift.Gift) -> Unit
) : BaseDbDialogFragment<FragmentFamilyGiftBinding>() {

    /**
     * Scoped to this fragment, so only this dialog sees its send results; the two view models
     * below are shared at activity scope.
     */
    private val familyImViewModel: FamilyImViewModel by viewModels()

    private val familyGiftViewModel: FamilyGiftViewModel by activityViewModels()

    private val conversationViewModel: ConversationViewModel by activityViewModels()

    /**
     * Set by a member click event or by the lookup in initData, and passed to onSendSuccess as it
     * is, possibly null.
     */
    private var selectedMember: FamilyMember? = null

    /**
     * Captured when send is tapped so the result observer knows which gift went out; each tap
     * overwrites it, including with null.
     */
    private var selectedGift: IMGift.Gift? = null

    private val balanceCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // A null balance sets the text to null rather than keeping the old value.
            mDatabind.tvMoney.text = conversationViewModel.balance.get()?.toString()
        }
    }

    private val familyGiftPageCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Each update describes one page only, so only the matching flag changes and the other
            // page keeps its last value.
            val familyGiftPage: FamilyGiftPage? =
                familyGiftViewModel.familyGiftPage.get()
            if (familyGiftPage?.isGiftPage() == true) {
                hasGift = familyGiftPage.hasData
            }
            if (familyGiftPage?.isBackPack() == true) {
                hasPack = familyGiftPage.hasData
            }
            setTargetChangeVisible()
        }
    }

    // Tip dialogs are created on first use
    private val lowBalanceDialog by lazy(LazyThreadSafetyMode.NONE) {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("账户余额不足无法送出该礼物")
            setPositiveText("去充值", true)
            setNegativeText("取消", true)
        }
    }

    private val vipGiftDialog by lazy(LazyThreadSafetyMode.NONE) {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("该礼物是VIP专享礼物哦")
            setPositiveText("成为VIP", true)
            setNegativeText("取消", true)
        }
    }

    private val normalTips by lazy(LazyThreadSafetyMode.NONE) {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("")
            setPositiveText("好的", true)
            setNegativeText("取消", false)
        }
    }

    /**
     * Both stay false until the page callback reports data, so setTargetChangeVisible hides the
     * target row until then.
     */
    private var hasGift = false
    private var hasPack = false
    private var isGiftPage = true

    override fun getResId(): Int {
        return R.layout.fragment_family_gift
    }

    private fun initViewPager() {
        mDatabind.setTabTitles(listOf("送礼物", "背包"))
        // Order matters: index 0 must be the gift tab and index 1 the backpack, because isGiftPage
        // and the send button's currentItem check both treat index 0 as gifts.
        val fragments = listOf(
            LiveGiftTabFragment.newInstance(pageType = LiveGiftTabFragment.TYPE_GIFT),
            LiveGiftTabFragment.newInstance(pageType = LiveGiftTabFragment.TYPE_PACK),
        )
        val adapter = RecommendFragmentAdapter(childFragmentManager, fragments)
        mDatabind.viewPager.adapter = adapter

        // Page selection listener
        mDatabind.viewPager.onPageSelected {
            // Any position other than 0 counts as the backpack, so hasPack then controls the
            // target row.
            isGiftPage = it == 0
            setTargetChangeVisible()
            Log.d("giftPageChanged", "isGiftPage111:$isGiftPage")
        }
    }

    // The target row is only shown when the current page has items
    private fun setTargetChangeVisible() {
        // With giveUser false this does nothing, so the row stays hidden from the
        // changeVisible(giveUser) call in initView.
        if (giveUser) {
            if (isGiftPage) {
                mDatabind.giftTarget.changeVisible(hasGift)
            } else {
                mDatabind.giftTarget.changeVisible(hasPack)
            }
        }
    }

    /**
     * Builds the label as name, space, CP icon, space, cpName, and shows both avatars; headImg and
     * cpHead may be null.
     */
    private fun setTargetInfo(name: String, headImg: String?, cpHead: String?, cpName: String) {
        val span = VerticalImageSpan(
            requireContext(),
            R.drawable.ic_family_cp,
            VerticalImageSpan.ALIGN_CENTER
        )
        mDatabind.tvLabel.text = SpanBuilder()
            .append(name)
            .append(" ")
            .appendImage("", span)
            .append(" ")
            .append(cpName)
        mDatabind.ivHead.apply {
            changeVisible(true)
            setAvatars(headImg, cpHead)
        }
    }

    /**
     * Picking a member makes them the target and reloads page 1 of the gift list for that target
     * and dayType. Delivery depends on the EventBus registration in initView.
     */
    @Subscribe
    fun clickFamilyMemberEvent(event: ClickFamilyMemberEvent) {
        targetId = event.familyMember.userId
        selectedMember = event.familyMember
        targetName = event.familyMember.memberName
        targetCpName = event.familyMember.cpName
        setTargetInfo(
            event.familyMember.memberName,
            event.familyMember.memberHead,
            event.familyMember.cpAvatar,
            event.familyMember.cpName
        )
        conversationViewModel.getImGiftList(1, targetId, dayType)
    }

    override fun initView() {
        // Needed for clickFamilyMemberEvent to fire; onDestroy undoes it.
        EventBusHelper.registerIfNotRegistered(this)

        initViewPager()

        mDatabind.tvSend.click {
            // Only giveUser sends need a recipient; other sends skip this check.
            if (giveUser && targetId.isEmpty()) {
                ToastUtils.showShort("请选择送礼对象")
                return@click
            }
            // The selection comes from the visible tab. For example, on the backpack tab a gift
            // picked earlier on the gift tab is ignored and packSelectGift is used.
            val selectedGift = if (mDatabind.viewPager.currentItem == 0) {
                conversationViewModel.unPaySelectGift.get()
            } else {
                conversationViewModel.packSelectGift.get()
            }
            // Stored before the null check, so a failed tap also clears any earlier gift.
            this.selectedGift = selectedGift
            if (selectedGift == null) {
                ToastUtils.showShort("请先选择一个礼物")
                return@click
            }
            // The gift's free flag is passed along with the ids, so backpack and paid gifts go
            // through the same call.
            familyImViewModel.sendFamilyGift(
                familyId,
                targetId,
                targetCpId,
                selectedGift.giftId,
                giveUser,
                selectedGift.free,
                dayType,
            )
        }
        mDatabind.tvMoney.click {
            MyDDWalletActivity.start(requireContext())
        }
        mDatabind.giftTarget.click {
            if (!canChangeTarget) return@click
            // The final true argument is passed as given to the member screen; the pick comes back
            // as a ClickFamilyMemberEvent.
            FamilyMemberActivity.startActivity(requireContext(), familyId, familyNo, true)
        }
        mDatabind.giftTarget.changeVisible(giveUser)
        mDatabind.tvSugarStore.click {
            // After the store closes, the sugar count and page 1 of the gift list are refreshed
            // for the current target.
            SugarStoreDialogFragment {
                conversationViewModel.getSugarInfo()
                conversationViewModel.getImGiftList(1, targetId, dayType)
            }.show(childFragmentManager, "sugarStore")
        }
        mDatabind.tvChange.click {
            // Nothing happens until sugarInfo has loaded. A positive sugarCount asks to confirm
            // the exchange; otherwise a dialog explains and links to changeH5.
            conversationViewModel.sugarInfo.value?.let { sugarInfo ->
                if (sugarInfo.sugarCount > 0f) {
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage("预计可兑换${sugarInfo.toffeeCount}奶糖，确定兑换吗？")
                        setNegativeText("取消", true)
                        setPositiveText("确定", true)
                        setConfirmListener {
                            conversationViewModel.exchangeBySugar(sugarInfo)
                        }
                    }.show(childFragmentManager, "changeTips")
                } else {
                    TipDialogVertical().apply {
                        setTitle("提示")
                        setMessage("砂糖可以兑换成奶糖，你当前没有可兑换的砂糖哦，快去合成砂糖吧！")
                        setNegativeText("取消", true)
                        setPositiveText("如何获得砂糖", true)
                        setConfirmListener {
                            IntentHelper.handleScheme(requireContext(), sugarInfo.changeH5)
                        }
                    }.show(childFragmentManager, "changeTips")
                }

            }
        }
    }

    /**
     * Posts the data for the gift animation; the quantity is always 1.
     */
    private fun showGiftAnim(gift: IMGift.Gift, senderCpInfo: LiveGiftSend.SenderCPInfo?) {
        val userId = CurrentUser.getUserId().toString()
        val userName = CurrentUser.getCurrentUser().name
        // For member gifts the sender's CP name comes from the local member cache by the current
        // user's id; otherwise it comes from the server result's cpInfo.
        val senderCpName = if (giveUser) {
            HelperRegistry.getFamilyMemberHelper().getFamilyMember(userId)?.cpName ?: ""
        } else {
            senderCpInfo?.cpName ?: ""
        }
        val sendGift = SendGift(
            userId,
            userName,
            targetName,
            gift.giftName,
            1,
            gift.giftSvg!!,
            gift.giftImg,
            senderCpName,
            targetCpName
        )
        EventBusHelper.postEvent(SendFamilyGiftEvent(sendGift, giveUser))
    }

    /**
     * Removes the two callbacks added in initData; if they stayed, these activity-scoped
     * observables would keep calling into this dialog's binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        conversationViewModel.balance.removeOnPropertyChangedCallback(balanceCallback)
        familyGiftViewModel.familyGiftPage.removeOnPropertyChangedCallback(familyGiftPageCallback)
    }

    /**
     * Runs on every start, so sugar and the gift list are reloaded each time the dialog becomes
     * visible, using the current targetId.
     */
    override fun onStart() {
        super.onStart()
        conversationViewModel.getSugarInfo()
        conversationViewModel.getImGiftList(1, targetId, dayType)
    }

    override fun initData() {
        super.initData()
        // A preset target is looked up in the member cache; if it is missing, the label shows
        // blanks and selectedMember stays null.
        if (giveUser && targetId.isNotEmpty()) {
            val member = HelperRegistry.getFamilyMemberHelper().getFamilyMember(targetId)
            setTargetInfo(member?.memberName ?: "", member?.memberHead, member?.cpAvatar, member?.cpName ?: "")
            selectedMember = member
        }
        conversationViewModel.balance.addOnPropertyChangedCallback(balanceCallback)
        // Updates the display without refetching: a balance of 10 plus 5 exchanged toffee shows
        // 15, and the sugar count is shown as zero.
        conversationViewModel.exchangeSugar.observe(this) {
            val balance = conversationViewModel.balance.get() ?: 0f
            mDatabind.tvMoney.text = "${balance + it.toffeeCount}"
            mDatabind.tvSugar.text = "0.00"
        }
        conversationViewModel.sugarInfo.observe(this) {
            mDatabind.tvSugar.text = "${it.sugarCount}"
        }
        // Branches are checked in order, and only the first match applies. On success with no
        // captured gift nothing happens and the dialog stays open.
        familyImViewModel.getSendGift().observe(this) { send ->
            if (send.canSend()) {
                selectedGift?.let { gift ->
                    showGiftAnim(
                        gift,
                        send.cpInfo
                    )
                    onSendSuccess(selectedMember, gift)
                    EventBusHelper.postEvent(GiftSentEvent())
                    dismiss()
                }
            } else if (send.lowBalance()) {
                // Uses the server's message in place of the preset text, and sends the user to the
                // wallet on confirm.
                lowBalanceDialog.setMessage(send.msg)
                lowBalanceDialog.setConfirmListener {
                    MyDDWalletActivity.start(requireContext())
                }
                lowBalanceDialog.show(childFragmentManager, "lowBalanceDialog")
            } else if (send.isVipGift()) {
                // The confirm button opens the VIP screen with the argument 11 passed as given.
                vipGiftDialog.setMessage(send.msg)
                vipGiftDialog.setConfirmListener {
                    VIPServiceActivity.launch(requireContext(), 11)
                }
                vipGiftDialog.show(childFragmentManager, "vipGiftDialog")
            } else if (send.unauthorized()) {
                // Both identity cases open identityVerifyH5 and share the unauthorizedTips tag,
                // with different button text.
                TipDialog().apply {
                    setTitle("提示")
                    setMessage(send.msg)
                    setPositiveText("确定", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        IntentHelper.handleScheme(context, send.identityVerifyH5)
                    }
                }.show(childFragmentManager, "unauthorizedTips")
            } else if (send.isUnderAge()) {
                TipDialogVertical().apply {
                    setTitle("提示")
                    setMessage(send.msg)
                    setPositiveText("修改有误的实名信息", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        IntentHelper.handleScheme(context, send.identityVerifyH5)
                    }
                }.show(childFragmentManager, "unauthorizedTips")
            } else {
                // Any other result just shows the server message.
                normalTips.setMessage(send.msg)
                normalTips.show(childFragmentManager, "normalTips")
            }
        }
        familyGiftViewModel.familyGiftPage
            .addOnPropertyChangedCallback(familyGiftPageCallback)
    }

    /**
     * Together with the next two overrides this makes a 365dp panel at the bottom of the window
     * that a tap outside dismisses.
     */
    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowHeight(): Int {
        return DensityUtil.dpToPxApp(365f)
    }
}
