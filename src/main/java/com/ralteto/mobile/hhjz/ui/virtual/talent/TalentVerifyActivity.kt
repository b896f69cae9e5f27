/*
 * Shows the talent-verification screen, where a user reviews submitted talent roles and sets order
 * prices and weekly or monthly payment options. mainLogic observes CafeViewModel's
 * talentRolesListV2 LiveData. Each emission re-renders the header HTML, fills
 * TalentRoleVerifyAdapter and re-binds every click handler, so the handlers always capture the
 * latest data. EventBus subscribers registered in initView and removed in onDestroy change the
 * adapter's list in place when roles are added, edited or deleted elsewhere. Voice demos play
 * through one lazily built TalentAudioFragment, whose play listener tracks the playback state in a
 * MediatorLiveData.
 */
package com.ralteto.mobile.hhjz.ui.virtual.talent

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.event.StaffInfoEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.contact.utils.onClick
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRoleV2
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRolesListV2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.ui.mine.dialog.StaffPriceSettingDialog
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleAddEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleDelEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.RoleEditEvent
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.CafeViewModel
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_talent_verify.*
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class TalentVerifyActivity : BaseActivity() {
    /**
     * Created on first use in priceOnClick and then reused for every later "not yet verified"
     * prompt.
     */
    private var tipCollectDialog: TipDialog? = null
    private var voiceController: VoiceController? = null
    /**
     * Path of the audio most recently handed to voiceController, so a paused clip can resume from
     * the same source.
     */
    var lastPlayPath: String = ""
    var voiceTime:Int = 0
    var toastHint: String = ""
    /**
     * Obtained through ViewModelProvider scoped to this activity, so the same CafeViewModel
     * instance survives configuration changes.
     */
    private val cafeViewModel by lazy {
        ViewModelProvider(this)[CafeViewModel::class.java]
    }

    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, TalentVerifyActivity::class.java))
        }
    }



    override fun mainLogic() {
        // Reads rolesListV2 only to evaluate the property; the returned value is discarded.
        cafeViewModel.rolesListV2
        //获取数据
        cafeViewModel.talentRolesListV2.observe(this, {
            tv_skill_title.text = it.orders.title
            // API 24 and above take the two-argument fromHtml with compact mode; older releases
            // fall back to the single-argument form.
            var spannend = if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(it.orders.htmlText, Html.FROM_HTML_MODE_COMPACT)
            }else {
                Html.fromHtml(it.orders.htmlText)
            }

            // Each URLSpan is swapped for a MyURLSpan with the same start, end and flags, so a
            // tapped link opens BrowserActivity instead of the default link handler; removing the
            // old span keeps it from also firing.
            val builder = SpannableStringBuilder(spannend)
            val urlSpans = builder.getSpans(0, spannend.length, URLSpan::class.java)
            for (span in urlSpans) {  //遍历所有url，设置自己的点击事件
                val url = span.url
                builder.setSpan(MyURLSpan(url, this), builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span))
                builder.removeSpan(span)
            }
            tv_hint.setLinkTextColor(Color.parseColor("#9398A3"))
            // Without LinkMovementMethod the TextView delivers no taps to the clickable spans.
            tv_hint.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击
            tv_hint.setText(builder)
            wvv_voice_first.setLayout(10, 0, "", 0,10)
            // Falls back to the place_holder drawable if the icon URL fails to load.
            ImageLoaderManager.withContext(this).loadUrl(it.orders.icon).setErrorResId(R.drawable.place_holder).into(iv_icon)
            adapter.setNewData(it.list)
            iv_question_mark_h5.onClick { v ->
                val url = it.ordersH5
                startActivity(Intent(this, BrowserActivity::class.java).apply {
                    putExtra(BrowserActivity.URL_KEY, url)
                })
            }
            ll_voice_demo.onClick { v ->
                voiceDemoOnClick(it.orders.showVoice,it.orders.title)
            }

            // Shows a blank price when the server price is null, blank or exactly "0奶糖/小时"; for
            // example "30奶糖/小时" is displayed as is.
            tv_price.text = if (it.price.isNullOrBlank() || it.price == "0奶糖/小时") "" else it.price

            ly_price.onClick { _ ->
                val activeList = it.list.filter { it.status == 2 }
                priceOnClick(it.orders.id, activeList.isNotEmpty(), it.price)
            }
            // Reuses the shared tipDialog; the negative button text is set with false, unlike the
            // rejection dialog below, which passes true.
            tv_monthly_payment_hint.onClick {
                tipDialog.setTitle("提示")
                tipDialog.setMessage("2级以上小天使才可以开放此项服务哦，开放后用户下单时间可选择1个月（每天聊4小时）")
                tipDialog.setPositiveText("好的🙋", true)
                tipDialog.setNegativeText("取消", false)
                tipDialog.show(supportFragmentManager, "monthlyHintTipDialog")
            }
            initSwitchWeekly(ly_weekly_payment, it)
            initSwitchMonthly(ly_monthly_payment, it)
            wvv_voice_first.sdMainVoiceWidget.onClick {
                SearchRolesActivity.startActivity(this, EnterType(1), 0, "const::friend", true)
            }
            ImageLoaderManager.withContext(this).loadUrl(it.orders.icon).into(iv_icon)
            // Status 1 shows an "under review" toast, 2 opens the role editor with the item's
            // starKey and starValue, and 3 shows the failure message with a delete option; any
            // other status does nothing.
            adapter.setOnItemClickListener { adapter, view, position ->
                val item = it.list[position]
                when (item.status) {
                    1 -> {
                        ToastUtils.showToast("审核中")
                    }
                    2 -> {
                        TalentRoleInfoEditActivity.startActivity(this, null, item.starKey, item.starValue)
                    }
                    3 -> {
                        tipDialog.setTitle("提示")
                        tipDialog.setMessageWithLayout(it.list[position].failMsg, Gravity.CENTER, 20)
                        tipDialog.setPositiveText("删除", true)
                        tipDialog.setNegativeText("取消", true)
                        tipDialog.show(supportFragmentManager, "角色扮演被拒")
                        // Confirming asks the view model to delete the role; the list itself is
                        // updated by the talentRoleDelete observer.
                        tipDialog.setConfirmListener { tag ->
                            cafeViewModel.postRoleVerifyDelete(item.id)
                        }

                    }
                }
            }
        })
        // Removes the first adapter item whose id equals the deleted id. return@breaking leaves
        // the run block right after the removal, so the list is not iterated again after it
        // changed and the "已删除" toast appears only when no item matched.
        cafeViewModel.talentRoleDelete.observe(this) { deletedId ->
            run breaking@ {
                adapter.data.forEach {
                    if (it.id == deletedId) {
                        adapter.data.remove(it)
                        adapter.notifyDataSetChanged()
                        ToastUtils.showMessage("删除成功", true)
                        return@breaking
                    }
                }
                ToastUtils.showMessage("已删除", true)
            }

        }
    }

    override fun getResId(): Int {
        return R.layout.activity_talent_verify
    }

    /**
     * Created lazily once and shared by the monthly-hint dialog and the rejected-role dialog, so
     * each show replaces the previous title, message and listener.
     */
    val tipDialog: TipDialog by lazy {
        TipDialog()
    }
    val dataList = ArrayList<TalentRoleV2>()
    /**
     * Sets up the list and the dismiss-identity action; the data-dependent click handlers are
     * attached later in the talentRolesListV2 observer.
     */
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        tv_title.text = "才艺认证与价格设置"
        // Placeholder handler; the real one is installed once data arrives.
        iv_question_mark_h5.onClick { }
        val linearLayout = LinearLayoutManager(this)
        linearLayout.orientation = RecyclerView.VERTICAL
        rl_role_content.layoutManager = linearLayout

        rl_role_content.adapter = adapter
        tvDismiss.onClick {
            val tip = TipDialogVertical().apply {
                setTitle("提示")
                setMessage("解除身份后将失去小天使身份，无法再使用小天使的相关功能（待结算订单不受影响），确定要解除吗？")
                setNegativeText("取消", true)
                setPositiveText("确定", true)
                setConfirmListener {
                    // Only a successful response sets angelExitEvent and clears the stored angel
                    // info; a failure or null response changes nothing.
                    AngelApiController.DeleteAngelIdentityReq(this@TalentVerifyActivity).go {
                        if (it?.isSuc() == true) {
                            angelExitEvent = true
                            AngelUtils.deleteAngelInfo()
                        }
                    }
                }
            }
            tip.show(supportFragmentManager, "dismissAngelTips")
        }

    }

    val adapter = TalentRoleVerifyAdapter()

    /**
     * With an approved role, opens StaffPriceSettingDialog for orderId. Otherwise shows a
     * one-button prompt: orderId 10 asks the user to add a role certification first, and any other
     * id asks for a voice certification.
     */
    fun priceOnClick(orderId: Int, isAvai: Boolean, price: String) {
        if (isAvai) {
            StaffPriceSettingDialog(orderId).show(supportFragmentManager, StaffPriceSettingDialog::class.java.name)
        } else {
            if (tipCollectDialog == null) tipCollectDialog = TipDialog()
            tipCollectDialog!!.setTitle("提示")
            if (orderId == 10) {
                tipCollectDialog!!.setMessage("请先添加角色认证哦，认证通过后才可以设置价格")
            } else {
                tipCollectDialog!!.setMessage("请先提交语音认证哦，认证通过后才可以设置价格")
            }
            tipCollectDialog!!.setPositiveText("好的\uD83D\uDE4B\u200D\u2642\uFE0F", true)
            tipCollectDialog!!.setNegativeText("", false)
            tipCollectDialog!!.show(supportFragmentManager, "tipCollectDialogjava")
            tipCollectDialog!!.setConfirmListener { }
        }
    }

    /**
     * The switch mirrors isWeeklyPay and stays enabled only while the option is off, so from the
     * initial state it can be turned on but not off.
     */
    private fun initWeeklyPayment(switchButton: SwitchButton, rolesListV2: TalentRolesListV2) {
        switchButton.isChecked = rolesListV2.isWeeklyPay
        switchButton.setEnabled(!rolesListV2.isWeeklyPay)
        switchButton.setIsIntercept(true)
    }

    /**
     * Fails fast with an error toast when there is no network. Otherwise it asks for confirmation
     * of the opposite state, and only on confirm flips the switch and posts {status: 2 if now off,
     * else 1}. Example: a checked weekly switch that is confirmed becomes unchecked and posts
     * {"weekly": 2}; cancelling leaves the switch as it was.
     */
    private fun openOrCloseSwitch(switchButton: SwitchButton, status: String) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showError("网络连接错误")
            return
        }
        if (switchButton.isChecked) {
            val tipDialog = TipDialog()
            // Maps the status key to the label used in the message; an unknown key falls back to
            // "此项".
            val monthlyString = when (status) {
                "weekly" -> "包周"
                "monthly" -> "包月"
                else -> "此项"
            }
            tipDialog.setTitle("提醒")
            tipDialog.setMessage("关闭后客人将无法向你下单$monthlyString，确定要关闭${monthlyString}服务吗")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("确定", true)
            tipDialog.show(supportFragmentManager, TipDialog::class.java.name)
            tipDialog.setConfirmListener {
                // The switch is re-enabled before it is changed in code, since initWeeklyPayment
                // and initMonthlyPayment disable it while the option is on.
                switchButton.isEnabled = true
                switchButton.setChecked(false)
                var data = hashMapOf<String, Int>().apply {
                    this[status] = if (!switchButton.isChecked) 2 else 1
                }
                cafeViewModel.postUpdatePaymentType(data)
            }
        } else {
            val tipDialog = TipDialog()
            val monthlyString = when (status) {
                "weekly" -> "包周"
                "monthly" -> "包月"
                else -> "此项"
            }
            tipDialog.setTitle("提醒")
            tipDialog.setMessage("开启后客人可以向你下${monthlyString}的订单，${monthlyString}订单每天不低于4小时的陪伴，确定开启吗？")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("确定", true)
            tipDialog.show(supportFragmentManager, TipDialog::class.java.name)
            tipDialog.setConfirmListener {
                switchButton.isEnabled = true
                switchButton.setChecked(true)
                var data = hashMapOf<String, Int>().apply {
                    this[status] = if (!switchButton.isChecked) 2 else 1
                }
                cafeViewModel.postUpdatePaymentType(data)
            }
        }
    }

    /**
     * The click handler looks up the switch again by id each time it fires rather than reusing the
     * reference taken at bind time.
     */
    private fun initSwitchMonthly(ly_monthly_payment: View, rolesListV2: TalentRolesListV2) {
        val swhMonthlyPayment = findViewById<SwitchButton>(R.id.swh_monthly_payment)!!
        initMonthlyPayment(swhMonthlyPayment, rolesListV2)
        ly_monthly_payment.onClick {
            val swhMonthlyPayment = findViewById<SwitchButton>(R.id.swh_monthly_payment)!!
            openOrCloseSwitch(swhMonthlyPayment, "monthly")
        }
    }

    /**
     * monthly 0 hides the switch and shows the hint text, 1 or 2 show the switch and hide the
     * hint, and any other value leaves visibility unchanged. INVISIBLE keeps the layout space of
     * the hidden view.
     */
    private fun initMonthlyPayment(swhMonthlyPayment: SwitchButton, rolesListV2: TalentRolesListV2) {
        swhMonthlyPayment.isChecked = rolesListV2.isMonthlyPay
        swhMonthlyPayment.setEnabled(!rolesListV2.isMonthlyPay)
        swhMonthlyPayment.setIsIntercept(true)
        when (rolesListV2.monthly) {
            0 -> {
                swhMonthlyPayment.visibility = View.INVISIBLE
                tv_monthly_payment_hint.visibility = View.VISIBLE
            }
            1 -> {
                swhMonthlyPayment.visibility = View.VISIBLE
                tv_monthly_payment_hint.visibility = View.INVISIBLE
            }
            2 -> {
                swhMonthlyPayment.visibility = View.VISIBLE
                tv_monthly_payment_hint.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Weekly counterpart of initSwitchMonthly, without a visibility rule.
     */
    private fun initSwitchWeekly(ly_weekly_payment: View, rolesListV2: TalentRolesListV2) {
        val swh_weekly_payment = findViewById<SwitchButton>(R.id.swh_weekly_payment)!!
        initWeeklyPayment(swh_weekly_payment, rolesListV2)
        ly_weekly_payment.onClick {
            val swh_weekly_payment = findViewById<SwitchButton>(R.id.swh_weekly_payment)!!
            openOrCloseSwitch(swh_weekly_payment, "weekly")
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * Only PRICE events update the displayed price; other StaffInfoEvent types are ignored.
     */
    @Subscribe
    fun priceEditEvent(event: StaffInfoEvent) {
        if (event.type == StaffInfoEvent.Type.PRICE) {
            tv_price.setText(event.value)
        }
    }

    /**
     * Inserts the new role before the first item whose id is less than or equal to its id,
     * otherwise appends it. For example, ids [9, 5, 2] with a new id 6 become [9, 6, 5, 2], so a
     * list sorted by descending id stays sorted.
     */
    @Subscribe
    fun roleAddEvent(addInfo: RoleAddEvent) {
        var flag = false
        for (i in adapter.data.indices) {
            if (adapter.data[i].id <= addInfo.talentRoleV2.id) {
                adapter.data.add(i, addInfo.talentRoleV2);
                flag = true
                break
            }
        }
        if (!flag) adapter.data.add(addInfo.talentRoleV2)
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens each link from the header HTML in BrowserActivity, passing the span's URL under
     * URL_KEY.
     */
    private class MyURLSpan(private val url: String, private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            context.startActivity(Intent(context, BrowserActivity::class.java).apply {
                putExtra(BrowserActivity.URL_KEY, url)
            })
        }
    }

    /**
     * Stops any clip voiceController is playing, then reuses the single lazily built fragment in
     * demo mode with the given audio path and a hint naming the title.
     */
    fun voiceDemoOnClick(demoPath: String, title: String) {
        if (voiceController?.isPlaying == true) {
            voiceController?.stop()
        }
        talentAudioFragment.setAudioPath(demoPath)
        talentAudioFragment.setDemoMode(true)
        talentAudioFragment.setTxtHint("点击播放\"$title\"才艺认证语音示例")
        talentAudioFragment.show(supportFragmentManager, "talentAudioFragment")

    }
    /**
     * A non-zero sid removes the item with that id and returns whether or not one matched. With
     * sid 0, a key and value of both "0" are ignored; otherwise the item is matched by comparing
     * starKey and starValue as strings. break stops iterating right after the removal.
     */
    @Subscribe
    fun roleDelEvent(delInfo: RoleDelEvent) {
        if (delInfo.sid!=0) {
            for (i in adapter.data) {
                if (i.id == delInfo.sid) {
                    adapter.data.remove(i)
                    adapter.notifyDataSetChanged()
                    break
                }
            }
            return
        }
        if (delInfo.key=="0" && delInfo.value=="0") {
            return
        }
        for (i in adapter.data) {
            if (i.starKey.toString() == delInfo.key && i.starValue.toString()== delInfo.value) {
                adapter.data.remove(i)
                adapter.notifyDataSetChanged()
                break
            }
        }
    }
    /**
     * Finds the first role whose starKey and starValue strings match; only non-blank image or
     * nickname values overwrite the stored ones.
     */
    @Subscribe
    fun roleEditEvent(editInfo: RoleEditEvent) {
        for (i in adapter.data) {
            if (i.starKey.toString() == editInfo.key && i.starValue.toString()== editInfo.value) {
                if (!editInfo.img.isNullOrBlank()) {
                    i.headImage=editInfo.img
                }
                if (!editInfo.nick.isNullOrBlank()) {
                    i.nick=editInfo.nick
                }
                adapter.notifyDataSetChanged()
                break
            }
        }

    }


    private val talentAudioFragment by lazy {
        TalentAudioFragment().apply {
            setConfirm { dismiss() }
            setDelete { }
            // The listener drives playback from the current stateLiveData value: IDLE starts the
            // tapped widget and begins observing, PLAYING either pauses the same widget or
            // switches to a new one, and PAUSE resumes lastPlayPath.
            setPlay(object : PlayListener, Observer<Int> {
                var stateLiveData = MediatorLiveData<Int>()
                override fun play(widget: SdVoiceWidget?, path: String) {
                    when (stateLiveData.value) {
                        // Records the path and widget orderId before playback starts, so later
                        // taps can tell whether the same widget was tapped again.
                        VoiceController.VOICE_STA_IDLE -> {
                            lastPlayPath = path
                            lastPlayOrderId = widget!!.orderId
                            widget.doAudioPlay()
                            lastPlayOrderId = widget.orderId
                            voiceController?.setSingleData(lastPlayPath, object : OnPlayIconControl {
                                override fun onStart() {
                                    widget.doAudioReplay()
                                }

                                override fun onStop() {
                                    widget.doAudioPause()
                                }
                            })
                            voiceController?.play()
                            stateLiveData.observe(this@TalentVerifyActivity, this)
                        }
                        VoiceController.VOICE_STA_PLAYING -> {
                            widget!!.doAudioPause()
                            // Compares orderId to decide between a pause and a switch to another
                            // widget.
                            if (lastPlayOrderId == widget.orderId) { // 播放的同一个控件
                                voiceController?.pause()
                                stateLiveData.removeObserver(this)
                                // Removing the observer before resetting to IDLE keeps onChanged
                                // from reacting to this reset.
                                stateLiveData.value = VoiceController.VOICE_STA_IDLE
                            } else {
                                // Finds the previous widget as the view whose id equals
                                // lastPlayOrderId; if none is found, nothing is paused.
                                val lastWidget = findViewById<SdVoiceWidget?>(lastPlayOrderId)
                                lastWidget?.doAudioPause() // 停止上一个播放的
                                // 播放新控件
                                lastPlayPath = path
                                lastPlayOrderId = widget.orderId
                                voiceController?.stop()
                                voiceController?.setSingleData(lastPlayPath, object : OnPlayIconControl {
                                    override fun onStart() {
                                        widget.doAudioReplay()
                                    }

                                    override fun onStop() {
                                        widget.doAudioPause()
                                    }
                                })
                                voiceController?.play()
                            }
                        }
                        VoiceController.VOICE_STA_PAUSE -> {
                            widget!!.doAudioReplay()
                            voiceController?.setSingleData(lastPlayPath, object : OnPlayIconControl {
                                override fun onStart() {
                                    widget.doAudioReplay()
                                }

                                override fun onStop() {
                                    widget.doAudioPause()
                                }
                            })
                            voiceController?.play()
                        }
                    }
                }

                // Turns state changes into controller calls: IDLE and PAUSE pause playback, while
                // PLAYING restores the last widget's play icon and resumes.
                override fun onChanged(t: Int?) {
                    when (t) {
                        VoiceController.VOICE_STA_IDLE -> voiceController?.pause()
                        VoiceController.VOICE_STA_PLAYING -> {
                            val widget = findViewById<SdVoiceWidget?>(lastPlayOrderId)
                            widget?.doAudioReplay()
                            voiceController?.play()
                        }
                        VoiceController.VOICE_STA_PAUSE -> voiceController?.pause()
                    }
                }
            })
        }
    }

    /**
     * Holds -1 until a widget has been played; afterwards it holds that widget's orderId, used
     * both for comparison and as a view id lookup.
     */
    var lastPlayOrderId = -1

    /**
     * Wraps QiniuUploader's callback in an Observable. The upload key is VOICE_CLERK_DIR plus a
     * file name generated from the path; success emits the returned value and completes, and
     * failure emits a Throwable carrying the failure message.
     */
    private fun uploadSingleFile(filePath: String): Observable<String> {
        return Observable.create { emitter ->
            val key = Constants.VOICE_CLERK_DIR + FileNameUtil.generateAudioFileName(filePath)
            if (filePath.isEmpty()) {
                emitter.onComplete()
            }
            QiniuUploader.getInstance().uploadFile(filePath, key, object : QiniuUploader.ResultCallback {
                override fun succeed(value: String) {
                    emitter.onNext(value)
                    emitter.onComplete()
                }

                override fun fail(value: String) {
                    emitter.onError(Throwable(value))
                }
            })
        }
    }
}
