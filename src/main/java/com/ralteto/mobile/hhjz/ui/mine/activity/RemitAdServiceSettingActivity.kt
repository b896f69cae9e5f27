/*
 * Shows the splash image choices and the auto-renew agreement, and lets the user change both.
 * mainLogic shows one loading dialog and asks the presenter for the agreement and the image list.
 * The presenter calls back into the IView methods here, which fill the shared splashImages list
 * behind the horizontal adapter, set the switch and show or hide the agreement panel. Tapping an
 * image asks the presenter to apply it; on success only that entry is marked in use and cached. A
 * picked photo opens a preview screen, and onNewIntent reloads the list.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.StatusBarUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.adapter.AdOpenAssistantSetAdapter
import com.ralteto.mobile.hhjz.ui.mine.cache.AdSplashCache
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.PackageAgreement
import com.ralteto.mobile.hhjz.ui.mine.contract.IRemitAdSetting
import com.ralteto.mobile.hhjz.ui.mine.presenter.RemitAdServiceSettingPresenter
import kotlinx.android.synthetic.main.activity_remit_ad_service_setting.*
import java.util.concurrent.TimeUnit

/**
 * 开屏图片及自动续费设置页面
 */
class RemitAdServiceSettingActivity : TakePhotoActivity<IRemitAdSetting.IPresenter>(), IRemitAdSetting.IView {
    /**
     * The adapter holds this same list instance, so it is changed in place and then the adapter is
     * notified.
     */
    private val splashImages = arrayListOf<AdSplashImageEntity>()

    /**
     * Stays null until getAgreementSuccess stores it; read when cancelling auto-renew to get the
     * agreement number.
     */
    private var agreement: PackageAgreement? = null

    private val adapter = AdOpenAssistantSetAdapter(splashImages)

    private val loadingDialog = LoadingDialog()

    override fun getPresenterImpl() = RemitAdServiceSettingPresenter()

    override fun getResId() = R.layout.activity_remit_ad_service_setting

    override fun getViewImpl() = this

    override fun showLoadingLayout() {
        // The check stops a second show when several requests start loading one after another.
        if (!loadingDialog.isDialogShowing) {
            loadingDialog.show(supportFragmentManager, TAG)
        }
    }

    override fun hideLoadingLayout() {
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)

        tv_title.text = "设置"
        // The switch is set only from presenter results; taps on switchLayout go to the presenter
        // instead.
        switchButton.setIsIntercept(true)

        val lm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = lm
        recyclerView.adapter = adapter

