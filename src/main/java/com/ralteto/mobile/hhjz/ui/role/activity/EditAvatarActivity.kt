/*
 * Crops an image to a square avatar and hands the saved result back to the caller through an
 * activity result. A caller starts it with one of the companion methods, which put the image path,
 * the online flag and the UStarTransParams into the intent. mainLogic reads these back, sets the
 * star's share_img and loads the image into the crop view, either asynchronously from a URL or
 * directly from a file. mainLogic uses views that initView assigns, so initView must run first.
 * The complete button saves the crop as a JPEG, stores its path in star.headimg and returns the
 * same params object with RESULT_OK.
 */
package com.ralteto.mobile.hhjz.ui.role.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.CropperUtil
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.dialog.PicUseDialog
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

class EditAvatarActivity : BaseActivity() {
    private var imagePath: String? = null
    /**
     * Nullable, so every check compares with == true or == false; the value is set once in
     * mainLogic and then decides share_img, the choose button's visibility and how the image is
     * loaded.
     */
    private var fromOnline: Boolean? = null
    private var uStarTransParams: UStarTransParams? = null
    private var picUseDialog : PicUseDialog? = null
    private lateinit var tvCancel: TextView
    private lateinit var tvComplete: TextView
    private lateinit var tvChoose: TextView
    private lateinit var cropImageView: CropImageView
  /**
   * One dialog is shared by showLoadingLayout, hideLoadingLayout and onDestroy; it is created on
   * first use and reused after that.
   */
  private var loadingDialog: LoadingDialog2? = null

  private fun showLoadingLayout() {
    if (loadingDialog==null)
      loadingDialog = LoadingDialog2(this)
    loadingDialog!!.show()
  }

    override fun getResId(): Int {
        return R.layout.activity_edit_avatar
    }

    override fun mainLogic() {
        imagePath = intent.getStringExtra("image_path")
        // If the extra is missing, the cast gives null, and every later share_img or headimg write
        // is skipped by the safe calls. If from_online was not passed, it falls back to whether
        // imagePath is an HTTP URL.
        uStarTransParams = intent.getSerializableExtra("add_ustar_param") as UStarTransParams?
        fromOnline = intent.getBooleanExtra(
            "from_online", TextUtil.isHttpUrl(imagePath)
        )
        // Local images start with share_img 0. Online images are forced to 1, and the choose
        // button is hidden so the user cannot change that.
        if (fromOnline == false) {
            uStarTransParams?.star?.share_img = 0
        }
        if (fromOnline == true) {
            tvChoose.visibility = View.INVISIBLE
            uStarTransParams?.star?.share_img = 1
        } else {
            tvChoose.visibility = View.VISIBLE
        }
        if (fromOnline == true) {
          // The loading dialog is hidden in onResourceReady or onLoadFailed, after the asynchronous
          // bitmap load finishes.
          showLoadingLayout()
            ImageLoaderManager.withContext(this@EditAvatarActivity).asBitmap().setUrl(imagePath)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        cropImageView.setImageBitmap(resource)
                      hideLoadingLayout()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideLoadingLayout()
                        ToastUtils.show("图片加载失败")
                    }
                })
        } else {
            // A path that does not exist leaves the crop view empty and shows no message; only a
            // file that exists but cannot be decoded shows a toast.
            val file = File(imagePath!!)
            if (file.exists()) {
                val bitmap = CropperUtil.setBitmapConfig(file)
                if (bitmap == null) {
                    ToastUtils.show("图片不存在")
                    return
                }
                cropImageView.setImageBitmap(bitmap)
            }
        }
    }

    private fun hideLoadingLayout() {
      // The safe call covers the case where the dialog was never created because the image was
      // local.
      if(loadingDialog?.isShowing == true){
        loadingDialog!!.dismiss()
      }
    }

    override fun initView() {
        tvCancel = findViewById(R.id.tv_cancel)
        tvChoose = findViewById(R.id.tv_choose)
        tvComplete = findViewById(R.id.tv_complete)
        cropImageView = findViewById(R.id.cropImageView)
        // The crop frame is fixed at a 1:1 ratio, so every saved avatar is square.
        cropImageView.isAutoZoomEnabled = false
        cropImageView.guidelines = CropImageView.Guidelines.ON
        cropImageView.setAspectRatio(1, 1)
    
        tvCancel.setOnClickListener { finish() }
        tvChoose.text = "\u4ec5\u81ea\u5df1\u4f7f\u7528"
        picUseDialog = PicUseDialog(this@EditAvatarActivity)
        tvChoose.setOnClickListener {
            //选择用途是什么
            var chooseId = uStarTransParams?.star?.share_img ?: 0
            // Preselects the current share_img, or 0 when the params or star are null; picking an
            // option updates both the label and share_img.
            picUseDialog!!.setSelectedId(chooseId)
            picUseDialog!!.setListener{ use ->
                tvChoose.text = use.content
                uStarTransParams?.star?.share_img = use.id
            }
            picUseDialog!!.show()
        }
    
        tvComplete.setOnClickListener {
        try {
            // If uStarTransParams or enterType is null, the !! throws. The catch below turns that
            // into the failure toast, and the activity stays open.
            if(uStarTransParams?.enterType?.isFromRegister()!!){
                StatisticsHelper.trackEvent(356)
            }
            val bm = cropImageView.croppedImage
            //保存截图
            //首先保存图片的文件夹
            val appDir =
                File(AppFileUtils.getExternalAppDir(QnApplication.getInstance()), "avatar")
            // mkdir creates only the last folder, so this works only when the external app
            // directory already exists.
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            //再说图片的文件名
            //时间戳当文件名
            val picPath = File(appDir, System.currentTimeMillis().toString() + ".jpg")
            BitmapUtils.saveBitmapToFile(bm, picPath)
            uStarTransParams?.star?.headimg = picPath.path
            val intent = Intent()
            // The params go back under the same key they arrived with, now carrying the new
            // headimg path.
            intent.putExtra("add_ustar_param", uStarTransParams)
            setResult(RESULT_OK, intent)
            finish()
        } catch (e: Exception) {
            ToastUtils.show("保存失败")
        }
    }
    }
  override fun onDestroy() {
    // Dismisses a dialog that is still showing, for example when the activity closes during a URL
    // load, so it does not outlive its window.
    if (loadingDialog?.isShowing==true) {
      loadingDialog!!.dismiss()
      loadingDialog = null
    }
    super.onDestroy()
  }
  
    companion object {
    fun startActivityForResult(context: BaseActivity, imagePath: String, fromOnline: Boolean, uStarTransParams: UStarTransParams, requestCode: Int) {
        val intent= Intent(context, EditAvatarActivity::class.java).apply {
            this.putExtra("add_ustar_param", uStarTransParams)
            this.putExtra("image_path", imagePath)
            this.putExtra("from_online", fromOnline)
        }
        context.startActivityForResult(intent, requestCode)
    }
    
    /**
     * This overload is for fragments. Starting the activity through the fragment sends the result
     * to that fragment's onActivityResult rather than to its host activity.
     */
    fun startActivityForResult(context: BaseFragment, imagePath: String, fromOnline: Boolean, uStarTransParams: UStarTransParams, requestCode: Int) {
        val intent= Intent(context.activity, EditAvatarActivity::class.java).apply {
            this.putExtra("add_ustar_param", uStarTransParams)
            this.putExtra("image_path", imagePath)
            this.putExtra("from_online", fromOnline)
        }
        context.startActivityForResult(intent, requestCode)
    }
}
}
