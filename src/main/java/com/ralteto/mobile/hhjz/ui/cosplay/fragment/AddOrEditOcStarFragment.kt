/*
 * Lets the user create or edit a character entry with a name, an avatar and a description.
 * getParam sets the mode and the entry to load, and initData asks the view model for its details.
 * Each delivered detail is bound to the layout, refills the inputs, records initial values in the
 * view model and shows the avatar. Back navigation compares the current inputs with those initial
 * values through viewModel.isChange and asks for confirmation if they differ. Confirm validates
 * the inputs and calls saveOcStar; a successful save or delete shows a toast, posts
 * CosplayRefreshEvent and finishes the activity.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import app.crypto.changeVisible
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentCreateOcStarBinding
import com.ralteto.mobile.hhjz.event.CosplayRefreshEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.AvatarHelper
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcInfoBundle
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcViewModel
import com.ralteto.mobile.hhjz.ui.family.widget.limitCount
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.dialog.InputTextDialog

class AddOrEditOcStarFragment : BaseOnlyFragment<FragmentCreateOcStarBinding, OcInfoBundle>() {
    /**
     * Stays null until the view model delivers details, so when nothing is loaded the save call
     * passes empty strings for the id and icon.
     */
    private var ocDetail: OcDetail? = null
    private var isAdd = true
    /**
     * Path of an avatar picked during this session; while it is empty, the existing icon is
     * treated as the current avatar.
     */
    private var localAvatar: String? = ""
    private val viewModel: OcViewModel by viewModels()
    private var ocInfo: OcInfo? = null
    override fun createObserver() {
        // Each delivery runs initInput again, so the initial snapshot is replaced by the loaded
        // values instead of the empty ones recorded in initData.
        viewModel.ocDetail.observe(this) {
            ocDetail = it
            mDatabind.ocDetail = it
            initInput()
            setStarInfo()
        }
        viewModel.deleteOc.observe(this) {
            ToastUtils.show("删除成功")
            EventBusHelper.postEvent(CosplayRefreshEvent())
            requireActivity().finish()
        }
        // The delete call is passed as the dialog's callback only when canDelete is true;
        // otherwise the dialog is shown without one.
        viewModel.deleteOcCheck.observe(this) {
            if (it.canDelete()) {
                CosDialogHelper.commonDialog(requireContext(), childFragmentManager, it) {
                    viewModel.deleteOcStar(ocDetail?.ocId)
                }
            } else {
                CosDialogHelper.commonDialog(requireContext(), childFragmentManager, it)
            }
        }
        viewModel.saveOcStar.observe(this) {
            ToastUtils.show("提交成功")
            EventBusHelper.postEvent(CosplayRefreshEvent())
            requireActivity().finish()
        }
    }

    /**
     * The detail request is asynchronous, so initInput here first records empty initial values
     * from the null detail, and the ocDetail observer overwrites them once details arrive.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        super.initData()
        ocInfo?.let {
            viewModel.getOcDetail(it.ocId)
        }
        initInput()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.fragment = this
    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes the back press while the dialog is open; navigation happens only
        // from its confirm callback.
        return if (isContentChange()) {
            TipDialog().apply {
                setTitle("提示")
                setMessage(if (isAdd) "取消将清空输入的内容，确定要取消吗？" else "取消不会保存修改的内容，确定要取消吗？")
                setNegativeText("取消", true)
                setPositiveText("确定", true)
                setConfirmListener(object : TipDialog.ConfirmListener {
                    override fun onConfirmed(tag: String?) {
                        this@AddOrEditOcStarFragment.navigateUp()
                    }
                })
            }.show(childFragmentManager, "clearTips")
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * initData requests details only if ocInfo was set here.
     */
    override fun getParam(param: OcInfoBundle) {
        isAdd = param.isAdd
        ocInfo = param.ocInfo
    }

    /**
     * The same confirmation flow serves the on-screen back button, but with no changes it
     * navigates up directly.
     */
    fun onBackClick(view: View) {
        if (isContentChange()) {
            TipDialog().apply {
                setTitle("提示")
                setMessage(if (isAdd) "取消将清空输入的内容，确定要取消吗？" else "取消不会保存修改的内容，确定要取消吗？")
                setNegativeText("取消", true)
                setPositiveText("确定", true)
                setConfirmListener(object : TipDialog.ConfirmListener {
                    override fun onConfirmed(tag: String?) {
                        this@AddOrEditOcStarFragment.navigateUp()
                    }
                })
            }.show(childFragmentManager, "clearTips")
        } else {
            navigateUp()
        }
    }

    fun onCameraClick(view: View) {
        // Allows one photo from the album, with no camera and the default crop options; the chosen
        // path comes back in onActivityResult under TAKE_IMAGE_REQUEST_CODE.
        val strategy: OpenAlbumStrategy = OpenAlbumStrategy.Builder()
            .choosePhoto()
            .maxSelectable(1)
            .showCamera(false)
            .isShowSelectableMark(false)
            .clickReturnMode(true)
            .submitButtonVisible(false)
            .cropOptions(AlbumActivity.defaultCropOption)
            .build()
        AlbumActivity.openAlbum(this, strategy, TAKE_IMAGE_REQUEST_CODE)
    }

    fun onConfirmClick(view: View) {
        val name = mDatabind.textView1.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.show("请填写名字")
            return
        }
        // Passes when either an existing icon or a newly picked path exists; for example, editing
        // an entry that has an icon and no new pick passes this check.
        if (ocDetail?.icon.isNullOrEmpty() && localAvatar.isNullOrEmpty()) {
            ToastUtils.show("请上传头像")
            return
        }
        val desc = mDatabind.editText.text.toString().trim()
        if (desc.isEmpty()) {
            ToastUtils.show("请填写简介")
            return
        }
        // Both the picked path and the existing icon are passed along with the isAdd flag.
        viewModel.saveOcStar(ocDetail?.ocId ?: "", localAvatar, ocDetail?.icon ?: "", name, desc, isAdd)
    }

    fun onDeleteClick(view: View) {
        viewModel.deleteOcStarCheck(ocDetail?.ocId)
    }

    fun onNameClick(view: View) {
        val name = mDatabind.textView1.text.toString()
        InputTextDialog(
            "输入名字", name, 12, false, requireContext()
        ).apply {
            setOnConfirmClickListener(object : InputTextDialog.OnConfirmClickListener {
                override fun onConfirm(text: String) {
                    mDatabind.textView1.text = text
                }
            })
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first parsed path is used, matching maxSelectable(1); it is shown at once and
        // stored for saving and for change detection.
        if (requestCode == TAKE_IMAGE_REQUEST_CODE) {
            data?.let {
                val result = AlbumResultHelper.parseResult(it)
                setAvatar(result[0])
                localAvatar = result[0]
            }
        }
    }

    private fun initInput() {
        mDatabind.editText.isCursorVisible = !isAdd
        setOcInfoInitial(ocDetail?.icon, ocDetail?.name, ocDetail?.desc)
        mDatabind.editText.setText(ocDetail?.desc)
        // Puts the cursor after the loaded description so typing continues at its end.
        mDatabind.editText.setSelection(mDatabind.editText.text.length)
        mDatabind.editText.limitCount(300, mDatabind.textView5)
    }

    private fun isContentChange(): Boolean {
        val name = mDatabind.textView1.text.toString().trim()
        val desc = mDatabind.editText.text.toString().trim()
        // In add mode the avatar is the picked path or empty. When editing, it is the picked path
        // if any, otherwise the existing icon, so an untouched edit matches ocAvatarInitial.
        val avatar = if (isAdd) localAvatar ?: "" else {
            if (localAvatar.isNullOrEmpty()) ocDetail?.icon ?: "" else localAvatar ?: ""
        }

        return viewModel.isChange(avatar, name, desc)
    }

    /** the avatar label opens the album, as the camera button does */
    fun setAvatar(view: View) = onCameraClick(view)

    private fun setAvatar(path: String) {
        ImageLoaderManager.withFragment(this).loadUrl(path).setPlaceholderResId(R.drawable.default_avatar).into(mDatabind.avatarImage)
    }
    private fun setDefaultAvatar(starName: String) {
        mDatabind.apply {
            avatarImage.setImageDrawable(
                AvatarHelper.getDrawable(
                    requireContext(), starName
                )
            )
        }
    }
    /**
     * These three values are the baseline that isChange compares the current inputs against.
     */
    private fun setOcInfoInitial(avatar: String? = "", name: String? = "", desc: String?="") {
        viewModel.ocAvatarInitial.set(avatar)
        viewModel.ocNameInitial.set(name)
        viewModel.ocDescInitial.set(desc)
    }
    private fun setStarInfo() {
        // the delete button is only shown when editing an existing star
        mDatabind.textView4.changeVisible(isAdd.not())
        // Without an icon, AvatarHelper builds a drawable from the name (empty if unknown);
        // otherwise the icon URL is loaded with the default avatar as placeholder.
        if (ocDetail?.icon.isNullOrEmpty()) {
            setDefaultAvatar(ocDetail?.name ?: "")
        } else {
            setAvatar(ocDetail?.icon ?: "")
        }
    }
    companion object {
        /**
         * Matched in onActivityResult to pick out the album's result.
         */
        private const val TAKE_IMAGE_REQUEST_CODE = 30001
    }
}
