/*
 * A fragment with an empty layout that asks the presenter whether the user may request a picture
 * from one contact, and acts on the answer. The contact comes from the arguments in mainLogic, and
 * the methods that use contact!! depend on that step. The first check runs with isOnlyCheck true
 * and only posts a SendMePictureStatusEvent. Later requestPicture() calls either show an upload
 * prompt or toast, or create a "send me a picture" interaction. Confirming the upload prompt asks
 * the presenter for emoticon access, whose answer opens EmoticonMainActivity or
 * SelectPhotoActivity.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.event.InteractionHolder
import com.ralteto.mobile.hhjz.ui.contact.event.PictureRequestStateEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SendMePictureStatusEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.bean.SendMePictureStatus
import com.ralteto.mobile.hhjz.ui.contact.contract.RequestPictureContract
import com.ralteto.mobile.hhjz.ui.contact.dialog.ToastHelper
import com.ralteto.mobile.hhjz.ui.contact.presenter.RequestPicturePresenter
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonMainActivity
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity
import com.ralteto.mobile.hhjz.utils.NetworkUtils

/**
 * 使用空布局的Fragment，只负责发起“给我发照片”相关请求。
 */
class RequestPictureFragment : MvpBaseFragment<RequestPictureContract.IPresenter>(), RequestPictureContract.IView {

    /**
     * Stays null if the argument is missing or not a UStar; requestPicture then shows the
     * parameter-error toast.
     */
    private var contact: UStar? = null

    private var loadingDialog: LoadingDialog? = null
    /**
     * Built on first use and reused; each showUploadImageDialog call replaces its message and
     * confirm listener.
     */
    private val uploadImageTipsDialog: TipDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setPositiveText("上传", true)
            setNegativeText("取消", true)
        }
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        // Skipping show when already visible keeps repeated calls from stacking dialogs under the
        // same tag.
        if (!loadingDialog!!.isDialogShowing) {
            loadingDialog!!.show(childFragmentManager, TAG)
        }
    }

    private fun hideLoading() {
        loadingDialog?.takeIf {
            it.isDialogShowing
        }?.dismiss()
    }

    private fun showUploadImageDialog(message: String) {
        uploadImageTipsDialog.setMessage(message)
        uploadImageTipsDialog.setConfirmListener {
            // Calls the presenter only when a contact exists and the fragment still has an
            // activity; the answer comes back in getEmoticonAccess.
            contact?.takeIf { activity != null }?.let {
                presenter.showEmoticonAccess(it.id, it.autokid, it.star_name)
            }
        }
        uploadImageTipsDialog.show(childFragmentManager, TAG)
    }

    override fun getPresenterImpl(): RequestPictureContract.IPresenter {
        return RequestPicturePresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.fragment_empty
    }

    override fun initView(view: View?) {

    }

    override fun mainLogic() {
        // Returns without any check when the argument is absent or of another type.
        val contact = arguments?.getSerializable(EXTRA_CONTACT) as? UStar ?: return
        this.contact = contact
        // true means the first check only reports state through the event, with no dialog or
        // toast.
        requestPicture(true)
    }

    override fun getSendMePictureStatusSuccess(model: SendMePictureStatus, isOnlyCheck: Boolean) {
        // Status 0 posts false; any other value, for example 1, posts true.
        if (model.status == 0) { // 不能要照片
            EventBusHelper.postEvent(SendMePictureStatusEvent(false))
            if (!isOnlyCheck) {
                val msg = model.msg
                // Type 1 opens the upload prompt with the server message; any other type shows the
                // message as a toast.
                if (model.type == 1) {
                    showUploadImageDialog(msg)
                } else {
                    ToastHelper.showOrUpdateToast(msg, true)
                }
            }
        } else {
            EventBusHelper.postEvent(SendMePictureStatusEvent(true))
            if (!isOnlyCheck) {
                prepareGenerateSendMePictureInteraction()
            }
        }
    }

    /**
     * 成功发送“给我发照片”请求
     */
    override fun notifyInteractionAdded(interaction: Interaction) {
        EventBusHelper.postEvent(InteractionHolder(interaction))
    }

    override fun getSendMePictureStatusFailed(msg: String) {
        // A failure is reported like status 0; an empty msg falls back to the generic server-error
        // text.
        EventBusHelper.postEvent(SendMePictureStatusEvent(false))
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show("服务器异常，请稍后重试!")
        } else {
            ToastUtils.show(msg)
        }
    }

    override fun getEmoticonAccess(model: EmoticonAccessResult) {
        val data = model
        // The contact!! calls hold because the confirm listener only asks the presenter when
        // contact is non-null.
        if (data.access) {// 用户有剩余表情制作权限
            EmoticonMainActivity.startActivity(requireActivity(), contact!!.id.toString())
        } else {// 没有权限直接上传
            SelectPhotoActivity.startForStar(
                    context,
                    contact!!.id,
                    contact!!.autokid,
                    contact!!.star_name
            )
        }
    }

    /**
     * 请求照片
     */
    fun requestPicture(isOnlyCheck: Boolean = false) {
        // The contact is checked before the network, so a null contact shows only the parameter
        // toast.
        if (isChatContactInvalid() || isNetInvalid()) return
        // The answer arrives in getSendMePictureStatusSuccess or getSendMePictureStatusFailed,
        // with isOnlyCheck passed back.
        presenter.checkSendMePictureStatus(contact!!.id, contact!!.key, contact!!.autokid, isOnlyCheck)
    }

    private fun isChatContactInvalid(): Boolean {
        if (contact == null) {
            ToastUtils.show("参数错误")
            return true
        }
        return false
    }

    private fun isNetInvalid(): Boolean {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("网络连接失败，请检查网络设置")
            return true
        }
        return false
    }

    private fun prepareGenerateSendMePictureInteraction() {
        // Checked again because this runs after the presenter's answer; here the network is
        // checked first.
        if (isNetInvalid() || isChatContactInvalid()) {
            return
        }
        presenter.generateNewInteraction(Interaction.TYPE_REQUEST_PICTURE, "给我发照片", contact!!)
        // Posted right after handing the request to the presenter, before notifyInteractionAdded
        // confirms it.
        EventBusHelper.postEvent(PictureRequestStateEvent(false))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val EXTRA_CONTACT = "extra_contact"
        val TAG: String = RequestPictureFragment::class.java.simpleName

        /**
         * A null star is stored as is, and mainLogic then returns early.
         */
        fun newInstance(star: UStar?): RequestPictureFragment {
            val fragment = RequestPictureFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_CONTACT, star)
            fragment.arguments = bundle
            return fragment
        }
    }

}
