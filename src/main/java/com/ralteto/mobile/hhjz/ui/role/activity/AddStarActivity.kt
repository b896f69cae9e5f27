/*
 * Hosts AddStarFragment so the user can fill in a star's details, then asks RoleInfoPresenter to
 * add it. start() puts the UStarTransParams into the intent, and initListener2 reads them back to
 * set the title and load the fragment. The save button asks the fragment to finish, and
 * onCompleteClick receives the params, shows a loading dialog and calls prepareAndAddStar. The
 * view callbacks dismiss that dialog, post a UStarTransEvent over EventBus where they have data,
 * and close the activities of the add flow through ActivityStack. Cancel and system back both ask
 * for confirmation before leaving.
 */
package com.ralteto.mobile.hhjz.ui.role.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.Notice
import com.ralteto.mobile.hhjz.bean.StarConfig
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.ActivityStack
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.login.contract.RoleInfoContract
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus
import com.ralteto.mobile.hhjz.ui.login.presenter.RoleInfoPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.bean.UStarWrapper
import com.ralteto.mobile.hhjz.ui.role.fragment.AddStarFragment

class AddStarActivity : MvpBaseActivity<RoleInfoPresenter>(), AddStarFragment.OnCompleteClickListener, RoleInfoContract.RoleInfoView {
    override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun createPresenter(): RoleInfoPresenter {
        return RoleInfoPresenter()
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_add_star
    }

    override fun initView() {

        setBackText("取消")
        setSaveText("完成")
        setBgColor(Color.parseColor("#f2f4f7"))
        setSaveTextColor(Color.parseColor("#ffb11d"))

        // Cancel and system back both go through showDeleteTips, so the screen can only be left
        // without adding after the user confirms.
        setBackClickListener {
            showDeleteTips()
        }
        setSaveClickListener{
            // The fragment does the completion; onCompleteClick is this activity's
            // OnCompleteClickListener callback.
            addStarFragment?.setOnComplete()
        }
    }



    private fun showDeleteTips() {
        TipDialog().apply {
            setTitle("删除好友")
            // The star name and suffix are added only when the params carry a star; otherwise the
            // message ends right after the question text.
            setMessage("你确定要删除"+ (uStarTransParams?.star?.let { it.star_name+"吗？T^T\u00a0" }?:"") )

            setPositiveText("确定", true)
            setNegativeText("取消", true)
            //点击确定 删除
            setConfirmListener { v ->
                this@apply.dismiss()
                // Confirming also closes SelectAvatarActivity, so both the avatar picker and this
                // screen are left.
                ActivityStack.getInstance().finishActivitiesOf(SelectAvatarActivity::class.java)
                finish()
            }
        }.show(this.supportFragmentManager, "delete_member_dialog")
    }

    //返回时弹出删除提示
    override fun onBackPressedSupport() {
        showDeleteTips()
    }

    private var recordLoadingDialog: LoadingDialog2? = null
    private var addStarFragment: AddStarFragment? = null
    private var uStarTransParams: UStarTransParams? = null

    override fun initListener2() {

        // The key must match the one start() writes.
        uStarTransParams = intent.getSerializableExtra("add_ustar_param") as? UStarTransParams


        // The let runs even when the name is null, and the title then has an empty name. Names
        // longer than 8 characters are cut: a 10-character "ABCDEFGHIJ" becomes "ABCDEFGH...".
        uStarTransParams?.star?.star_name.let {
            var name = it
            if(name!=null && name.length>8){
                name = name.subSequence(0, 8).toString()+"..."
            }
            setTitleText("设置"+ (name ?: "") +"的信息")
        }


        // Precondition: the intent must carry the params; without them the non-null assertion
        // throws.
        addStarFragment = AddStarFragment.newInstance(uStarTransParams!!)

        loadRootFragment(R.id.mid_layout,addStarFragment!!)
    }

    override fun onCompleteClick(uStarTransParams: UStarTransParams) {
        this.uStarTransParams = uStarTransParams
        // The dialog is created once and reused on later completions.
        if (recordLoadingDialog == null) {
            recordLoadingDialog = LoadingDialog2(this)
        }
        recordLoadingDialog?.show()
        // The stored params are the ones later UStarTransEvents carry.
        presenter.prepareAndAddStar(this, uStarTransParams)
    }