        initListener()
    }

    override fun mainLogic() {
        // Both requests share one dialog, and only the image-list callbacks hide it;
        // getAgreementSuccess does not.
        showLoadingLayout()
        presenter.getAgreement()
        presenter.getAdSplashImageList()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showLoadingLayout()
        // Reloads the images when the running activity receives a new intent.
        presenter.getAdSplashImageList()
    }

    override fun onImagesSelected(pathList: MutableList<String>?) {
        // Only the first selected path is used; a null or empty list does nothing.
        if (!pathList.isNullOrEmpty()) {
            val path = pathList[0]
            startActivity(Intent(this, AdOpenAssistantPreviewActivity::class.java).apply {
                putExtra("intent_id", findCustomPictureId())
                putExtra("intent_path", path)
            })
        }
    }

    override fun getAdSplashImageListSuccess(adSplashImageWrapper: AdSplashImageWrapper) {
        hideLoadingLayout()
        adSplashImageWrapper.run {
            val items = item
            // A null or empty list keeps the images already shown, but the switch below is still
            // updated.
            if (!items.isNullOrEmpty()) {
                splashImages.clear()
                splashImages.addAll(items)
                adapter.setNewData(splashImages)
            }
            switchButton.setChecked(isOpened)
            switchButton.visibility = View.VISIBLE
        }
    }

    override fun getAdSplashImageListFail(msg: String) {
        hideLoadingLayout()
        ToastUtils.show(msg)
    }

    override fun setSplashImageSuccess(position: Int) {
        hideLoadingLayout()
        ToastUtils.show("设置成功")
        // position comes from onSplashImageItemClick. With three images and position 1, entries 0
        // and 2 get use 0, and entry 1 gets use 1 and is saved to AdSplashCache.
        for (i in 0 until splashImages.size) {
            val entity = splashImages[i]
            if (i == position) {
                entity.use = 1
                AdSplashCache.saveSplashImage(entity)
            } else {
                entity.use = 0
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Does not hide the loading dialog; it only hides the agreement panel.
     */
    override fun notifyUnSignSuccess() {
        ToastUtils.show("已取消")
        packageView.visibility = View.GONE
    }

    override fun setSplashImageFail(msg: String) {
        hideLoadingLayout()
        ToastUtils.show(msg)
    }

    override fun updateSplashAdSwitchSuccess(isOpen: Boolean) {
        switchButton.setChecked(isOpen)
    }

    private fun onSplashImageItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores positions outside the list, such as a click that arrives after the list was
        // replaced.
        if (position !in 0 until splashImages.size) return

        showLoadingLayout()

        // The position is sent with the id so setSplashImageSuccess knows which entry to mark.
        val entity = splashImages[position]
        presenter.setSplashImage(entity.coopen_icon_id, position)
    }

    /**
     * Each click stream uses throttleFirst, so repeated taps within 1000 ms trigger only the
     * first.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(tv_left)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onBackClicked(it)
            }

        RxView.clicks(uploadImageView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onUploadImageClicked(it)
            }

        RxView.clicks(switchLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onSwitchLayoutClicked(it)
            }

        RxView.clicks(tv_cancel_auto_buy)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onCancelAutoBuyClicked(it)
            }

        //开屏广告列表点击事件
        adapter.setOnItemClickListener { adapter, view, position -> onSplashImageItemClick(adapter, view, position) }
    }

    /**
     * 查找上传的自定义图片资源
     */
    private fun findCustomPictureId(): Int {
        // Returns the coopen_icon_id of the first entry whose tag is not 0, or 0 when no entry has
        // one.
        splashImages.forEach {
            if (it.tag != 0) {
                return it.coopen_icon_id
            }
        }
        return 0
    }

    private fun onBackClicked(any: Any?) {
        onBack()
    }

    private fun onUploadImageClicked(any: Any?) {
        launchCameraCapture()
    }

    private fun onSwitchLayoutClicked(any: Any?) {
        presenter.updateSplashADSwitch()
    }

    private fun onCancelAutoBuyClicked(any: Any?) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要取消自动续费吗？取消后VIP到期后将失去VIP特权")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
            // The presenter call runs only after the user confirms; cancelling just closes the
            // dialog.
            setConfirmListener { onCancelAutoBuyConfirmed(it) }
        }.show(supportFragmentManager, "TipDialog")
    }


    private fun onCancelAutoBuyConfirmed(any: String) {
        // If no agreement has been loaded, an empty string is sent to the presenter.
        val sign = agreement?.agreementNo ?: ""
        presenter.agreementUnSign(sign)
    }

    override fun getAgreementSuccess(agreement: PackageAgreement?) {
        this.agreement = agreement
        // The panel is hidden when there is no agreement or its number is null or empty, and
        // nothing else is filled in.
        if(this.agreement == null || agreement!!.agreementNo.isNullOrEmpty()) {
            packageView.visibility = View.GONE
            return
        }else {
            packageView.visibility = View.VISIBLE
        }

        tv_package.text = agreement.typeDesc
        // Each label is built by string concatenation, so a null field appears as the text "null".
        tv_next_buy_time.text = "预计下次扣费时间："+agreement?.nextPayDate
        tv_price.text = "扣费金额："+agreement?.payMoney+"元"
        tv_channel.text = "扣费渠道："+agreement?.buyChannel
        tv_add_days.text = "*扣费成功之后有效期增加"+agreement?.days+"天"
    }

    companion object {
        private const val TAG = "RemitAdServiceSettingActivity"
    }
}
