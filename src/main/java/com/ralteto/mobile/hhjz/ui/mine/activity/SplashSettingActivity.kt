/*
 * Lets the user choose which friend's star is shown on the launch screen, and sends VIP2 users on
 * to a further launch-screen setting. mainLogic looks up the star stored in show_star_autokid and
 * shows its nickname only if that star is online or a friend; setCustomStar then fills the
 * remaining labels. Picking a star in the dialog updates the labels at once and calls updateUser,
 * which changes the User from CurrentUser and posts the full profile. If the request fails, the
 * previous kid is restored in both the user and the dialog, and mainLogic redraws the labels.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.bean.User
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.role.dialog.UStarSelectDialog2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

/**
 * 开屏设置页面
 */

class SplashSettingActivity : BaseActivity() {

    /**
     * These labels are lateinit, so initView must bind them before mainLogic, setCustomStar or the
     * dialog listener read them.
     */
    private lateinit var tvEndFix : TextView
    private lateinit var tvStarName : TextView
    private lateinit var tvScreenContent : TextView

    companion object {
        /**
         * The Intent carries no extras; the screen reads its state from CurrentUser.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SplashSettingActivity::class.java))
        }
    }

    override fun getResId() = R.layout.activity_splash_setting

    override fun initView() {
        setTitleText("开屏设置")
        setSaveVisible(false)
        setBackClickListener { finish() }

        tvEndFix = findViewById(R.id.tv_end_fix)
        tvStarName = findViewById(R.id.tv_star_name)
        tvScreenContent = findViewById(R.id.tv_screen_content)

        // The first tap creates the lazy dialog, so its selection comes from the user's kid at
        // that moment.
        findViewById<View>(R.id.show_days_view).click {
            uStarDialog.show()
        }
        findViewById<View>(R.id.show_style_screen).click {
            if (CurrentUser.isVip2()) {
                startActivity(Intent(this, RemitAdServiceSettingActivity::class.java))
            } else {
                showTipsDialog()
            }
        }
    }

    override fun mainLogic() {
        // The result may be null when no star matches the stored kid for this user.
        val ustar = HelperRegistry.getUStarRepository().findFriendStar(CurrentUser.getCurrentUser().show_star_autokid,CurrentUser.getCurrentUser().user_id)
        // A star that is neither online nor a friend gives an empty label, which setCustomStar
        // treats as having no friend added.
        tvStarName.text = if (ustar != null &&
                (ustar.isOnLine || ustar.isFriend)) ustar.star_nick else ""
        // The label text is passed instead of the star, so an empty label chooses the no-friend
        // branch.
        setCustomStar(tvStarName.text.toString())
    }

    private val uStarDialog : UStarSelectDialog2 by lazy {
        val dialog = UStarSelectDialog2(this,3).apply {
            setSelectedKid(CurrentUser.getCurrentUser().show_star_autokid)
            setListener {
                tvStarName.text = it.star_nick
                setCustomStar(tvStarName.text.toString())
                // The labels change before the request finishes; on failure, mainLogic resets
                // them.
                updateUser(it.autokid)
            }
        }
        return@lazy dialog
    }

    private fun setCustomStar(starName: String?) {
        // In the empty case only tvEndFix changes, and tvScreenContent keeps its earlier text.
        if (TextUtils.isEmpty(starName)){
            tvEndFix.text = "你还没有添加好友"
        }else{
            tvScreenContent.text = "把$starName"
            tvEndFix.text = "设置为开屏图片"
        }
    }

    private fun showTipsDialog() {
        TipDialog().apply {
            setTitle("提示")
            setMessage("升级VIP即可自定义开屏图哦，还能享受更多尊贵特权！")
            setNegativeText("取消", true)
            setPositiveText("去看看", true)
            setConfirmListener{
                // The arguments 9, "0" and null are passed unchanged to VIPServiceActivity.launch.
                VIPServiceActivity.launch(this@SplashSettingActivity, 9, "0", null)
            }
        }.show(supportFragmentManager, "tipDialog")
    }

    private fun updateUser(autokid :String) {
        val user : User = CurrentUser.getCurrentUser()
        // The old kid is saved here so that onFailure can undo the change made on the next line.
        val previousKid = user.show_star_autokid
        user.show_star_autokid = autokid
        // Every profile field is sent again, filled from the current user, not just the star kid.
        val params: HashMap<String, String> = hashMapOf()
        params["headimage"] = user.headimage
        params["nick"] = user.nick
        params["gender"] = user.gender.toString()
        params["province"] = user.province
        params["city"] = user.city
        params["location"] = user.location
        params["birthday"] = user.birthday
        params["theyear"] = user.theyear
        params["themonth"] = user.themonth
        params["theday"] = user.theday
        params["budget"] = user.budget.toString()
        params["identity"] = user.identity.toString()
        params["show_star_autokid"] = user.show_star_autokid.toString()
        params["chat_group_name"] = user.chat_group_name

        // The user is saved with CurrentUser.saveUser only on success; a failure restores the
        // previous star and label.
        RetrofitManager.getInstance().authApi.updateUserInfoMap(params)
                .compose(RxSchedulers.ioMain())
                .subscribe(object : HttpResultCallback<DataResult>() {
                    override fun onFailure(msg: String) {
                        LogUtils.logDebug("SplashSettingActivity", "onFailure:$msg")
                        // The user is restored first, then the dialog's selection, so mainLogic
                        // reads the old kid when it redraws.
                        user.show_star_autokid = previousKid
                        uStarDialog.setSelectedKid(previousKid)
                        mainLogic()
                    }
                    override fun onSuccess(result: DataResult?) {
                        CurrentUser.saveUser(user)
                        ToastUtils.showToast("修改成功", true)
                    }
                })
    }
}
