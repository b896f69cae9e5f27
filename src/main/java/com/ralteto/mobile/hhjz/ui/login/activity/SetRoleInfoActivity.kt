/*
 * Hosts the screen where a new user fills in a role's details before reaching the home screen. The
 * role parameters arrive as an intent extra and go to an AddStarFragment that edits them. The
 * complete button hands control to that fragment, and onCompleteClick then shows a loading dialog
 * and starts presenter work. Results return through the contract's view methods. showUserInfo
 * saves the user and requests a role update, and showRole stores the role id on the user, clears
 * the role and sex preferences and restarts the task at HomeActivity.
 */
package com.ralteto.mobile.hhjz.ui.login.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.User
import com.ralteto.mobile.hhjz.bean.UserResultWrapper
import com.ralteto.mobile.hhjz.event.UpdateEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.navigation.AuthNavigator
import com.ralteto.mobile.hhjz.navigation.OrderNavigator
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity
import com.ralteto.mobile.hhjz.ui.mine.contract.SetRoleInfoContract
import com.ralteto.mobile.hhjz.ui.mine.presenter.SetRoleInfoPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.fragment.AddStarFragment
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

class SetRoleInfoActivity : MvpBaseActivity<SetRoleInfoPresenter>(),
        AddStarFragment.OnCompleteClickListener, SetRoleInfoContract.IView {
    override fun getResId(): Int {
        return R.layout.activity_set_role
    }

    /**
     * The lateinit views must be bound here before initListener runs, because the listeners
     * dereference them.
     */
    override fun initView() {
        tvBack = findViewById(R.id.tv_back)
        tvTitle = findViewById(R.id.tv_title)
        btnComplete = findViewById(R.id.btn_complete)
        initListener()
    }
    private lateinit var tvBack : TextView
    private lateinit var tvTitle : TextView
    private lateinit var btnComplete : Button

    private var loadingDialog: LoadingDialog? = null
    private var addStarFragment: AddStarFragment? = null

    private var user: User? = null
    /**
     * Replaces the stored parameters only when the new intent carries the extra, then pushes
     * whichever parameters are held into the existing fragment, if there is one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("add_ustar_param")) {
            uStarTransParams =
                intent.getSerializableExtra("add_ustar_param") as UStarTransParams?
        }
        if (uStarTransParams != null) {
            addStarFragment?.setParams(uStarTransParams)
        }

    }

    var uStarTransParams: UStarTransParams? = null

    /**
     * Defaults to 1 and is overwritten from the "sex" preferences in mainLogic. It is later copied
     * onto the user's gender in showUserInfo.
     */
    private var userSex = 1
    companion object {
        fun startActivity(context: Context, uStarTransParams: UStarTransParams) {
            val intent = Intent(context, SetRoleInfoActivity::class.java)
            intent.putExtra("add_ustar_param", uStarTransParams)
            context.startActivity(intent)
        }
    }

    override fun mainLogic() {
        // Falls back to 1 when the preference has no "sex" entry.
        userSex = SpUtils.getByName("sex").getInt("sex", 1)
        uStarTransParams =
            intent.getSerializableExtra("add_ustar_param") as UStarTransParams?
        var starName = uStarTransParams?.star?.star_name
        // Names longer than eight characters are cut to eight and suffixed, so "ABCDEFGHIJ"
        // becomes "ABCDEFGH...".
        if (starName != null && starName.length > 8) {
            starName = starName.subSequence(0, 8).toString() + "..."
        }
        tvTitle.setText("设置" + starName + "的信息")
        // The fragment is created and shown only when parameters were passed. A sticky update
        // event is posted at the same time.
        if (uStarTransParams != null) {
            addStarFragment = AddStarFragment.newInstance(uStarTransParams!!)
            replaceFragment(R.id.container, addStarFragment!!)
            EventBusHelper.postStickyEvent(UpdateEvent())
        }
    }

    private fun initListener() {
        tvBack.setOnClickListener(View.OnClickListener { view ->
            finishOnBackClick(
                view
            )
        })
        btnComplete.setOnClickListener(View.OnClickListener { view ->
            onCompleteBtnClick(
                view
            )
        })
    }

    /**
     * 点击返回按钮
     */
    private fun finishOnBackClick(view: View) {
        finish()
    }

    /**
     * 点击完成按钮
     */
    private fun onCompleteBtnClick(view: View) {
        StatisticsHelper.trackEvent(357)
        // Delegates the completion step to the fragment, which holds the edited parameters.
        addStarFragment!!.setOnComplete()
    }

    /**
     * The gender from preferences overrides whatever gender the returned user carries before it is
     * saved.
     */
    override fun showUserInfo(userResultWrapper: UserResultWrapper?) {
        user = userResultWrapper?.user
        user?.gender = userSex
        presenter.saveUser(user)
        // When the role has no head image, one is generated from the star name. If the name is
        // null, the image set is null.
        if (TextUtils.isEmpty(uStarTransParams?.star?.headImg)) {
            val headImage =
                uStarTransParams?.star?.star_name?.let {
                    AvatarHelper.getDefaultAvatar(
                        this@SetRoleInfoActivity,
                        it
                    )
                }
            uStarTransParams?.star?.headimg = headImage
        }
        if (uStarTransParams != null) {
            // The role update uses the parameters last received, either from the intent or from
            // onCompleteClick.
            presenter.updateRoleInfo(uStarTransParams, user)
        }
    }

    override fun showIntelligence(roles: MutableList<RoleIntelligenceWrapper.RoleIntelligence>?) {
        TODO("not implemented")
    }

    override fun showImageUrl(onlinePath: String?) {
    }

    /**
     * Runs when the role update succeeds. It ends the loading state and records the role's autokid
     * as the user's shown star before persisting the user.
     */
    override fun showRole(uStar: UStar?) {
        loadingDialog?.dismiss()
        StatisticsHelper.trackEvent(22)
        user?.show_star_autokid = uStar?.autokid!!
        CurrentUser.saveUser(user)
        // The role and sex preferences are deleted once the user record has been saved.
        AppFileUtils.deleteSharedPreferences(this, "role")
        AppFileUtils.deleteSharedPreferences(this, "sex")
        val intent = Intent(this@SetRoleInfoActivity, HomeActivity::class.java)
        intent.putExtra("intent_from", SetRoleInfoActivity::class.java.simpleName)
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the home screen
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        AuthNavigator.getInstance().setDelegate(OrderNavigator())
    }

    override fun showMessage(msg: String?) {
        StatisticsHelper.trackEvent(103)
        ToastUtils.show(msg)
    }

    /**
     * Only dismisses the loading dialog; the message itself is not shown.
     */
    override fun showToast(msg: String?) {
        loadingDialog?.dismiss()
    }

    override fun getPresenterImpl(): SetRoleInfoPresenter {
        return SetRoleInfoPresenter(userSex)
    }

    override fun showSaveFailure(msg: String?) {
        StatisticsHelper.trackEvent(103)
        loadingDialog?.dismiss()
        // Shows a fixed prompt asking the user to complete the information and ignores the passed
        // message.
        ToastUtils.show("请完善信息", false)
    }

    override fun getViewImpl(): MvpView<*> {
        return this
    }

    override fun onCompleteClick(uStarTransParams: UStarTransParams) {
        this.uStarTransParams = uStarTransParams
        // The dialog is created once and reused across repeated completions.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        loadingDialog!!.show(supportFragmentManager, LoadingDialog::class.java.name)
        presenter.setAutoSync(true)
        // Only star roles register emoticon access, passing the value as a string.
        if (uStarTransParams.star.isStar) {
            presenter.registerEmoticonAccess(uStarTransParams.star.value.toString())
        }
    }

    /**
     * Only changes the button's background to reflect readiness; the click listener stays attached
     * either way.
     */
    override fun onContentReady(isReady: Boolean) {
        if (isReady) {
            btnComplete.setBackgroundResource(R.drawable.login_btn_enabled_shape)
        } else {
            btnComplete.setBackgroundResource(R.drawable.login_btn_disabled_shape2)
        }
    }
}
