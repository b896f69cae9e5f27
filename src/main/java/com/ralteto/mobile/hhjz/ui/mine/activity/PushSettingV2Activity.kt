/*
 * Builds a message-reminder settings screen with two parts: a list of switches from the view model
 * drawn as rows, and a separate push toggle shown only for one app-market channel. mainLogic
 * requests the list and observes it, and each emission rebuilds the rows through addView. A row
 * click goes through initSwitch to the like-push path or to openOrCloseSwitch, which flips the
 * button at once and sends one key/value pair to the view model. Results return through
 * updateSwitchData, which replaces the matching entry, then updates IM notification status,
 * refetches the list or shows a tip. switchList is shared state that click handlers read by row
 * index, so its order must match the rows.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.bean.SwitchListWrapper.SwitchBean
import com.ralteto.mobile.hhjz.ui.mine.presenter.PushSettingViewModel
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ManifestValueUtil
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton
import com.umeng.message.IUmengCallback
import com.umeng.message.PushAgent
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.activity_push_setting_v2.*

/**
 *
 * 更多消息设置页
 */
class PushSettingV2Activity : BaseActivity() {

    // Created lazily on first access and scoped to this activity through ViewModelProvider(this).
    private val pushSettingViewModel: PushSettingViewModel by lazy {
        ViewModelProvider(this).get(PushSettingViewModel::class.java)
    }
    // Holds the latest list from switchListData. Row click handlers look entries up by the index
    // captured in addView, so the list and the rows must stay in the same order.
    private val switchList = mutableListOf<SwitchBean>()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PushSettingV2Activity::class.java))
        }
    }

    private fun addView() {
        // Clearing first makes each list emission replace the rows instead of adding a second copy
        // of every row.
        container.removeAllViews()
        switchList.forEachIndexed { index, switchBean ->
            val inflate = layoutInflater.inflate(R.layout.item_switch, null)
            val tvTitle = inflate.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = switchBean.title
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPxApp(60f)
            )
            // Each row is 60dp tall. Disturb rows get a 20dp top gap and all others get none,
            // which visually separates the do-not-disturb entry.
            if (switchBean.isDisturb) {
                params.topMargin = DensityUtil.dpToPxApp(20f)
            } else {
                params.topMargin = 0
            }
            // The index is passed on so the click handler reads the current entry from switchList
            // rather than this snapshot.
            initSwitch(inflate, index, switchBean)
            container.addView(inflate, params)
        }
    }

    private fun initOtherPush(switchButton: SwitchButton, switchBean: SwitchBean) {
        // Checked and enabled are kept opposite: an open switch is disabled and a closed one
        // enabled. Every toggle path below keeps this pairing.
        switchButton.setChecked(switchBean.isOpen)
        switchButton.isEnabled = !switchBean.isOpen
    }

    private fun initPushSwitch() {
        //应用市场是否为vivo
        val umengChannel = ManifestValueUtil.getUmengChannel(this)
        // Every channel other than "vivo" hides the row and returns early, so no click listener is
        // attached there.
        if ("vivo" != umengChannel) {
            pushSwitchView.visibility = View.GONE
            return
        } else {
            pushSwitchView.visibility = View.VISIBLE
        }
        // The stored flag is per user because the user id is appended to the key. It defaults to
        // true when it has never been saved.
        val isChecked =
            SpUtils.getByName("global").getBoolean("push_switch${CurrentUser.getUserId()}", true)
        Log.d("PushSettingV2Activity", "isChecked:$isChecked")
        pushSwitchBtn.setIsIntercept(true)
        pushSwitchBtn.setChecked(isChecked)
        pushSwitchBtn.isEnabled = !isChecked
        pushSwitchView.click {
            if (!NetworkUtils.isConnected(this)) {
                ToastUtils.showError("网络连接错误")
                return@click
            }
            val pushAgent = PushAgent.getInstance(this)
            // The button's current state decides the direction: checked means the next call
            // disables push, unchecked means it enables push.
            if (pushSwitchBtn.isChecked) {
                pushAgent.disable(object : IUmengCallback {
                    override fun onSuccess() {
                        // The SDK callback's UI and toast work is posted with runOnUiThread so it
                        // runs on the main thread.
                        runOnUiThread {
                            pushSwitchBtn.isEnabled = true
                            pushSwitchBtn.setChecked(false)
                            ToastUtils.showMessage("已关闭推送")
                            Log.d(
                                "PushSettingV2Activity",
                                "关闭 isChecked:" + pushSwitchBtn.isChecked
                            )
                            // The preference is written only on success. On failure, only a toast
                            // is shown, and the button and the stored value stay as they were.
                            SpUtils.getByName("global")
                                .putBoolean(
                                    "push_switch${CurrentUser.getUserId()}",
                                    false
                                )
                        }
                    }

                    override fun onFailure(s: String, s1: String) {
                        runOnUiThread {
                            ToastUtils.showMessage("关闭推送失败：$s,$s1")
                        }
                    }

                })
            } else {
                pushAgent.enable(object : IUmengCallback {
                    override fun onSuccess() {
                        runOnUiThread {
                            pushSwitchBtn.setChecked(true)
                            pushSwitchBtn.isEnabled = false
                            ToastUtils.showMessage("已开启推送")
                            Log.d(
                                "PushSettingV2Activity",
                                "开启 isChecked:" + pushSwitchBtn.isChecked
                            )
                            SpUtils.getByName("global")
                                .putBoolean(
                                    "push_switch${CurrentUser.getUserId()}",
                                    true
                                )
                        }
                    }

                    override fun onFailure(s: String, s1: String) {
                        runOnUiThread {
                            ToastUtils.showMessage("开启推送失败：$s,$s1")
                        }
                    }
                })
            }
        }
    }

    private fun initSwitch(inflate: View, index: Int, switchBean: SwitchBean) {
        val switchButton = inflate.findViewById<SwitchButton>(R.id.switchBtn)
        switchButton.setIsIntercept(true)
        initOtherPush(switchButton, switchBean)
        inflate.click {
            // This shadows the parameter on purpose, reading the entry at click time so that a
            // bean replaced by updateSwitchData is used instead of the one captured when the row
            // was built.
            val switchBean = switchList[index]
            Log.d("PushSettingV2Activity", "switchBean modify:$switchBean")
            // Routing order matters: like-push is checked first, then family, and everything else
            // goes to the generic switch path.
            if (switchBean.isLikePush) {
                openOrCloseLikePush(switchButton, switchBean)
            } else if (switchBean.isFamily) {
                // Only turning family reminders off asks for confirmation. Confirming runs the
                // same openOrCloseSwitch call that turning them on uses directly.
                if (switchBean.isOpen) {
                    //如果是开启的状态，且是家族的新消息提醒则需要提示让其关闭不再接受该消息
                    val tipDialog = TipDialog()
                    tipDialog.setTitle("提示")
                    tipDialog.setMessage("关闭后梦女群消息将不会给你发送提醒，确定要关闭吗？")
                    tipDialog.setNegativeText("取消", true)
                    tipDialog.setPositiveText("确定", true)
                    tipDialog.setConfirmListener { openOrCloseSwitch(switchButton, switchBean) }
                    tipDialog.show(supportFragmentManager, "familyTips")
                } else {
                    openOrCloseSwitch(switchButton, switchBean)
                }
            } else {
                openOrCloseSwitch(switchButton, switchBean)
            }
        }
    }

    private fun openOrCloseLikePush(switchButton: SwitchButton, switchBean: SwitchBean) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showError("网络连接错误")
            return
        }
        // Checked means the switch is currently on, so turning it off needs the dialog, while
        // turning it on happens immediately without one.
        if (switchButton.isChecked) {
            TipDialog().run {
                setTitle("提醒")
                setMessage("关闭后将不再收到其他用户对你创作内容的心动的消息提示")
                setNegativeText("取消", true)
                setPositiveText("确定", true)
                show(this@PushSettingV2Activity.supportFragmentManager, TipDialog::class.java.name)
                setConfirmListener {
                    //关闭
                    StatisticsHelper.trackEvent(203)
                    switchButton.isEnabled = true
                    switchButton.setChecked(false)
                    // This request goes through updateUserPushLike instead of the generic
                    // updateSwitchList map.
                    pushSettingViewModel.updateUserPushLike(false)
                }
            }
        } else {
            //开启
            switchButton.setChecked(true)
            switchButton.isEnabled = false
            pushSettingViewModel.updateUserPushLike(true)
        }
    }

    private fun openOrCloseSwitch(switchButton: SwitchButton, switchBean: SwitchBean) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showError("网络连接错误")
            return
        }
        // The button is flipped before the request is sent. Nothing in this method reverts it if
        // the request fails.
        if (switchButton.isChecked) {
            switchButton.isEnabled = true
            switchButton.setChecked(false)
        } else {
            switchButton.setChecked(true)
            switchButton.isEnabled = false
        }
        // Exactly one entry is sent: the bean's switchKey mapped to its switchStatus as a string,
        // taken from the entry read at click time.
        val params = mutableMapOf<String, String>()
        params[switchBean.switchKey] = switchBean.switchStatus.toString()
        pushSettingViewModel.updateSwitchList(params)
    }

    private fun updateLikePush(result: SwitchBean) {

    }

    /**
     * 更新聊天的推送
     */
    private fun updateChatPush(switchBean: SwitchBean) {
        // IM notifications change only when isRongUser is set. Otherwise nothing happens, and no
        // toast is shown.
        if (switchBean.switchParameters.isRongUser) {
            // The current user's id is the target with PRIVATE conversation type, and the bean's
            // isOpen is the requested status. The callback's boolean chooses the success toast.
            RongIMHelper.setNotificationStatus(
                CurrentUser.getUserId().toString(),
                switchBean.isOpen,
                Conversation.ConversationType.PRIVATE
            ) {
                Log.d("setNotificationStatus", "isOpen:$it")
                if (it) {
                    ToastUtils.showTip("开启成功")
                }else{
                    ToastUtils.showTip("关闭成功")
                }
            }
        }
    }
    /**
     * 更新梦女群的推送
     */
    private fun updateFamilyPush(switchBean: SwitchBean) {
        // Group reminders are keyed by the bean's familyNo with GROUP conversation type. The
        // result is only logged.
        RongIMHelper.setNotificationStatus(
            switchBean.switchParameters.familyNo,
            switchBean.isOpen,
            Conversation.ConversationType.GROUP
        ){
            Log.d("updateFamilyPush", "isOpen:$it")
        }
    }

    override fun mainLogic() {
        // The request is made before the observer is registered. LiveData delivers its latest
        // value once the observer is active, so an early result still reaches it.
        pushSettingViewModel.getSwitchList()
        pushSettingViewModel.switchListData.observe(this) {
            switchList.clear()
            switchList.addAll(it)
            addView()
        }
        pushSettingViewModel.updateSwitchData.observe(this) {
            // The lookup relies on SwitchBean equality. When no entry matches, the list is left
            // unchanged, but the flag handling below still runs on the result.
            val indexOf = switchList.indexOf(it.result)
            if (indexOf != -1) {
                switchList[indexOf] = it.result
            }
            Log.d("PushSettingV2Activity", "switchBean result:${it.result}")
            // A message switch result updates IM notification status and then refetches the whole
            // list. That triggers switchListData, which rebuilds every row.
            if (it.result.isMessageSwitch) {
                updateChatPush(it.result)
                pushSettingViewModel.getSwitchList()
            }
            // Disturb and family are exclusive branches. Disturb only shows a tip when it has been
            // opened, and family reports the IM change plus a toast when it is closed.
            if (it.result.isDisturb) {
                if (it.result.isOpen) {
                    ToastUtils.showTip("已开启免打扰，其他用户将无法主动给你发消息")
                }
            } else if (it.result.isFamily) {
                updateFamilyPush(it.result)
                if (!it.result.isOpen) {
                    ToastUtils.showMessage("已关闭")
                }
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_push_setting_v2
    }

    // The title, hidden save action and back handling are set here. The channel-dependent push row
    // is set up in initPushSwitch.
    override fun initView() {
        setTitleText("消息提醒")
        setSaveVisible(false)
        setBackClickListener {
            finish()
        }
        initPushSwitch()
    }

}
