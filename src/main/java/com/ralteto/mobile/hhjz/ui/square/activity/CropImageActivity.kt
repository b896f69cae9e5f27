/*
 * Lets the user crop an image file to a fixed aspect ratio and returns the path of the saved crop
 * to the caller. Callers launch it through the companion helpers, which put the path and ratio
 * extras into an Intent for startActivityForResult. initListener2 reads those extras, loads the
 * bitmap and sets up the crop view. Tapping complete writes the crop as a JPEG under a "square_bg"
 * app directory and sends that path back under the same key used for the input.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.nex3z.flowlayout2.QnApplication
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.CropperUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import kotlinx.android.synthetic.main.activity_crop_image.*
import java.io.File

class CropImageActivity : BaseActivity() {

    companion object {

        const val INTENT_IMAGE_PATH = "INTENT_IMAGE_PATH"
        const val INTENT_RATIO_X = "INTENT_RATIO_X"
        const val INTENT_RATIO_Y = "INTENT_RATIO_Y"

        const val REQUEST_CODE_EDIT_PIC = 0x3ea

        /**
         * Starting through the fragment sends the result to that fragment's onActivityResult
         * rather than to its host activity.
         */
        fun startFromFragment(fragment: Fragment, path: String, ratioX: Int, ratioY: Int, requestCode: Int) {
            val intent = Intent(fragment.activity, CropImageActivity::class.java)
            intent.putExtra(INTENT_IMAGE_PATH, path)
            intent.putExtra(INTENT_RATIO_X, ratioX)
            intent.putExtra(INTENT_RATIO_Y, ratioY)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Passes 1 and 1, so the crop frame is square.
         */
        fun startWithDefaultRatio(context: BaseActivity, path: String, requestCode: Int) {
            startWithRatio(context, path, 1, 1, requestCode)
        }

        fun startWithRatio(context: BaseActivity, path: String, ratioX: Int, ratioY: Int, requestCode: Int) {
            val intent = Intent(context, CropImageActivity::class.java)
            intent.putExtra(INTENT_IMAGE_PATH, path)
            intent.putExtra(INTENT_RATIO_X, ratioX)
            intent.putExtra(INTENT_RATIO_Y, ratioY)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Gives an empty string when data is null or has no path extra.
         */
        fun getImagePathResult(data: Intent?): String =
            data?.getStringExtra(INTENT_IMAGE_PATH) ?: ""
    }

    override fun getResId() = R.layout.activity_crop_image

    override fun initView() {
        tv_complete.click {
            // An exception in cropping, creating the directory or saving shows a toast and leaves
            // the activity open.
            try {
                val bitmap = cropImageView.croppedImage
                val dir = File(AppFileUtils.getExternalAppDir(QnApplication.getInstance()), "square_bg")
                if (!dir.exists()) {
                    dir.mkdir()
                }
                // Naming by milliseconds makes each save a new file rather than overwriting an
                // earlier crop.
                val file = File(dir, "${System.currentTimeMillis()}.jpg")
                BitmapUtils.saveBitmapToFile(bitmap, file)
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(INTENT_IMAGE_PATH, file.path)
                })
                finish()
            } catch (e: Exception) {
                ToastUtils.show("图片保存失败")
            }
        }
        tv_cancel.setOnClickListener {
            // Hands back the launching intent, so getImagePathResult still returns the original
            // input path after a cancel.
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun initListener2() {
        val path = intent.getStringExtra(INTENT_IMAGE_PATH)
        // Missing ratio extras default to 1:1.
        val ratioX = intent.getIntExtra(INTENT_RATIO_X, 1)
        val ratioY = intent.getIntExtra(INTENT_RATIO_Y, 1)
        // Throws if the caller gave no path extra.
        val file = File(path!!)

        // If decoding fails, the method returns before the ratio is set; if the file is missing,
        // no bitmap is loaded but the ratio is still applied.
        if (file.exists()) {
            CropperUtil.setBitmapConfig(file)?.let {
                cropImageView.setImageBitmap(it)
            } ?: kotlin.run {
                ToastUtils.show("图片不存在")
                return
            }
        }

        // For example, 16 and 9 keep the crop frame at 16:9.
        cropImageView.setAspectRatio(ratioX, ratioY)
        cropImageView.setAutoZoomEnabled(false)
    }

}
