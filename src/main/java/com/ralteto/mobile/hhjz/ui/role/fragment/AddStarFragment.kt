/*
 * Edits one UStar record (both nicknames, the role it belongs to, and its avatar) that arrives
 * inside a UStarTransParams, then hands the finished params to the host activity. The params come
 * from the fragment arguments in mainLogic, or later from setParams after the avatar editor
 * returns. Clicks on SetStarInfoView either open other screens or open the role dialog. Their
 * results come back through onActivityResult or through EventBus events. Each result changes
 * starExtra in place and then redraws the view from uStarTransParams. Role options are loaded by
 * the presenter and cached in roleIntelligences for the role dialog.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TransParamsHolder
import com.ralteto.mobile.hhjz.event.TextPositionEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.login.dialog.SelectRoleDialog
import com.ralteto.mobile.hhjz.ui.role.activity.EditAvatarActivity
import com.ralteto.mobile.hhjz.ui.role.activity.EditChatMemberNickActivity
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.contract.IntelligenceContract
import com.ralteto.mobile.hhjz.ui.role.presenter.IntelligencePresenter
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.SetStarInfoView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class AddStarFragment : MvpBaseFragment<IntelligencePresenter>(), IntelligenceContract.IView {

    /**
     * Assigned in initView. setParams, mainLogic and the event handlers all touch it, so they must
     * not run before initView or the lateinit access throws.
     */
    private lateinit var setStarInfoView: SetStarInfoView
    private var uStarTransParams: UStarTransParams? = null
    private var enterType: EnterType? = null

    /**
     * Taken from uStarTransParams.star. Nickname, role and character edits write into this object,
     * and the view is then refreshed from uStarTransParams rather than from this field.
     */
    private var starExtra: UStar? = null

    /**
     * Created on the first role click and reused afterwards. Its settings are applied again on
     * every click, so they reflect the current starExtra.
     */
    private var selectRoleDialog: SelectRoleDialog? = null
    /**
     * Null until the presenter's first callback, after which the same list instance is cleared and
     * refilled. If the dialog opens before that callback, it receives null.
     */
    private var roleIntelligences: MutableList<RoleIntelligenceWrapper.RoleIntelligence>? = null

    /**
     * Set only when the attached context implements the interface. Otherwise readiness and
     * completion notifications are dropped.
     */
    private var onCompleteClickListener: OnCompleteClickListener? = null

    override fun getPresenterImpl(): IntelligencePresenter {
        return IntelligencePresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.frag_edit_star_info
    }

    private fun initListener() {
        setStarInfoView.setOnSetStarInfoViewClickListener(object : SetStarInfoView.OnSetStarInfoViewClickListener {
            /**
             * 选择头像
             */
            override fun onAvatarClick() {
                StatisticsHelper.trackEvent(21)
                // Opens a single-photo picker that returns as soon as a photo is tapped. The
                // result arrives in onActivityResult under REQUEST_CODE_TAKE_IMAGE.
                AlbumActivity.openAlbum(
                    this@AddStarFragment, OpenAlbumStrategy.Builder().choosePhoto()
                        .maxSelectable(1)
                        .isShowSelectableMark(false)
                        .clickReturnMode(true)
                        .submitButtonVisible(false)
                        .build(), REQUEST_CODE_TAKE_IMAGE
                )
            }

            override fun onInputValidChanged(aBoolean: Boolean) {
                notifyContentReady(aBoolean)
            }

            // Uses startActivity, not a result request. The edited nickname comes back as a
            // TextPositionEvent handled by updateChatMemberNickEvent.
            override fun onCallClick() {
                StatisticsHelper.trackEvent(19)
                val intent = Intent(mActivity, EditChatMemberNickActivity::class.java)
                intent.putExtra("role_nick", starExtra?.star_nick)
                intent.putExtra("role_sex", starExtra?.sex)
                intent.putExtra("role_nick_type", 0)
                startActivity(intent)
            }

            override fun onCalledClick() {
                StatisticsHelper.trackEvent(20)
                val intent = Intent(mActivity, EditChatMemberNickActivity::class.java)
                intent.putExtra("role_nick", starExtra?.self_nick)
                intent.putExtra("role_sex", starExtra?.sex)
                intent.putExtra("role_nick_type", 1)
                startActivity(intent)
            }

            override fun onRoleClick() {
                StatisticsHelper.trackEvent(18)
                selectRole()
            }

            // Passes the view's input-valid flag on to the host. Nothing happens when no host
            // listener was attached.
            private fun notifyContentReady(ready: Boolean) {
                if (onCompleteClickListener != null) {
                    onCompleteClickListener!!.onContentReady(ready)
                }
            }
        })
    }

    /**
     * Reads the key written by newInstance. star and enterType stay null when the params or their
     * fields are missing, which mainLogic checks for.
     */
    private fun parseExtraParams() {
        if (arguments != null) {
            uStarTransParams = arguments!!.getSerializable("add_ustar_param") as UStarTransParams?
            starExtra = uStarTransParams?.star
            enterType = uStarTransParams?.enterType

        }
    }

    /**
     * Guards against missing params and a missing network connection, each with a toast. It then
     * configures the dialog from the current params and star, and shows it.
     */
    private fun selectRole() {
        if (uStarTransParams == null || starExtra == null) {
            ToastUtils.showToast("参数错误")
            return
        }
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastUtils.showWarningToast("请检查网络连接")
            return
        }
        if (selectRoleDialog == null) {
            selectRoleDialog = SelectRoleDialog()
        }

        // For role params the dialog is told to exclude owned roles, and role_id is no longer
        // required in setOnComplete.
        val excludeOwned = uStarTransParams!!.isRole()
        if (selectRoleDialog != null) {
            selectRoleDialog!!.setExcludeOwned(excludeOwned)
        }

        val roleType = uStarTransParams!!.getStarId()
        if (selectRoleDialog != null) {
            selectRoleDialog!!.setRoleType(roleType.toLong())
        }

        if (selectRoleDialog != null) {
            // The star's sex value is converted to Int and passed as the dialog's index.
            selectRoleDialog!!.setIndex(starExtra!!.sex.toInt())
        }

        if (selectRoleDialog != null) {
            selectRoleDialog!!.setInitialRoleId(starExtra!!.role_id)
        }

        if (selectRoleDialog != null) {
            selectRoleDialog!!.setStarOnly(false)
        }

        if (selectRoleDialog != null) {
            selectRoleDialog!!.setRoles(roleIntelligences)
        }

        if (selectRoleDialog != null) {
            selectRoleDialog!!.show(childFragmentManager, SelectRoleDialog::class.java.name)
        }

        if (selectRoleDialog != null) {
            // When a role is chosen, its id is stored as role_id. For role params it is also
            // stored as value. The sex is looked up from the role helper and becomes null if no
            // helper is registered.
            selectRoleDialog!!.setListener { roleId ->
                starExtra!!.role_id = roleId
                if (uStarTransParams!!.isRole()) {
                    starExtra!!.value = roleId
                }
                starExtra!!.sex = HelperRegistry.getRoleHelper()?.getRoleSex(roleId)
                setStarInfoView.setInitParams(uStarTransParams)
            }
        }
    }

    /**
     * Called by the host to finish editing. Checks run in order, and the first failure shows its
     * toast and stops. For example, a filled star_nick "A*" passes the empty check but is rejected
     * at the special-character check.
     */
    fun setOnComplete() {

        if (uStarTransParams == null || starExtra == null) {
            ToastUtils.showToast("参数错误")
            return
        }

        if (TextUtils.isEmpty(starExtra!!.star_nick)) {
            ToastUtils.showToast("请填写我叫TA什么")
            return
        }

        // role_id 0 means no role has been picked. The check is skipped for role params, whose
        // role comes from the star itself.
        if (starExtra!!.role_id == 0 && !uStarTransParams?.isRole()!!) {
            ToastUtils.showToast("请选择TA是我的")
            return
        }

        if (TextUtils.isEmpty(starExtra!!.self_nick)) {
            ToastUtils.showToast("请填写TA叫我什么")
            return
        }

        // Both nicknames are known to be non-empty here. A '*' in either one rejects the input.
        if (starExtra!!.star_nick.contains("*") || starExtra!!.self_nick.contains("*")) {
            ToastUtils.showToast("暂不支持特殊字符哦")
            return
        }

        KeyboardUtils.hideSoftInput(mActivity)

        // The contact entry is checked first, so it takes precedence over the record entry. If
        // neither applies, no event is tracked.
        if (enterType?.isFromContact!!) {
            StatisticsHelper.trackEvent(294)
        } else if (enterType?.isFromRecord!!) {
            StatisticsHelper.trackEvent(301)
        }
        if (onCompleteClickListener != null) {
            onCompleteClickListener!!.onCompleteClick(uStarTransParams!!)
        }
    }

    /**
     * Replaces all three fields, even with nulls. If any of them ends up null, the method returns
     * before refreshing the view or loading roles, so the old role list stays cached.
     */
    fun setParams(params: UStarTransParams?) {
        uStarTransParams = params
        starExtra = uStarTransParams?.star
        enterType = uStarTransParams?.enterType

        if (uStarTransParams == null || starExtra == null || enterType == null) {
            return
        }
        setStarInfoView.setInitParams(params)

        val roleType = uStarTransParams!!.getStarId()
        val isDaoDao = uStarTransParams!!.isDaoDao()
        // Reloads the role options for the star id, because the returned params may carry a
        // different star.
        presenter.loadRoleIntelligences(roleType, isDaoDao, false)
    }


    /**
     * Copies only the character-related fields onto the existing starExtra, so nicknames typed
     * earlier are kept. role_id is copied only for role params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addCharacterNewEvent(event: TransParamsHolder?) {
        if (event?.params == null) {
            return
        }
        val params = event.params!!
        val star = params.star

        starExtra?.key = star.key
        starExtra?.value = star.value
        starExtra?.star_character = star.star_character
        starExtra?.sex = star.sex
        starExtra?.star_name = star.star_name
        if (uStarTransParams?.isRole()!!) {
            starExtra?.role_id = star.role_id
        }

        setStarInfoView.setInitParams(uStarTransParams)

        val roleType = uStarTransParams!!.getStarId()
        val isDaoDao = uStarTransParams!!.isDaoDao()
        presenter.loadRoleIntelligences(roleType, isDaoDao, false)
    }

    override fun initView(view: View) {
        // Registration here is paired with the unregister call in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        setStarInfoView = view.findViewById(R.id.star_info_view)
        initListener()
    }

    /**
     * Avatar flow in two steps. The picked photo path is sent to EditAvatarActivity together with
     * the current params, and that activity's result is passed to setParams.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //选择图片
                REQUEST_CODE_TAKE_IMAGE -> {
                    if (data != null) {
                        val imagePaths = AlbumResultHelper.parseResult(data) ?: return
                        if (imagePaths.isEmpty()) {
                            return
                        }
                        // The picker allows one selection, so only the first path is used. An
                        // empty path is ignored.
                        val imagePath = imagePaths[0]
                        if (imagePath.isNotEmpty()) {
                            EditAvatarActivity.startActivityForResult(this, imagePath, false, uStarTransParams!!, ADD_AVATAR_REQUEST_CODE)
                        }
                    }
                }
                //编辑头像、名字
                ADD_AVATAR_REQUEST_CODE -> {
                    if (data != null) {
                        // A missing or wrongly typed extra becomes null. setParams then clears the
                        // fields and returns early.
                        val transParams = data.getSerializableExtra("add_ustar_param") as? UStarTransParams
                        setParams(transParams)
                    }
                }
            }
        }
    }

    /**
     * The host activity becomes the completion listener only if it implements
     * OnCompleteClickListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCompleteClickListener) {
            onCompleteClickListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChatMemberNickEvent(event: TextPositionEvent) {
        // Position 0 updates star_nick, the field onCallClick sends with role_nick_type 0. Any
        // other position updates self_nick.
        if (event.position == 0) {
            starExtra?.star_nick = event.text
        } else {
            starExtra?.self_nick = event.text
        }

        setStarInfoView.setInitParams(uStarTransParams)
    }

    /**
     * Copies the roles into the fragment's own list, so a later clear or reload does not depend on
     * the presenter's list. A null result leaves the cache empty.
     */
    override fun showAllRoleIntelligences(roles: List<RoleIntelligenceWrapper.RoleIntelligence>?) {
        if (roleIntelligences == null) {
            roleIntelligences = ArrayList()
        }
        roleIntelligences!!.clear()
        if (roles != null) {
            roleIntelligences!!.addAll(roles)
        }
    }

    override fun mainLogic() {
        parseExtraParams()
        if (uStarTransParams == null || starExtra == null || enterType == null) {
            return
        }
        // When no nickname is set, it defaults to the star's name. For example, an empty star_nick
        // with star_name "X" becomes "X".
        if (starExtra!!.star_nick.isNullOrEmpty()) {
            starExtra!!.star_nick = starExtra!!.star_name
        }

        setStarInfoView.setInitParams(uStarTransParams)

        val roleType = uStarTransParams!!.getStarId()
        val isDaoDao = uStarTransParams!!.isDaoDao()
        presenter.loadRoleIntelligences(roleType, isDaoDao, false)

    }

    /**
     * Implemented by the host activity. onContentReady reports whether the input is valid, and
     * onCompleteClick receives the params after setOnComplete's checks pass.
     */
    interface OnCompleteClickListener {
        fun onCompleteClick(uStarTransParams: UStarTransParams)
        fun onContentReady(ready: Boolean)
    }

    companion object {

        /**
         * Request code for the photo picker. It is handled only inside this fragment.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        /**
         * Request code used when starting EditAvatarActivity. onActivityResult matches on it to
         * receive the edited params.
         */
        const val ADD_AVATAR_REQUEST_CODE = 222

        /**
         * Stores the params under "add_ustar_param", the key that parseExtraParams reads.
         */
        fun newInstance(uStarTransParams: UStarTransParams): AddStarFragment {
            val args = Bundle()
            args.putSerializable("add_ustar_param", uStarTransParams)
            val fragment = AddStarFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
