/*
 * Collects a complaint about a family: a required description, an optional QQ number and a
 * required screenshot. Tapping imgAdd or screenshot opens the album for one photo, and
 * onActivityResult stores its path in imgPath and shows a preview. Save checks the fields, then
 * AlbumResultHelper.handleImage processes the image and uploadAvatar uploads it through
 * QiniuUploader. The upload result is passed to viewModel.complain together with desc and qq. When
 * familyComplain emits, the fragment shows a toast and navigates up; the target id comes from the
 * newInstance arguments, which mainLogic reads.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.QqValidator
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyDetailViewModel
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import kotlinx.android.synthetic.main.activity_complain_user.*

open class FamilyComplainFragment:BaseFragment() {
    companion object {
        /**
         * Passed to AlbumActivity.openAlbum and compared in onActivityResult, so only this
         * fragment's album result is handled.
         */
        const val TAKE_IMAGE_REQUEST_CODE = 0x00009C41
        const val ID = "_id"
        /**
         * A null id is stored as is; mainLogic turns a missing value into an empty string.
         */
        fun newInstance(id: String?): FamilyComplainFragment{
            val args = Bundle()
            args.putString(ID, id)
            val fragment = FamilyComplainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel by viewModels<FamilyDetailViewModel>()
    // Set in mainLogic and sent as the first argument of complain; stays empty when no argument
    // was given.
    protected var id: String = ""
    // Null until an album result arrives; save refuses to submit while this is null or empty.
    private var imgPath: String? = null


    override fun getResId(): Int = R.layout.activity_complain_user

    override fun initView(view: View?) {
        setStatusBarTopMargin(titleLayout)
        img_close.clickWithTrigger {
            KeyboardUtils.hideKeyboard(requireActivity())
            navigateUp()
        }
        imgAdd.clickWithTrigger {
            openAlbum()
        }
        screenshot.clickWithTrigger {
            openAlbum()
        }
        tv_save.clickWithTrigger {
            val desc = et_desc.text.toString().trim()
            val qq = et_qq.text.toString().trim()
            // Only the first failing check shows its toast. An empty qq passes, and only a
            // non-empty qq goes through QqValidator. For example, desc "a", qq "" and a chosen
            // image reach the else branch.
            when {
                TextUtils.isEmpty(desc) -> {
                    ToastUtils.show("请填写投诉问题哦")
                }
                !TextUtils.isEmpty(qq) && !QqValidator.isValid(qq) -> {
                    ToastUtils.showTip("请输入正确的qq号")
                }
                imgPath.isNullOrEmpty() -> {
                    ToastUtils.showTip("请上传截图哦")
                }
                else -> {
                    // The first callback chains the upload and then the submit. The second
                    // callback passes the disposable from handleImage to addDisposable.
                    AlbumResultHelper.handleImage(requireContext(), imgPath?:"", {
                        uploadAvatar(it){
                            complainLive(desc, it, qq)
                        }
                    }, {
                        addDisposable(it)
                    })

                }
            }
        }
    }

    protected fun uploadAvatar(path: String?, success: (String) -> Unit) {
        // Both guards return without calling success, so nothing is submitted and no toast is
        // shown.
        if (isDetached()) return
        if (TextUtils.isEmpty(path)) return
        val filePath = path
        // The upload key is Constants.AVATAR_DIR followed by a name that FileNameUtil generates
        // from the file path.
        QiniuUploader.getInstance().uploadFile(
            filePath, Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(filePath),
            object : QiniuUploader.ResultCallback {
                override fun fail(msg: String) {
                    // Upload callbacks can arrive after the fragment has detached; the guard skips
                    // the toast then.
                    if (isDetached()) return
                    ToastUtils.showError("头像上传失败")
                }

                override fun succeed(headImg: String) {
                    if (isDetached()) return
                    // Passes the uploader's result string on; the save handler uses it as the
                    // headImg argument of complain.
                    success(headImg)
                }
            }
        )
    }

    fun openAlbum(){
        AlbumActivity.openAlbum(this, OpenAlbumStrategy.Builder()
            .choosePhoto()
            .maxSelectable(1)
            .showCamera(true)
            .isShowSelectableMark(false)
            .clickReturnMode(true)
            .submitButtonVisible(false)
            .build(), TAKE_IMAGE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other results and a cancelled album are ignored. An empty list leaves any earlier
        // imgPath unchanged.
        if( resultCode == Activity.RESULT_OK && requestCode == TAKE_IMAGE_REQUEST_CODE ){
            val list = AlbumResultHelper.parseResult(data)
            if(list.isEmpty()) return
            // Only the first entry is used, because openAlbum limits selection to one photo.
            imgPath = list[0]
            if (isDetached()) return
            ImageLoaderManager.withFragment(this).loadUrl(imgPath).into(screenshot)
            screenshot.visibility = View.VISIBLE
            // Hides the add button so the preview takes its place; tapping the preview reopens the
            // album.
            imgAdd.visibility = View.GONE
        }
    }

    override fun mainLogic() {
        id = arguments?.getString(ID) ?: ""
    }


    private fun complainLive(desc: String, headImg: String, qq: String){
        viewModel.complain(id, desc, headImg, qq)
        // Clears earlier observers so repeated saves do not stack handlers that would each toast
        // and navigate up.
        viewModel.familyComplain.removeObservers(this)
        viewModel.familyComplain.observe(this){
            ToastUtils.show("已提交")
            KeyboardUtils.hideKeyboard(requireActivity())
            navigateUp()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()


    }


}
