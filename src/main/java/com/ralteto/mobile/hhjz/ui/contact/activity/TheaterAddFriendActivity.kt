/*
 * Hosts an AddStarFragment on a screen that adds a star for the UStarTransParams it was launched
 * with, then reports the outcome and closes. The params arrive under the "add_ustar_param" extra,
 * are read in mainLogic and passed to the fragment. The fragment's complete callback returns
 * updated params, shows a loading dialog and asks RoleInfoPresenter to prepare and add the star.
 * The presenter replies through onStarLoaded or onTransferResult, which dismiss the dialog, post a
 * UStarTransEvent, toast and finish. showError and showMessage only dismiss and toast, so the
 * screen stays open for another try.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.Notice
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.bean.StarConfig
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.login.contract.RoleInfoContract
import com.ralteto.mobile.hhjz.ui.login.presenter.RoleInfoPresenter
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper
import com.ralteto.mobile.hhjz.ui.role.fragment.AddStarFragment

class TheaterAddFriendActivity : MvpBaseActivity<RoleInfoPresenter>(),
    AddStarFragment.OnCompleteClickListener, RoleInfoContract.RoleInfoView {
    /**
     * Created on the first complete click and reused after that; each result callback dismisses it
     * only while it is showing.
     */
    private var recordLoadingDialog: LoadingDialog2? = null
    private var addStarFragment: AddStarFragment? = null
    /**
     * Set from the launch intent, then replaced by the fragment's params on each complete click,
     * so events posted afterwards carry the latest values.
     */
    private var uStarTransParams: UStarTransParams? = null

    companion object {
        /**
         * The params must be Serializable because mainLogic reads them back with
         * getSerializableExtra under the same key.
         */
        fun startActivity(context: Context, uStarTransParams: UStarTransParams) {
            val intent = Intent(context, TheaterAddFriendActivity::class.java).apply {
                putExtra("add_ustar_param", uStarTransParams)
            }
            context.startActivity(intent)
        }
    }

    override fun onStarLoaded(model: UStarWrapper?) {
        recordLoadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        // A null model still toasts success and finishes, but posts no event.
        model?.apply {
            EventBusHelper.postEvent(UStarTransEvent(DataResult(chat_group_name, lists), uStarTransParams, uStar))
        }
        ToastUtils.show("添加成功", true)
        finish()
    }

    override fun onTransferDone() {
    }

    override fun getPresenterImpl(): RoleInfoPresenter {
        return RoleInfoPresenter()
    }

    override fun getViewImpl(): MvpView<*> {
        return this
    }

    override fun onTransferResult(newRole: UStar?, result: DataResult?, isDelete: Boolean) {
        recordLoadingDialog?.apply {
            if (isShowing){
                dismiss()
            }
        }
        // The result and newRole are forwarded as they are, including when they are null.
        EventBusHelper.postEvent(UStarTransEvent(result, uStarTransParams, newRole))
        ToastUtils.show("添加成功", true)
        finish()
    }

    override fun showRefreshing(refreshing: Boolean) {
    }

    override fun setLoading(enabled: Boolean) {
    }

    override fun onVipStatus(vipOpenServiceStatus: VipOpenServiceStatus?) {
    }

    override fun onStarConfig(starConfig: StarConfig?) {
    }

    override fun showError(msg: String?) {
        recordLoadingDialog?.apply {
            if (isShowing){
                dismiss()
            }
        }
        msg?.apply {
            ToastUtils.show(msg)
        }
    }

    override fun showMessage(msg: String?) {
        recordLoadingDialog?.apply {
            if (isShowing){
                dismiss()
            }
        }
        msg?.apply {
            ToastUtils.show(msg)
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_add_friend
    }

    override fun initView() {
        setBackText("取消")
        setSaveText("")
        setBgColor(Color.parseColor("#f2f4f7"))
        setBackClickListener {
            this@TheaterAddFriendActivity.finish()
        }
        // While addStarFragment is still null, this click does nothing.
        findViewById<TextView>(R.id.btnComplete).setOnClickListener {
            addStarFragment?.apply {
                setOnComplete()
            }
        }
    }

    override fun mainLogic() {
        // The safe cast gives null for a missing or wrongly typed extra, and the !! below then
        // throws, so this screen must be launched through the companion's startActivity.
        uStarTransParams = intent.getSerializableExtra("add_ustar_param") as? UStarTransParams
        setTitleText(uStarTransParams?.star?.star_name)

        addStarFragment = AddStarFragment.newInstance(uStarTransParams!!)
        addFragment(R.id.rootLayout, addStarFragment!!)
    }

    override fun onCompleteClick(uStarTransParams: UStarTransParams) {
        this.uStarTransParams = uStarTransParams
        if (recordLoadingDialog == null){
            recordLoadingDialog = LoadingDialog2(this)
        }
        recordLoadingDialog?.show()
        // The presenter's reply comes back through the view callbacks above, which close the
        // loading dialog shown here.
        presenter.prepareAndAddStar(this, uStarTransParams)
    }

    override fun onContentReady(isReady: Boolean) {

    }

    override fun onNoticeLoaded(notice: Notice?) {}

    override fun onIntelligenceLoaded(roles: MutableList<RoleIntelligenceWrapper.RoleIntelligence>?) {

    }

}
