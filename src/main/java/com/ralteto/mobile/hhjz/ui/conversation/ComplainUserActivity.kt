/*
 * Screen for filing a complaint against a user. It reads the target user and identity from the
 * launching intent and lets the person pick at most one screenshot from the album. On submit it
 * checks the description and the optional QQ number. With no screenshot the complaint is posted at
 * once; otherwise the image goes through AlbumResultHelper.handleImage, is uploaded to Qiniu, and
 * the string the uploader returns is sent with the complaint. imgPath links the album result to
 * the submit handler.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.QqValidator
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.utils.FileNameUtil

/**
 * Both the class and complainUser are open, so a subclass can send the complaint another way while
 * keeping the form and upload steps.
 */
open class ComplainUserActivity : BaseActivity() {
    protected var identityType: Int = 0
    protected var identityId: String = ""
    protected var userId: String = ""
    /**
     * Local path of the chosen screenshot, set only in onActivityResult; null or empty means the
     * complaint is sent without an image.
     */
    private var imgPath: String? = null
    companion object {
        const val USER_ID = "user_id"
        const val IDENTITY_ID = "identity_id"
        const val IDENTITY_TYPE = "identity_type"
        const val TAKE_IMAGE_REQUEST_CODE = 40001

        /**
         * A null userId becomes "", and the defaults "" and 0 match the fallbacks mainLogic uses
         * when reading the extras back.
         */
        fun startActivity(context: Context, userId: String?, identityId: String = "", identityType: Int = 0) {
            context.startActivity(Intent(context, ComplainUserActivity::class.java).apply {
                putExtra(USER_ID, userId ?: "")
                putExtra(IDENTITY_ID, identityId)
                putExtra(IDENTITY_TYPE, identityType)
            })
        }
    }
    /**
     * Sends the complaint for the userId read from the intent; imgPath is "" when there is no
     * screenshot. Success toasts and closes the screen unless it is already destroyed; a failure
     * just toasts the message it receives.
     */
    open fun complainUser(content: String, imgPath: String, qq: String, identityId: String, identityType: Int) {
        RetrofitManager.getInstance().getCommonApi().complainUser(userId, content, imgPath, qq, identityId, identityType)
            .compose(RxSchedulers.applySchedulers()).subscribe(object : HttpResultCallback<Void>() {
                override fun onFailure(msg: String?) {
                    ToastUtils.showToast(msg)
                }

                override fun onSuccess(v: Void?) {
                    if (isDestroyed) {
                        return
                    }
                    ToastUtils.showToast("提交成功")
                    finish()
                }

            })

    }
    /**
     * Asks for exactly one photo, with the camera offered; the pick comes back in onActivityResult
     * under TAKE_IMAGE_REQUEST_CODE.
     */
    fun openAlbum() {
        AlbumActivity.openAlbum(this, OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).showCamera(true).isShowSelectableMark(false).clickReturnMode(true).submitButtonVisible(false).build(),TAKE_IMAGE_REQUEST_CODE)
    }
    /**
     * Stores the file under Constants.AVATAR_DIR with a generated name and passes the uploader's
     * result string to success. A destroyed activity or an empty path returns early without
     * calling success, so no complaint is sent in those cases.
     */
    protected fun uploadAvatar(path: String?, success: (String) -> Unit) {
        if (isDestroyed) return
        if (TextUtils.isEmpty(path)) return
        QiniuUploader.getInstance().uploadFile(
            path!!,
            Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(path),
            object : QiniuUploader.ResultCallback {
                override fun succeed(headImg: String) {
                    if (isDestroyed) return
                    success(headImg)
                }

                override fun fail(message: String) {
                    if (isDestroyed) return
                    ToastUtils.showError("头像上传失败")
                }
            })
    }

    override fun getResId(): Int {
        return R.layout.activity_complain_user
    }

    override fun mainLogic() {
        // Missing extras fall back to "" and 0, so later calls never receive null.
        intent.getStringExtra(USER_ID).apply { userId = this ?: "" }
        intent.getStringExtra(IDENTITY_ID).apply { identityId = this ?: "" }
        identityType = intent.getIntExtra(IDENTITY_TYPE, 0)
    }

    override fun initView() {
        findViewById<ImageView>(com.nex3z.flowlayout2.R.id.img_close).click(onClick = {
            com.ralteto.mobile.hhjz.utils.KeyboardUtils.hideSoftInput(this)
            finish()
        })
        findViewById<ImageView>(com.nex3z.flowlayout2.R.id.imgAdd).click {
            openAlbum()
        }
        // Tapping the preview opens the album again, which replaces the chosen screenshot.
        findViewById<ImageView>(com.nex3z.flowlayout2.R.id.screenshot).click {
            openAlbum()
        }
        findViewById<TextView>(com.nex3z.flowlayout2.R.id.tv_save).click(onClick = {
            val content = findViewById<EditText>(com.nex3z.flowlayout2.R.id.et_desc).text.toString().trim()
            val qq = findViewById<EditText>(com.nex3z.flowlayout2.R.id.et_qq).text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("请填写投诉问题哦")
                return@click
            }
            if(qq.isNotEmpty() && !QqValidator.isValid(qq)){
                ToastUtils.showWarning("请输入正确的qq号")
                return@click
            }
            if (imgPath.isNullOrEmpty()) {
                complainUser(content, "", qq, identityId, identityType)
            } else {
                // The first callback receives the processed image path and uploads it, chaining
                // complainUser on success; the second hands its disposable to addDisposable.
                AlbumResultHelper.handleImage(this,
                    imgPath ?: "",
                    {
                        uploadAvatar(it) { path ->
                            complainUser(content, path, qq, identityId, identityType)
                        }
                    },
                    {
                        addDisposable(it)
                    }
                )
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code is handled. An empty selection returns
        // early and keeps any earlier imgPath.
        if(resultCode == RESULT_OK && requestCode == TAKE_IMAGE_REQUEST_CODE){
            val list = AlbumResultHelper.parseResult(data)
            if(list.isEmpty()){
                return
            }
            imgPath = list[0]
            if(isDestroyed)return
            // Shows the preview in place of the add button, so after a pick only the screenshot
            // view stays tappable.
            ImageLoaderManager.withContext(this).loadUrl(imgPath).into(findViewById(com.nex3z.flowlayout2.R.id.screenshot))
            findViewById<ImageView>(com.nex3z.flowlayout2.R.id.screenshot).visibility = View.VISIBLE
            findViewById<ImageView>(com.nex3z.flowlayout2.R.id.imgAdd).visibility = View.GONE
        }
    }
}
