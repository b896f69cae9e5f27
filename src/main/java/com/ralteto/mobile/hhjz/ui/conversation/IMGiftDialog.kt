/*
 * A bottom dialog that lets the user pick a gift from one of two tabs and send it to a private or
 * group conversation target, then reports the server's verdict. The send button reads the current
 * tab's selection from the activity-scoped ConversationViewModel and asks it to send. The result
 * comes back through sendGiftData. On success the dialog plays an animation, sends a GiftMessage
 * through RongIMHelper, syncs a text record and closes; on refusal it shows a TipDialogVertical
 * chosen by the refusal flags. The balance label follows the view model's balance through a
 * callback added in initView and removed in onDestroyView.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.databinding.Observable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.IMGiftSendEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.conversation.bean.CosplayExtra
import com.ralteto.mobile.hhjz.ui.conversation.bean.GiftMessage
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.live.bean.CosplayBean
import com.ralteto.mobile.hhjz.ui.live.fragment.LiveGiftTabFragment
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushSettingViewModel
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.ui.role.widget.StyledTitleView
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import io.rong.imlib.model.Conversation
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * userId must be a numeric string, because initViewPager calls toInt on it and a non-numeric value
 * throws NumberFormatException. isPrivate picks the Rong conversation type and which sync call
 * runs. starKey and starValue are passed straight to sendGift, and cosplayBean is read only for
 * private chats.
 */