    override fun onTransferResult(star: UStar?, result: DataResult?, isLast: Boolean) {
        if (recordLoadingDialog?.isShowing ?: false) {
            recordLoadingDialog?.dismiss()
        }

        // Only a non-null star closes the flow; the event below is posted in every case, including
        // after finish() has been called.
        if (null != star) {
            showTipsDialog(star)
        }

        EventBusHelper.postEvent(UStarTransEvent(result, uStarTransParams, star))
    }
    override fun onNoticeLoaded(notice: Notice?) {
    }

    override fun onStarLoaded(uStarWrapper: UStarWrapper?) {

        if (recordLoadingDialog?.isShowing ?: false) {
            recordLoadingDialog?.dismiss()
        }

        if (uStarWrapper != null) {
            // The wrapper's group name and list are repacked as a DataResult so listeners get the
            // same event shape as from onTransferResult.
            EventBusHelper.postEvent(UStarTransEvent(DataResult(uStarWrapper.chat_group_name, uStarWrapper.lists), uStarTransParams, uStarWrapper.uStar))
        }
        // A record entry closes only the avatar picker and this screen and returns before
        // showTipsDialog. Contact and contact-search entries only show a toast and fall through. A
        // null enterType makes the assertion throw.
        if(uStarTransParams?.enterType?.isFromRecord()!!) {
            ToastUtils.show("添加成功", true)
            //关闭两个页面
            ActivityStack.getInstance().finishActivitiesOf(SelectAvatarActivity::class.java)
            finish()
            return
        }else if(uStarTransParams?.enterType?.isFromContact()!!){
            ToastUtils.show("添加成功", true)
        }else if(uStarTransParams?.enterType?.isFromContactSearch()!!){
            ToastUtils.show("添加成功", true)
        }
        // A null wrapper passes an empty UStar; showTipsDialog does not read its argument.
        showTipsDialog(if (uStarWrapper == null) UStar() else uStarWrapper.uStar)
    }

    /**
     * 关闭添加流程中打开的页面，并结束当前页面
     */
    private fun showTipsDialog(uStar: UStar) {
        // Contact and contact-search entries keep SearchTagActivity open; every other entry type
        // closes it.
        if(uStarTransParams?.enterType?.isFromContactSearch()!! || uStarTransParams?.enterType?.isFromContact()!!) {

        }else{ //关闭搜索界面
            ActivityStack.getInstance().finishActivitiesOf(SearchTagActivity::class.java)
        }
        //添加好友 关闭两个页面
        ActivityStack.getInstance().finishActivitiesOf(AddFriendNewActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOf(SelectAvatarActivity::class.java)
        //添加成员
        ActivityStack.getInstance().finishActivitiesOf(AddMyContactsNewActivity::class.java)
        finish()
    }

    override fun onIntelligenceLoaded(intelligenceList: MutableList<RoleIntelligenceWrapper.RoleIntelligence>?) {
    }

    override fun showRefreshing(isShow: Boolean) {
    }

    /**
     * Errors end the loading state before the toast, so the user can retry.
     */
    override fun showError(msg: String?) {
        if (recordLoadingDialog?.isShowing ?: false) {
            recordLoadingDialog?.dismiss()
        }
        ToastUtils.show(msg)
    }

    override fun showMessage(msg: String?) {
        ToastUtils.show(msg)
        if (recordLoadingDialog?.isShowing ?: false) {
            recordLoadingDialog?.dismiss()
        }
    }

    override fun onContentReady(isReady: Boolean) {
    }

    // Corpus switches, VIP status and star config are asked for by the star info screen, never here.
    override fun setLoading(enabled: Boolean) {
    }

    override fun onVipStatus(vipOpenServiceStatus: VipOpenServiceStatus?) {
    }

    override fun onStarConfig(starConfig: StarConfig?) {
    }

    override fun onTransferDone() {
        TODO("Not yet implemented")
    }

    interface OnBackListener {
        fun onBack()
    }

    companion object {
        /**
         * Puts the params under the key initListener2 reads back.
         */
        fun start(context: Context, uStarTransParams: UStarTransParams) {
            val intent = Intent(context, AddStarActivity::class.java)
            intent.putExtra("add_ustar_param", uStarTransParams)
            context.startActivity(intent)
        }
    }

}
