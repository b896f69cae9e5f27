/*
 * Collects a red-packet count and a total amount, checks them locally, and asks the view model to
 * send the packet. The view model's send-result LiveData then either passes the result to onSend
 * and closes the dialog, or opens one of several tip dialogs. The balance label is loaded when the
 * dialog opens and reloaded on EventBus payment and charge events, so the registration in initView
 * must be paired with the unregister in onDestroy. Outside touches reach the windows behind, while
 * the decor view listener uses them to hide the keyboard or to close the dialog.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogFamillySendRedPacketBinding
import com.ralteto.mobile.hhjz.event.ProfitChargeEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyRedPacket
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketMoney
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyImViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * 家庭IM - 发红包弹窗
 *
 * 输入个数/总金额后调用 [FamilyImViewModel.sendRedPacket]，成功后通过 [onSend]
 * 回调出 [FamilyRedPacket]。
 *
 * 错误场景处理：
 * - 账户余额不足 → 充值提示弹窗，点击"去充值"跳转 [MyDDWalletActivity]
 *
 * @param familyId 家庭ID。
 * @param familyNo 家庭编号。
 * @param onSend   发红包成功后的回调，参数为服务端返回的红包实体。
 */
class SendRedPacketDialog(
    val familyId: String,
    val familyNo: String,
    val onSend: (FamilyRedPacket?) -> Unit
) : BaseDbDialogFragment<DialogFamillySendRedPacketBinding>() {

    /**
     * viewModels() scopes the view model to this fragment, so each dialog instance has its own
     * balance and send-result streams.
     */
    private val mViewModel: FamilyImViewModel by viewModels()

    /**
     * 充值提示弹窗（配置一次多次复用）
     */
    private val lowBalanceTips = lazy {
        // The property holds the Lazy object itself, so callers read .value; the same TipDialog is
        // built once and reused for every later failure of the same kind.
        TipDialog().apply {
            setTitle("提示")
            setMessage("你的奶糖余额不足")
            setNegativeText("取消", true)
            setPositiveText("去充值", true)
        }
    }

    /**
     * 红包个数上限提示弹窗（配置一次多次复用）
     */
    private val limitCountTips = lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("最多只能发送50个红包哦")
            setNegativeText("", false)
            setPositiveText("好的", true)
        }
    }

    /**
     * 发红包金额下限提示弹窗（配置一次多次复用）
     */
    private val lowMoneyTips = lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("红包金额需设置大于红包个数的数字哦")
            setNegativeText("", false)
            setPositiveText("好的", true)
        }
    }

    /**
     * 发红包实名限制提示弹窗（配置一次多次复用）
     */
    private val unAuthenticationTips = lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("发红包功能仅对满18岁以上的用户开放，请认证你的个人信息后再继续使用此服务吧！")
            setNegativeText("取消", true)
            setPositiveText("好的", true)
        }
    }

    override fun getResId() = R.layout.dialog_familly_send_red_packet

    /**
     * Leaves a 50dp margin on each side: on a 1080px-wide screen at density 3 this is 1080 - 150 *
     * 2 = 780px.
     */
    override fun setWindowWidth() = ScreenUtils2.getScreenWidth() - DensityUtils.dp2px(50f) * 2

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        // NOT_TOUCH_MODAL lets touches outside the dialog pass through to the windows behind it;
        // together with WATCH_OUTSIDE_TOUCH below, the window still gets an ACTION_OUTSIDE event
        // for them.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        )
        // 拦截点击弹窗外部位置
        dialog?.window?.decorView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // This runs for every touch delivered to the decor view, not only for outside
                // touches.
                Log.d("SendRedPacketDialog", "setOnCancelListener")
                // On an outside touch, a visible keyboard is hidden and the dialog stays open;
                // only a touch with the keyboard already closed dismisses it. Returning true
                // consumes the outside event, and all other events return false so normal handling
                // continues.
                if (event != null && event.action == MotionEvent.ACTION_OUTSIDE) {
                    if (KeyboardUtils.isKeyboardShowing(requireActivity())){
                        // 隐藏软键盘
                        KeyboardUtils.hideKeyboard(mDatabind.etRedCount)
                    } else {
                        dismiss()
                    }
                    return true
                }
                return false
            }

        })

        mDatabind.closeIcon.clickWithTrigger {
            dismiss()
        }
        mDatabind.tvGoCharge.clickWithTrigger {
            MyDDWalletActivity.start(requireContext())
        }
        mDatabind.tvSubtitle.clickWithTrigger {
            //发送红包
            val redCount = mDatabind.etRedCount.text.trim().toString()
            val redMoney = mDatabind.etRedMoney.text.trim().toString()
            // The checks run in this order: empty count, empty amount, then zero. Only zero is
            // rejected here; the 50-packet cap and the rule that the amount must exceed the count
            // come back as flags on the send result.
            if (redCount.isEmpty()){
                ToastUtils.show("请输入红包个数")
                return@clickWithTrigger
            }
            if (redMoney.isEmpty()){
                ToastUtils.show("请输入奶糖个数")
                return@clickWithTrigger
            }
            if (redCount.toInt() == 0 || redMoney.toInt() == 0){
                ToastUtils.show("红包个数或总奶糖数需输入大于1的整数")
                return@clickWithTrigger
            }
            // The trimmed strings are passed as they are, and the outcome arrives through the
            // getSendRedPacket observer in initData.
            mViewModel.sendRedPacket(familyId, familyNo,redCount,redMoney)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with registerIfNotRegistered in initView, so the subscribers below stop
        // receiving events once the fragment is destroyed.
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onPayResult(event: PayStatusEvent) {
        if (event.isSuccess) {
            //支付成功，刷新余额
            //延迟3秒后刷新余额
            lifecycleScope.launch {
                // After a successful payment the balance reload waits 3000 ms. Because it runs in
                // lifecycleScope, destroying the fragment first cancels the reload; failed
                // payments are ignored.
                delay(3000)
                mViewModel.getMyBalance()
                Log.d("SendRedPacketDialog","PayStatusEvent")
            }
        }
    }

    /**
     * Any ProfitChargeEvent reloads the balance at once, with no delay.
     */
    @Subscribe
    fun profitChargeEvent(event: ProfitChargeEvent) {
        //刷新余额
        mViewModel.getMyBalance()
    }

    override fun initData() {
        // 进入弹窗即拉取一次最新余额
        mViewModel.getMyBalance()
        mDatabind.redPacketMoney = RedPacketMoney()
        // observe(this) ties the observers to the fragment's lifecycle, and the label is rewritten
        // on every balance emission.
        mViewModel.getBalanceWrapper().observe(this) {
            mDatabind.myBalance.text = "你的奶糖余额: ${it.balance}"
        }
        mViewModel.getSendRedPacket().observe(this) {
            // Only the first matching flag is handled, so success wins over every error flag; a
            // result with none of the flags set falls through to the generic tip that shows its
            // msg.
            if (it.isSuccess){
                onSend(it)
                dismiss()
            } else if (it.isLowBalance) {
                //余额不足
                lowBalanceTips.value.setConfirmListener {
                    //跳转充值页
                    MyDDWalletActivity.start(requireContext())
                }
                // The confirm listener is set again before each show, so the reused dialog always
                // opens the wallet screen from the current context.
                lowBalanceTips.value.show(childFragmentManager,"lowBalanceTips")
            } else if (it.isLimitCount){
                limitCountTips.value.show(childFragmentManager,"limitCountTips")
            }else if (it.isLowMoney){
                lowMoneyTips.value.show(childFragmentManager,"lowMoneyTips")
            }else if (it.isUnAuthentication){
                unAuthenticationTips.value.setConfirmListener { _ ->
                    IntentHelper.handleScheme(requireContext(), it.identityVerifyH5)
                }
                // The confirm listener captures this result's identityVerifyH5, so each show opens
                // the link from the latest failure.
                unAuthenticationTips.value.show(childFragmentManager,"unAuthenticationTips")
            }else if (it.isUnderAge){
                // Unlike the cached tips, a new vertical dialog is created for each under-age
                // result, and its confirm action uses the dialog's own context to open the
                // verification link.
                val dialog = TipDialogVertical()
                dialog.setTitle("提示")
                dialog.setMessage(it.msg)
                dialog.setNegativeText("取消", true)
                dialog.setPositiveText("修改有误的实名信息", true)
                dialog.setConfirmListener { _ ->
                    IntentHelper.handleScheme(dialog.requireContext(), it.identityVerifyH5)
                }
                dialog.show(childFragmentManager,"otherTips")
            }else{
                // This is the fallback for any unrecognised failure: a one-button tip that shows
                // the message from the result.
                val dialog = TipDialog()
                dialog.setTitle("提示")
                dialog.setMessage(it.msg)
                dialog.setNegativeText("", false)
                dialog.setPositiveText("我知道了", true)
                dialog.show(childFragmentManager,"otherTips")
            }
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean = true

}