class IMGiftDialog(
    private val targetId: String?,
    val userId: String = "0",
    val isPrivate: Boolean = true,
    val starKey: String = "",
    val starValue: String = "",
    var cosplayBean: CosplayBean? = null) : BaseDialogFragment() {

    /**
     * Scoped to the hosting activity, so the balance, the per-tab selections and sendGiftData are
     * shared with whatever else in that activity uses this view model.
     */
    private val conversationViewModel by activityViewModels<ConversationViewModel>()

    /**
     * Both view models are set in initView from the activity's provider, so they can only be used
     * after initView has run.
     */
    private lateinit var postViewModel: ConsumerIMViewModel
    private lateinit var pushSettingViewModel: PushSettingViewModel

    private lateinit var viewPager: ViewPager
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var tvMoney: TextView
    private lateinit var tvSend: TextView
    private var selectGift: IMGift.Gift? = null
    /**
     * Kept so onDestroyView can unregister it; otherwise the activity-scoped balance would keep
     * referencing this dialog's views after they are destroyed.
     */
    private var balanceCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * Empty unless the caller sets it; passed to sendGift and to the group-chat sync.
     */
    var orderId = ""

    private val lowBalanceDialog by lazy {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("账户余额不足无法送出该礼物")
            setPositiveText("去充值", true)
            setNegativeText("取消", true)
        }
    }

    private val vipGiftDialog by lazy {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("该礼物是VIP专享礼物哦")
            setPositiveText("成为VIP", true)
            setNegativeText("取消", true)
        }
    }

    override fun getResourcesId(): Int = R.layout.dialog_im_gift_list

    /**
     * Fixed dialog height of 350dp, converted to pixels.
     */
    override fun getHeight(): Int = DensityUtil.dpToPxApp(350f)

    /**
     * magicIndicator and viewPager must be assigned before initViewPager runs, because it binds
     * and configures them.
     */
    override fun initView(view: View) {
        postViewModel = ViewModelProvider(requireActivity()).get(ConsumerIMViewModel::class.java)
        pushSettingViewModel =
            ViewModelProvider(requireActivity()).get(PushSettingViewModel::class.java)
        magicIndicator = view.findViewById(R.id.magicIndicator)
        viewPager = view.findViewById(R.id.viewPager)
        tvMoney = view.findViewById(R.id.tv_money)
        tvSend = view.findViewById(R.id.tv_send)
        initViewPager()
        // The callback fires only on later changes and does not set the current value here, so
        // tvMoney keeps its layout text until balance changes.
        balanceCallback = object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
                var balance = conversationViewModel.balance.get()
                Log.d("userEnergyPoint", "balance:${balance?.toString()}")
                tvMoney.text = conversationViewModel.balance.get()?.toString()
            }
        }.also { conversationViewModel.balance.addOnPropertyChangedCallback(it) }

        tvSend.clickWithTrigger {
            // Page 0 is the gift tab and any other page is the backpack tab, matching the fragment
            // order in initViewPager. Each tab keeps its own selection field.
            selectGift = if (viewPager.currentItem == 0) {
                conversationViewModel.unPaySelectGift.get()
            } else {
                conversationViewModel.packSelectGift.get()
            }
            Log.d("IMGiftDialog", "tvSend:$selectGift")
            if (selectGift == null) {
                ToastUtils.show("请先选择一个礼物")
            } else {
                // selectGift is a mutable property, so it is read again with !! after the null
                // check instead of being smart-cast.
                sendGift(selectGift!!)
            }
        }

        tvMoney.clickWithTrigger {
            MyDDWalletActivity.start(requireContext())
        }

        // Each emission pairs the server result (sendGift) with the gift. If canSendGift is false,
        // the first matching flag decides the tip, checked in this order: isLowBalance, isVip,
        // unauthorized(), isUnderAge, then a generic message.
        conversationViewModel.sendGiftData.observe(this) {
            if (it.sendGift.canSendGift()) {
                EventBusHelper.postEvent(IMGiftSendEvent())
                val giftAnimDialog =
                    GiftAnimDialog(it.gift.giftImg, it.gift.giftSvg)
                // Shown on the parent manager rather than childFragmentManager, so it is not tied
                // to this dialog, which dismisses itself a few lines below.
                giftAnimDialog.show(parentFragmentManager, "giftAnimDialog")
                //融云发送礼物消息
                val mgs = GiftMessage.obtain(it.gift.giftId,
                it.gift.giftImg,it.gift.giftSvg,it.gift.giftName,it.gift.giftPrice,it.gift.unit,it.gift.type)
                // A cosplay extra is attached only in private chats when a cosplayBean exists and
                // is not the current user's own. It is serialized as JSON into the message's extra
                // field.
                if(isPrivate){
                    cosplayBean?.let { cosplay ->
                        if (cosplay.isMySelf.not()) {
                            val bgResource = if (cosplay.isMySelf) {
                                R.drawable.shape_im_group_right
                            } else {
                                R.drawable.shape_im_cos_right
                            }
                            val requestEnZhu = CosplayExtra(
                                cosplay.id ?: "",
                                cosplay.headImg,
                                bgResource,
                                cosplay.getRealCosName(),
                                CurrentUser.getCurrentUser().getName()
                            )
                            mgs.extra = JsonUtils.toJson(requestEnZhu)
                        }
                    }
                }
                // The push text embeds the current user's nickname. The callback ignores its
                // argument and records a text copy of the gift: syncImMessage for private chats,
                // or syncVirtualMessage with orderId and targetId (empty if null) for groups.
                RongIMHelper.sendMessage(targetId,null,"[聊天陪伴]@${CurrentUser.getCurrentUser().nick}给你发了一条消息",
                    null,mgs, if(isPrivate)Conversation.ConversationType.PRIVATE else Conversation.ConversationType.GROUP){ _ ->
                    if(isPrivate){
                        pushSettingViewModel.syncImMessage(userId,
                            "", "送了一个[" + it.gift.giftName + "]")
                    }else{
                        postViewModel.syncVirtualMessage(userId, "送了一个[" + it.gift.giftName + "]",orderId,
                            targetId ?: ""
                        )
                    }
                }
                // dismiss runs right after sendMessage is called, not inside its callback. The
                // callback therefore touches only the activity-scoped view models and no views of
                // this dialog.
                dismiss()
            } else {
                // Low balance: uses the server's reasonMsg, or a default text when it is empty.
                // Confirming opens the wallet using the tip dialog's own context.
                if (it.sendGift.isLowBalance) {
                    TipDialogVertical().let { dilaog ->
                        dilaog.setTitle("提示")
                        dilaog.setMessage(if (it.sendGift.reasonMsg.isEmpty()) "你的奶糖余额不足，快去充值吧" else it.sendGift.reasonMsg)
                        dilaog.setPositiveText("去充值", true)
                        dilaog.setNegativeText("取消", true)
                        dilaog.setConfirmListener {
                            MyDDWalletActivity.start(dilaog.requireContext())
                        }
                        dilaog
                    }.also { dilaog ->
                        dilaog.show(childFragmentManager, "lowBalanceDialog")
                    }
                } else if (it.sendGift.isVip) {
                    // VIP-only gift: same fallback rule for the message. Confirming opens
                    // VIPServiceActivity.
                    TipDialogVertical().let { dilaog ->
                        dilaog.setTitle("提示")
                        dilaog.setMessage(if (it.sendGift.reasonMsg.isEmpty()) "该礼物是VIP专享礼物哦" else it.sendGift.reasonMsg)
                        dilaog.setPositiveText("成为VIP", true)
                        dilaog.setNegativeText("取消", true)
                        dilaog.setConfirmListener {
                            VIPServiceActivity.launch(dilaog.requireContext(),11)
                        }
                        dilaog
                    }.also { dilaog ->
                        dilaog.show(childFragmentManager, "vipGiftDialog")
                    }
                } else if(it.sendGift.unauthorized()){
                    // Unauthorized: confirming hands identityVerifyH5 from the response to
                    // IntentHelper.handleScheme.
                    TipDialogVertical().let { dilaog ->
                        dilaog.setTitle("提示")
                        dilaog.setMessage(if (it.sendGift.reasonMsg.isEmpty()) "送礼功能仅对满18周岁以上的用户开放，请认证你的个人信息后再继续使用此服务吧！" else it.sendGift.reasonMsg)
                        dilaog.setPositiveText("确定", true)
                        dilaog.setNegativeText("取消", true)
                        dilaog.setConfirmListener { _ ->
                            IntentHelper.handleScheme(dilaog.context,it.sendGift.identityVerifyH5)
                        }
                        dilaog
                    }.also { dilaog ->
                        dilaog.show(childFragmentManager, "vipGiftDialog")
                    }
                }else if (it.sendGift.isUnderAge) {
                    // Under age: shows reasonMsg as it is, with no fallback text, and confirming
                    // opens the same identityVerifyH5 scheme.
                    TipDialogVertical().let { dilaog ->
                        dilaog.setTitle("提示")
                        dilaog.setMessage(it.sendGift.reasonMsg)
                        dilaog.setPositiveText("修改有误的实名信息", true)
                        dilaog.setNegativeText("取消", true)
                        dilaog.setConfirmListener { _ ->
                            IntentHelper.handleScheme(dilaog.context,it.sendGift.identityVerifyH5)
                        }
                        dilaog
                    }.also { dilaog ->
                        dilaog.show(childFragmentManager, "underAgeTips")
                    }

                } else {
                    // Any other refusal shows only reasonMsg and sets no confirm listener.
                    TipDialogVertical().let { dilaog ->
                        dilaog.setTitle("提示")
                        dilaog.setMessage(it.sendGift.reasonMsg)
                        dilaog.setPositiveText("我知道了", true)
                        dilaog.setNegativeText("取消", false)
                        dilaog
                    }.also { dilaog ->
                        dilaog.show(childFragmentManager, "underAgeTips")
                    }
                }
            }
        }
    }

    private fun initViewPager() {
        // The title order must match the fragment order below and the page-0 check in the send
        // handler.
        val titles = arrayOf("送礼物", "背包")
        val commonNavigator =
            CommonNavigator(requireContext())
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY with lineWidth gives a fixed 16dp underline whatever the title
                // width is.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY

                indicator.lineHeight = DensityUtil.dpToPxApp(4f).toFloat()
                indicator.lineWidth = DensityUtil.dpToPxApp(16f).toFloat()
                indicator.roundRadius = DensityUtil.dpToPxApp(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ffaf16"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = StyledTitleView(context)
                titleView.normalColor = Color.parseColor("#BEB4B4")
                titleView.selectedColor = Color.parseColor("#FFFFFF")
                titleView.setSelectedTextBold(true)
                titleView.setNormalTextBold(false)
                titleView.text = titles[index]
                titleView.textSize = 15f
                // Tapping a title switches the page. ViewPagerHelper.bind below carries page
                // scrolls back to the indicator.
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }
        }

        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // Both tabs use the same LiveGiftTabFragment type and the same parsed userId. The second
        // argument, 0 or 1, tells them apart.
        val adapter = RecommendFragmentAdapter(
            childFragmentManager, listOf(
                LiveGiftTabFragment.newInstance(userId.toInt(), 0),
                LiveGiftTabFragment.newInstance(userId.toInt(), 1)
            )
        )
        viewPager.adapter = adapter
    }

    /**
     * Only starts the request; the outcome arrives asynchronously through the sendGiftData
     * observer in initView.
     */
    private fun sendGift(gift: IMGift.Gift) {
        Log.d("LiveGiftDialogFragment", "gift:$gift")
        conversationViewModel.sendGift(userId, gift,orderId,starKey,starValue)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the user comes back from the wallet or VIP screens
        // opened by the tips.
        conversationViewModel.getImGiftList(1, userId)
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView so the callback cannot write to tvMoney after
        // the view is gone.
        balanceCallback?.let { conversationViewModel.balance.removeOnPropertyChangedCallback(it) }
        balanceCallback = null
        super.onDestroyView()
    }
}
