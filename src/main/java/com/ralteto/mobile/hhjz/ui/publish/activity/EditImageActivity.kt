/*
 * Lets the user crop an image file and hands the saved crop back to the caller as an activity
 * result. Callers launch it through the companion helpers with a path and CropOptions; initView
 * reads the options to set up the CropImageView, and mainLogic loads the bitmap from the path.
 * Tapping complete shows the loading dialog, takes the cropped bitmap and writes it as a
 * timestamped JPEG in a "cover" folder under the external app directory inside an Observable.
 * CoverSaveCallback then returns the new path under "image_path" with RESULT_OK and finishes. The
 * same "image_path" key carries the input path in and the output path back.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.TextView
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.CropperUtil
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.role.dialog.PicUseDialog
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import com.ralteto.mobile.hhjz.widget.crop.CropOptions
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.File

class EditImageActivity : BaseActivity() {

    companion object {

        private const val INTENT_CROP_OPTIONS = "intent_crop_options"

        /**
         * Launches from an activity, so the result arrives in that activity's onActivityResult
         * under requestCode.
         */
        fun startActivityForResult(context: BaseActivity, path: String, cropOptions: CropOptions, requestCode: Int) {
            val intent = Intent(context, EditImageActivity::class.java)
            intent.putExtra("image_path", path)
            intent.putExtra(INTENT_CROP_OPTIONS, cropOptions)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Same extras as the activity overload, but started through the fragment so the fragment
         * receives the result.
         */
        fun startActivityForResult(context: BaseFragment, path: String, cropOptions: CropOptions, requestCode: Int) {
            val intent = Intent(context.activity, EditImageActivity::class.java)
            intent.putExtra("image_path", path)
            intent.putExtra(INTENT_CROP_OPTIONS, cropOptions)
            context.startActivityForResult(intent, requestCode)
        }


    }

    private lateinit var cropImageView: CropImageView
    private lateinit var tvComplete: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvChoose: TextView

    private var picUseDialog: PicUseDialog? = null

    private var cropOptions: CropOptions? = null
    private var imagePath: String? = null // 图片路径
    private var loadingDialog: LoadingDialog2? = null

    /**
     * Creates the loading dialog on first use and reuses that one instance afterwards, so
     * hideProgress and onDestroy can dismiss it.
     */
    override fun showProgress() {
        super.showProgress()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2(this)
        }
        loadingDialog!!.show()
    }

    override fun initView() {
        tvCancel = findViewById(R.id.tv_cancel)
        tvChoose = findViewById(R.id.tv_choose)
        tvComplete = findViewById(R.id.tv_complete)
        cropOptions = intent.getSerializableExtra(INTENT_CROP_OPTIONS) as CropOptions?
        cropImageView = findViewById(R.id.cropImageView)
        cropImageView.setAutoZoomEnabled(false)
        cropImageView.guidelines = CropImageView.Guidelines.ON
        //设置裁剪宽高比例
        cropOptions?.apply {
            // A product above zero means both values are nonzero with the same sign; for example
            // 16 and 9 give 144 and lock the ratio, while 0 and 9 give 0 and leave the crop free.
            if (aspectX * aspectY > 0) {
                cropImageView.setAspectRatio(aspectX, aspectY)
            }
            // Same test for the output limit: 800 by 600 gives 480000 and caps the result, while
            // any zero leaves the result size unlimited.
            if (outputX * outputY > 0) {
                cropImageView.setMaxCropResultSize(outputX, outputY)
            }
        }
        tvCancel.setOnClickListener { finish() }
        tvChoose.text = "仅自己使用"
        tvChoose.visibility = View.GONE
        picUseDialog = PicUseDialog(this)
        tvComplete.click {
            showProgress()
            // If cropping throws, the message is only logged and croppedBitmap stays null when it
            // is handed to the save step.
            var croppedBitmap: Bitmap? = null
            try {
                croppedBitmap = cropImageView!!.croppedImage
            } catch (e: Exception) {
                Log.d("EditImageActivity", "cropImageView:" + e.message)
            }
            Observable.create(ObservableOnSubscribe<File> {
                //crop and save
                val dataDir = File(AppFileUtils.getExternalAppDir(QnApplication.getInstance()), "cover")
                // mkdir creates only the last folder, so this relies on the external app directory
                // already existing.
                if (!dataDir.exists()) dataDir.mkdir()
                // The millisecond timestamp gives each save its own name, for example
                // 1700000000000.jpg.
                val newImagePath = File(dataDir, System.currentTimeMillis().toString() + ".jpg")
                BitmapUtils.saveBitmapToFile(croppedBitmap, newImagePath)
                it.onNext(newImagePath)
                it.onComplete()
            }).compose(RxSchedulers.applySchedulers())
                    .subscribe(CoverSaveCallback(this@EditImageActivity))

        }
    }

    override fun hideProgress() {
        super.hideProgress()
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity; the field is
        // cleared only when the dialog was showing.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
        super.onDestroy()
    }

    override fun mainLogic() {
        // The path must be present, because the non-null assertion on the next line throws if the
        // extra is missing.
        imagePath = intent.getStringExtra("image_path")
        val imgFile = File(imagePath!!)
        // A missing file is skipped silently; the toast appears only when the file exists but no
        // bitmap could be made from it.
        if (imgFile.exists()) {
            val bitmap = CropperUtil.setBitmapConfig(imgFile)
            if (null != bitmap) {
                cropImageView.setImageBitmap(bitmap)
            } else {
                ToastUtils.showToast("图片不存在")
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_edit_avatar
    }

    /**
     * 图片处理后保存
     */
    internal class CoverSaveCallback(private val activity: EditImageActivity) : ResultObserver<File>() {

        /**
         * Puts the saved file's path under the same key the caller used for the input path, then
         * closes the loading dialog before finishing.
         */
        override fun onSuccess(mFile: File) {
            val intent = Intent()
            intent.putExtra("image_path", mFile.path)
            LogUtils.logDebug("EditImageActivity", "返回的路基->" + mFile.path)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.hideProgress()
            activity.finish()
        }

        /**
         * Falls back to re-saving the original image at imagePath, still with RESULT_OK, so the
         * caller cannot tell a fallback from a real crop. If this also throws, the loading
         * dialog is hidden and a toast is shown; no result is set and the activity stays open.
         */
        override fun onFailure(msg: String?) {
            LogUtils.logDebug("EditImageActivity", msg.toString())
            // 保存裁剪图失败时改存原图
            try {
                // Uses the same folder and naming rule as the crop save, but decodes the image
                // from the original imagePath instead of the cropped bitmap.
                val dataDir = File(AppFileUtils.getExternalAppDir(QnApplication.getInstance()), "cover")
                if (!dataDir.exists()) dataDir.mkdir()
                val newImagePath = File(dataDir, System.currentTimeMillis().toString() + ".jpg")
                BitmapUtils.saveBitmapToFile(BitmapUtils.decodeBitmapFile(activity.imagePath), newImagePath)
                LogUtils.logDebug("EditImageActivity", "返回的路基->" + newImagePath.path)
                val intent = Intent()
                intent.putExtra("image_path", newImagePath.path)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.hideProgress()
                activity.finish()
            } catch (e: Exception) {
                activity.hideProgress()
                ToastUtils.showToast("图片保存失败")
            }
        }

    }

}
