/*
 * Runs the VIP membership purchase screen. It lists one-off services and auto-renewing packages
 * from an AdAssistantPayWrapper, shows the chosen item's HTML price text, and starts payment. The
 * wrapper first comes from the launch intent and is replaced by each onRemitAdInfo callback from
 * the presenter; refreshUI then rebuilds the lists, the status banner and the pay button. Pay taps
 * send AdAssistantPayEntity items through a presenter enable check and then an Alipay/WeChat
 * dialog, and send AdPackage items to an Alipay-only signing dialog, or to an unsign confirmation
 * when already signed. onReady2 and onFirstResume show and hide one shared loading dialog, and
 * EventBus pay and refresh events query the status again after two seconds.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.OrderCancelEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.NewH5AliPayActivity
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.event.MemberStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.event.VipRefreshEvent
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.VipPackageSign
import com.ralteto.mobile.hhjz.ui.mine.adapter.RemitAdAuthDescAdapter
import com.ralteto.mobile.hhjz.ui.mine.adapter.RemitAdServiceListAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.AdPackage
import com.ralteto.mobile.hhjz.ui.mine.bean.IVipService
import com.ralteto.mobile.hhjz.ui.mine.bean.PayUrl
import com.ralteto.mobile.hhjz.ui.mine.bean.PayWayEntry
import com.ralteto.mobile.hhjz.ui.mine.bean.VIPAuthEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams
import com.ralteto.mobile.hhjz.ui.mine.contract.IRemitAdService
import com.ralteto.mobile.hhjz.ui.mine.dialog.PayWayDialog
import com.ralteto.mobile.hhjz.ui.mine.presenter.RemitAdServicePresenter
import com.ralteto.mobile.hhjz.utils.AppUtil
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextViewUtil
import com.ralteto.mobile.hhjz.utils.WxUtil
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_remit_ad_service.*
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class VIPServiceActivity : MvpBaseActivity<IRemitAdService.IPresenter>(), IRemitAdService.IView {

    /**
     * Both adapters are created in initView; because they are lateinit, onStart and onStop check
     * isInitialized before touching adServiceListAdapter.
     */
    private lateinit var adServiceListAdapter: RemitAdServiceListAdapter
    private lateinit var remitAdAuthAdapter: RemitAdAuthDescAdapter
    private var loadingDialog = LoadingDialog()
    /**
     * Built in initView as "enterPage-autoKid", for example enter page 3 with autoKid "0" gives
     * "3-0", and left empty when no enter page was passed; every presenter request carries it.
     */
    private var enterPageKey = ""
    /**
     * Backing list handed to adServiceListAdapter, so refreshUI clears and refills this same
     * instance rather than replacing it.
     */
    private val adServiceList = ArrayList<IVipService>()
    private val remitAdAuthList = ArrayList<VIPAuthEntity>()
    /**
     * Item the pay button acts on; set by an item click, by refreshUI from the items' select
     * flags, or on the first pay tap if still null.
     */
    private var selectedService: IVipService? = null
    /**
     * Latest status model; while it is null refreshUI disables the pay button.
     */
    private var adAssistantPayWrapper: AdAssistantPayWrapper? = null

    /**
     * Built on first use, offering both Alipay and WeChat for one-off purchases;
     * checkPayEnableStatusResult opens it.
     */
    private val packagePayWayDialog: PayWayDialog by lazy {
        PayWayDialog(packagePayWayCallback)
    }

    /**
     * Id 0 pays with Alipay and id 1 with WeChat; other ids do nothing. Each branch checks the app
     * is installed, shows the loading dialog and asks the presenter for order data, which returns
     * through onAliPayUrl or onWxPayParams. selectedService was set by the pay tap that led to
     * this dialog.
     */
    private val packagePayWayCallback = object : PayWayDialog.OnPayWaySelectedListener {
        override fun onPayWaySelected(payWayEntry: PayWayEntry) {
            when (payWayEntry.id) {
                0 -> {
                    //支付宝支付
                    if (AppUtil.isAlipayInstalled(this@VIPServiceActivity)) {
                        StatisticsHelper.trackEvent(399)
                        onReady2()
                        presenter.getAliPayUrl(selectedService!!.getPriceId(), enterPageKey)
                    } else {
                        ToastUtils.show("你还没下载支付宝哦", false)
                    }
                }
                1 -> {
                    //微信支付
                    if (WxUtil.getInstance(this@VIPServiceActivity).isAppInstalled) {
                        StatisticsHelper.trackEvent(398)
                        onReady2()
                        presenter.getWxPayParams(selectedService!!.getPriceId(), enterPageKey)
                    } else {
                        ToastUtils.show("你还没下载微信哦", false)
                    }
                }
            }
        }
    }

    private val tipDialog: TipDialog by lazy {
        val dialog = TipDialog()
        dialog.setTitle("提示")
        dialog.setMessage("啊哦,你没有安装支付宝无法完成支付,请安装支付宝后再来支付吧~")
        dialog.setNegativeText("", false)
        dialog.setPositiveText("我知道了", true)
        dialog
    }

    /**
     * Hides WeChat, so auto-renew packages can only be signed through Alipay.
     */
    private val payWayDialog: PayWayDialog by lazy {
        PayWayDialog(payWayCallback).apply {
            setWxPayVisible(false)
        }
    }

    /**
     * Only Alipay (id 0) is handled; the signing result comes back through onSignPackageResult,
     * and no loading dialog is shown here.
     */
    private val payWayCallback = object : PayWayDialog.OnPayWaySelectedListener {
        override fun onPayWaySelected(payWayEntry: PayWayEntry) {
            when (payWayEntry.id) {
                0 -> {
                    //支付宝支付
                    if (AppUtil.isAlipayInstalled(this@VIPServiceActivity)) {
                        presenter.signPackage(selectedService!!.getPriceId(), enterPageKey, "alipay")
                    } else {
                        ToastUtils.show("你还没下载支付宝哦", false)
                    }
                }
            }
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_remit_ad_service
    }

    /**
     * The answer arrives through onRemitAdInfo, or through one of the error callbacks, which also
     * hide the loading dialog.
     */
    private fun queryAdStatus() {
        presenter.checkRemitAdServiceStatus(enterPageKey)
    }

    /**
     * Returns the first item whose select flag is set and clears the flag on every later selected
     * item, so at most one stays marked: items A (selected), B, C (selected) return A and leave C
     * unselected. An empty list or no selection gives null.
     */
    private fun pickSelectedService(): IVipService? {
        var selectedService: IVipService? = null
        for (item in adServiceList) {
            if (item.isSelect()) {
                if (selectedService == null) {
                    selectedService = item
                } else {
                    item.setSelect(0)
                }
            }
        }
        return selectedService
    }

    /**
     * Only ever promotes the stored user: someone already VIP is left alone, and otherwise status
     * 1 sets the VIP flag and saves it.
     */
    private fun updateUserVipStatus(wrapper: AdAssistantPayWrapper) {
        val user = CurrentUser.getCurrentUser()
        if (user.isVip()) {
            return
        }
        if (wrapper.status == 1) {
            user.setIsVip(true)
            CurrentUser.saveUser(user)
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst drops further taps within one second of the first, so a double tap cannot
        // fire two requests.
        RxView.clicks(payTextView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            StatisticsHelper.trackEvent(359)
            // Falls back to the select flags when the user has not clicked an item yet.
            if (selectedService == null) {
                selectedService = pickSelectedService()
            }
            // A null selection, or an item of any other type, leaves the tap with no effect beyond
            // the tracked event.
            when (selectedService) {
                is AdAssistantPayEntity -> {
                    // Status 3 and a processing order both block a new purchase; otherwise the
                    // presenter checks whether paying is allowed and answers in
                    // checkPayEnableStatusResult.
                    if (adAssistantPayWrapper?.status == 3) {
                        ToastUtils.show("服务开通中,请勿重复提交", false)
                    } else if (adAssistantPayWrapper?.isProcessing() == true) {
                        ToastUtils.showWarning("你还有1笔订单待待确认，5分钟后再来试试吧")
                    } else {
                        presenter.checkPayEnableStatus(selectedService!!.getPriceId(), enterPageKey)
                    }
                }
                is AdPackage -> {
                    // With an existing signed agreement, the user is asked whether to stop the
                    // current plan from next month; confirming sends the wrapper's agreementNo to
                    // agreementUnSign.
                    if (adAssistantPayWrapper?.isSigned() == true) {
                        //已经签约过,点击确认所订阅的套餐
                        val lw = if (adAssistantPayWrapper?.isMonthPackage() == true) "连续包月" else "连续包年"
                        val nw = if ((selectedService as AdPackage).isMonth()) "连续包月" else "连续包年"
                        val dialog = TipDialog()
                        dialog.setTitle("提示")
                        dialog.setMessage("你已购买了${lw}，次月开始是否要停止${lw}套餐并订阅新的${nw}套餐？")
                        dialog.setNegativeText("取消", true)
                        dialog.setPositiveText("确定", true)
                        dialog.setConfirmListener {
                            presenter.agreementUnSign(adAssistantPayWrapper?.agreementNo ?: "")
                        }
                        dialog.show(supportFragmentManager, "TipDialog")
                    } else {
                        if (adAssistantPayWrapper?.isProcessing() == true) {
                            ToastUtils.showWarning("你还有1笔订单待待确认，5分钟后再来试试吧")
                        } else {
                            // Dismissing an open dialog first keeps the same DialogFragment
                            // instance from being shown while it is still on screen.
                            if (payWayDialog.dialog?.isShowing == true) {
                                payWayDialog.dismiss()
                            }
                            payWayDialog.show(supportFragmentManager, "payWayDialog")
                        }
                    }
                }
            }
        }
        // Tapping the active-VIP banner opens the settings screen, throttled like the pay button.
        RxView.clicks(remitAdValidLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(this, RemitAdServiceSettingActivity::class.java))
        }
        // The range check guards against stale positions. Only a change of item does anything: it
        // moves the select flag, redraws the whole list and reloads both the HTML description and
        // the auto-renew tip for the new item.
        adServiceListAdapter.setOnItemClickListener { _, _, position ->
            if (position in 0 until adServiceList.size) {
                val service = adServiceList[position]
                if (selectedService != service) {
                    selectedService?.setSelect(0)
                    service.setSelect(1)
                    selectedService = service
                    adServiceListAdapter.notifyDataSetChanged()
                    loadPriceDescription(service.getPriceLongDescText())
                    tvBuyTips.text = service.getPriceAutoDescText()
                }
            }
        }
    }

    /**
     * Runs on a new thread because the ImageGetter blocks on Glide's future.get() for each image
     * in the HTML. Images are requested at 29×34, a failed load prints its stack trace and returns
     * null for that image, and the finished text is set on the UI thread.
     */
    private fun loadPriceDescription(priceLongDesc: String) {
        Thread(Runnable {
            val imageGetter: Html.ImageGetter = object : Html.ImageGetter {
                override fun getDrawable(source: String?): Drawable? {
                    if (source != null && source.isNotEmpty()) {
                        try {
                            val options: RequestOptions =
                                RequestOptions().override(29, 34)
                            val future = Glide.with(this@VIPServiceActivity)
                                .load(source)
                                .apply(options)
                                .submit()
                            val drawable = future.get() as Drawable
                            // Html hands this drawable to an image span, which draws it within its
                            // bounds, so the bounds are set to its own size.
                            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            return drawable
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return null
                }
            }
            val spannable = Html.fromHtml(priceLongDesc, imageGetter, null)
            runOnUiThread {
                funnyDescTextView.text = spannable
            }
        }).start()
    }

    /**
     * Updates the whole screen from adAssistantPayWrapper: button text and state, the status
     * banner, both lists and the price texts.
     */
    private fun refreshUI() {
        if (adAssistantPayWrapper != null) {
            payTextView.isEnabled = true
            payTextView.alpha = 1f
            payTextView.text = adAssistantPayWrapper!!.btn_primary_text
            // Status 1 shows the active-VIP banner. service_pay_status 3 then shows the
            // renewal-being-confirmed text and 0 shows the deadline; any other value keeps
            // whatever text was there.
            if (adAssistantPayWrapper?.status == 1) {
                //如果是vip生效中
                remitAdValidLayout.visibility = View.VISIBLE
                if (adAssistantPayWrapper?.service_pay_status == 3) {
                    remitAdValidDescView.text = "VIP生效中(续费确认中)"
                    remitAdServiceDeadLineView.text = "1笔充值确认中"
                } else if (adAssistantPayWrapper?.service_pay_status == 0) {
                    remitAdValidDescView.text = "VIP生效中"
                    remitAdServiceDeadLineView.text = adAssistantPayWrapper?.special_deadline_desc
                }
            } else {
                // When status is not 1, only service_pay_status 3 keeps the banner, with the
                // payment-confirming text.
                if (adAssistantPayWrapper?.service_pay_status == 3) {
                    //支付结果确认中
                    remitAdValidLayout.visibility = View.VISIBLE
                    remitAdValidDescView.text = "支付结果确认中"
                    remitAdServiceDeadLineView.text = "支付结果确认中，请稍后再来看看吧"
                } else {
                    //如果还未签约VIP,确认没有到期时间,隐藏掉层布局
                    remitAdValidLayout.visibility = View.GONE
                }
            }
            // Auto-renew packages go first and one-off items after them; a null list simply adds
            // nothing.
            adServiceList.clear()
            adAssistantPayWrapper!!.auto_sub_vip_product_item?.let { adServiceList.addAll(it) }
            adAssistantPayWrapper!!.item?.let { adServiceList.addAll(it) }
            //选中一条默认的去显示价格描述
            selectedService = pickSelectedService()
            if (selectedService != null) {
                tvBuyTips.text = selectedService!!.getPriceAutoDescText()
            }
            adServiceListAdapter.notifyDataSetChanged()
            // Duplicates were cleared by the first pick, so this returns the same item as
            // selectedService.
            val selectedItem = pickSelectedService()
            if (selectedItem != null) {
                loadPriceDescription(selectedItem.getPriceLongDescText())
            }
            // The auth list is replaced only by a non-empty list; null or empty leaves the
            // previous entries shown.
            val characterDesc = adAssistantPayWrapper!!.character_desc
            if (characterDesc != null && characterDesc.isNotEmpty()) {
                remitAdAuthList.clear()
                remitAdAuthList.addAll(characterDesc)
                remitAdAuthAdapter.notifyDataSetChanged()
            }
        } else {
            // With no data yet, the button is disabled and half transparent and the banner is
            // hidden.
            payTextView.isEnabled = false
            payTextView.alpha = 0.5f
            payTextView.text = "开通会员"
            remitAdValidLayout.visibility = View.GONE
        }
    }

    /**
     * Reads the extras first: a missing enter page gives -1 and an empty enterPageKey, a missing
     * autoKid gives "0", and a missing or non-wrapper extra leaves adAssistantPayWrapper null.
     */
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        adAssistantPayWrapper = intent?.getSerializableExtra(EXTRA_REMIT_SERVICE_ENTRY) as? AdAssistantPayWrapper
        val enterPage = intent?.getIntExtra(EXTRA_ENTER_PAGE, -1) ?: -1
        val autoKid = intent?.getStringExtra(EXTRA_STAR_AUTOKID) ?: "0"
        enterPageKey = if (enterPage == -1) "" else "$enterPage-$autoKid"
        setSupportActionBar(toolbar)
        val layoutParams = toolbar.layoutParams
        // Pushes the toolbar down by the status bar height; the navigation click is only wired
        // inside this branch.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = DensityUtil.getStatusBarHeight(this);
            toolbar.layoutParams = layoutParams
            toolbar.setNavigationOnClickListener {
                onBack()
            }
        }
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
        }

        //服务列表
        serviceListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adServiceListAdapter = RemitAdServiceListAdapter(adServiceList)
        serviceListView.adapter = adServiceListAdapter
        val itemDecoration = SpacesItemDecoration(DensityUtil.dpToPxApp(10f), 0)
        serviceListView.addItemDecoration(itemDecoration)
        serviceListView.isNestedScrollingEnabled = false

        //授权描述
        authListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        remitAdAuthAdapter = RemitAdAuthDescAdapter(remitAdAuthList)
        authListView.adapter = remitAdAuthAdapter
        authListView.isNestedScrollingEnabled = false
        //协议文字处理
        val agreementType = SpanBuilder()
            .append("开通前阅读")
            .appendSpan("《会员服务协议》", object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#333333")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    IntentHelper.handleScheme(this@VIPServiceActivity, adAssistantPayWrapper?.protocol_url)
                }
            })
            .append("及")
            .appendSpan("《自动续费服务规则》", object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#333333")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    IntentHelper.handleScheme(this@VIPServiceActivity, adAssistantPayWrapper?.auto_vip_protocol_url)
                }
            })
        protocolView.text = agreementType
        protocolView.movementMethod = DebouncedLinkMovementMethod.getInstance();
        TextViewUtil.setBold(remitAdValidDescView)
        // Must come after adServiceListAdapter is created, since initListener sets its item click
        // listener.
        initListener()
    }

    /**
     * Shows the intent's wrapper, or the disabled state, before any network reply, then records
     * the visit and asks for fresh status; onResume queries the status as well.
     */
    override fun initListener2() {
        refreshUI()
        presenter.statisticsEnterTimes(enterPageKey)
        queryAdStatus()
    }

    override fun createPresenter(): RemitAdServicePresenter {
        return RemitAdServicePresenter()
    }

    override fun getViewImpl(): VIPServiceActivity {
        return this
    }

    /**
     * Hides the loading dialog before showing the error, as showErrorMessage and showPayError also
     * do.
     */
    override fun showRequestError(msg: String) {
        onFirstResume()
        ToastUtils.showToast(msg)
    }

    /**
     * Saves the new model, updates the stored user's VIP flag, then redraws everything from it.
     */
    override fun onRemitAdInfo(model: AdAssistantPayWrapper) {
        onFirstResume()
        adAssistantPayWrapper = model
        updateUserVipStatus(model)
        refreshUI()
    }

    /**
     * Allowed: reopens the two-way payment dialog. Refused: shows the presenter's message, or
     * nothing when it is null or empty.
     */
    override fun checkPayEnableStatusResult(enable: Boolean, message: String?) {
        if (enable) {
            if (packagePayWayDialog.dialog?.isShowing == true) {
                packagePayWayDialog.dismiss()
            }
            packagePayWayDialog.show(supportFragmentManager, "payWayDialog")
        } else {
            if (!message.isNullOrEmpty()) {
                ToastUtils.showToast(message)
            }
        }
    }

    /**
     * A missing sign or signUrl shows an error. Otherwise Alipay installation is checked again
     * before the signing URL is opened with ACTION_VIEW.
     */
    override fun onSignPackageResult(sign: VipPackageSign?) {
        if (sign?.signUrl == null) {
            ToastUtils.showToast("参数错误,请重新尝试")
        } else {
            //拉取支付宝协议
            if (AppUtil.isAlipayInstalled(this)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sign.signUrl)))
            } else {
                ToastUtils.show("你还没下载支付宝哦", false)
            }
        }

    }

    /**
     * Sets auto_status to 0 on the current wrapper and redraws the service list before telling the
     * user to choose again.
     */
    override fun onAuthStatusInvalid() {
        adAssistantPayWrapper?.auto_status = 0
        adServiceListAdapter.notifyDataSetChanged()
        ToastUtils.showToast("已失效，请重新选择需要的套餐")
    }

    override fun showErrorMessage(msg: String) {
        onFirstResume()
        ToastUtils.showToast(msg)
    }

    /**
     * Shows the loading dialog only when it is not already showing, so repeated calls do not stack
     * dialogs.
     */
    override fun onReady2() {
        if (!loadingDialog.isDialogShowing()) {
            loadingDialog.show(supportFragmentManager, "loading")
        }
    }

    /**
     * Hides the shared loading dialog if it is showing; every presenter result and error path
     * calls this first.
     */
    override fun onFirstResume() {
        if (loadingDialog.isDialogShowing()) loadingDialog.dismiss()
    }

    override fun onWxPayParams(model: WxPayParams) {
        onFirstResume()
        WxUtil.getInstance(this).pay(model)
    }

    /**
     * Passes the payment URL, the order number and the wrapper status (0 without a wrapper) to the
     * Alipay web page.
     */
    override fun onAliPayUrl(result: PayUrl) {
        onFirstResume()
        val url = result.url
        val intent = Intent(this, NewH5AliPayActivity::class.java)
        intent.putExtra("intent_url", url)
        intent.putExtra("intent_order", result.orderNo)
        intent.putExtra("intent_is_renewal", adAssistantPayWrapper?.status ?: 0)
        startActivity(intent)
    }

    override fun showPayError(msg: String) {
        onFirstResume()
        ToastUtils.showToast(msg)
    }

    /**
     * Forwards the cancelled order number from the event to the presenter.
     */
    @Subscribe
    fun notifyCancelPay(event: OrderCancelEvent) {
        presenter.notifyCancelPay(event.orderNo)
    }

    /**
     * Unregisters from EventBus and stops the adapter's countdown before the activity is torn
     * down.
     */
    override fun onDestroy() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        adServiceListAdapter.cancelCountTimeDown()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("VIPServiceActivity", "onNewIntent")
    }

    /**
     * Shows loading, then after two seconds on the main thread queries the status again and posts
     * a MemberStatusEvent carrying the payment result.
     */
    @Subscribe
    fun onPayResult(event: PayStatusEvent) {
        onReady2()
        Handler(Looper.getMainLooper()).postDelayed({
            queryAdStatus()
            EventBusHelper.postEvent(MemberStatusEvent(event.isSuccess))
        }, 2000L)
    }

    /**
     * Queries again each time the screen returns to the front, for example after the Alipay or
     * WeChat app closes.
     */
    override fun onResume() {
        super.onResume()
        queryAdStatus()
    }

    /**
     * Tells the list adapter that the screen is in the foreground; onStop sends false.
     */
    override fun onStart() {
        super.onStart()
        if (::adServiceListAdapter.isInitialized) {
            adServiceListAdapter.updateForegroundChanged(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (::adServiceListAdapter.isInitialized) {
            adServiceListAdapter.updateForegroundChanged(false)
        }
    }

    /**
     * Same delayed re-query as onPayResult, but without posting a member status event.
     */
    @Subscribe
    fun refreshVIPServiceItems(event: VipRefreshEvent) {
        onReady2()
        Handler(Looper.getMainLooper()).postDelayed({ queryAdStatus() }, 2000L)
    }

    /**
     * Lint check limiting launch's enterPage to the constants 1 to 15; SOURCE retention keeps it
     * out of the compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        ENTER_PAGE_1,
        ENTER_PAGE_2,
        ENTER_PAGE_3,
        ENTER_PAGE_4,
        ENTER_PAGE_5,
        ENTER_PAGE_6,
        ENTER_PAGE_7,
        ENTER_PAGE_8,
        ENTER_PAGE_9,
        ENTER_PAGE_10,
        ENTER_PAGE_11,
        ENTER_PAGE_12,
        ENTER_PAGE_13,
        ENTER_PAGE_14,
        ENTER_PAGE_15
    )
    annotation class EnterPage

    companion object {
        const val ENTER_PAGE_1 = 1
        const val ENTER_PAGE_2 = 2
        const val ENTER_PAGE_3 = 3
        const val ENTER_PAGE_4 = 4
        const val ENTER_PAGE_5 = 5
        const val ENTER_PAGE_6 = 6
        const val ENTER_PAGE_7 = 7
        const val ENTER_PAGE_8 = 8
        const val ENTER_PAGE_9 = 9
        const val ENTER_PAGE_10 = 10
        const val ENTER_PAGE_11 = 11
        const val ENTER_PAGE_12 = 12
        const val ENTER_PAGE_13 = 13
        const val ENTER_PAGE_14 = 14
        const val ENTER_PAGE_15 = 15
        private val TAG = VIPServiceActivity::class.java.simpleName
        const val EXTRA_REMIT_SERVICE_ENTRY = "extra_remit_service_entry"
        const val EXTRA_ENTER_PAGE = "extra_enter_page"
        const val EXTRA_STAR_AUTOKID = "star_autokid"

        /**
         * autoKid defaults to "0". Without a wrapper the screen starts disabled until the first
         * status reply arrives.
         */
        fun launch(
            context: Context,
            @EnterPage enterPage: Int,
            autoKid: String = "0",
            wrapper: AdAssistantPayWrapper? = null
        ) {
            val intent = Intent(context, VIPServiceActivity::class.java)
            intent.putExtra(EXTRA_ENTER_PAGE, enterPage)
            intent.putExtra(EXTRA_STAR_AUTOKID, autoKid)
            intent.putExtra(EXTRA_REMIT_SERVICE_ENTRY, wrapper)
            context.startActivity(intent)
        }
    }
}
