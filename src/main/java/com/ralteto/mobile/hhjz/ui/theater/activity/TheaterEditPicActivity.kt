/*
 * Lets the user crop or replace one image and hands the edited entity back to the caller.
 * mainLogic reads the TheaterImageEntity from the intent, and loadImage shows a GIF in ivGif and
 * any other image in cropImageView. For a croppable image, the decoded size becomes the initial
 * size, and the crop window listener keeps the changed size up to date. On completion the two
 * sizes are compared; if they differ, the cropped bitmap goes to a new JPEG and the entity's path
 * is pointed at it. Replacing goes through the inherited capture flow, which calls back
 * onImagesSelected and reloads.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity
import com.ralteto.mobile.hhjz.ui.common.link.CropperUtil
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterImageEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterEditPicContract
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterEditPicPresenter
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.widget.BitmapUtils
import kotlinx.android.synthetic.main.activity_theater_edit_pic.*
import java.io.File

class TheaterEditPicActivity : TakePhotoActivity<TheaterEditPicContract.IPresenter>(), TheaterEditPicContract.IView {

    private lateinit var imageEntity: TheaterImageEntity

    /**
     * Pixel size of the loaded bitmap. changeWidth and changeHeight start equal to it and then
     * follow the crop result, so hasSizeChanged stays false until the crop window changes the
     * size.
     */
    private var initWidth: Float = 0f
    private var initHeight: Float = 0f
    private var changeWidth: Float = 0f
    private var changeHeight: Float = 0f

    companion object {

        const val IMAGE_ENTITY = "image_entity"
    }

    /**
     * For example, a 1000x800 image cropped to 600x800 gives true, so completing saves a new file.
     * If the sizes were never set, all four stay 0 and nothing is saved.
     */
    private fun hasSizeChanged() = initWidth != changeWidth || initHeight != changeHeight

    private fun loadImage(){
        // GIFs are only displayed and cannot be cropped here.
        if (imageEntity.isGif) {
            ivGif.visibility = View.VISIBLE
            cropImageView.visibility = View.GONE
            ImageLoaderManager.withContext(this)
                .loadUrl(imageEntity.path).into(ivGif)
        } else {
            ivGif.visibility = View.GONE
            cropImageView.visibility = View.VISIBLE
            if (TextUtil.isHttpUrl(imageEntity.path)) {
                // A remote image is fetched as a file so that the cropper and BitmapFactory both
                // read a local path. The sizes are set only when this asynchronous load finishes.
                ImageLoaderManager.withContext(this)
                    .asFile()
                    .setUrl(imageEntity.path)
                    .into(object : SimpleTarget<File>() {
                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            CropperUtil.setBitmapConfig(resource)?.let {
                                cropImageView.setImageBitmap(it)
                            }

                            // The full bitmap is decoded here only to read its width and height.
                            val options = BitmapFactory.decodeFile(resource.path)
                            if (options != null) {
                                initWidth = options.width.toFloat()
                                initHeight = options.height.toFloat()

                                changeWidth = initWidth
                                changeHeight = initHeight
                            }
                        }
                    })
            } else {
                val file = File(imageEntity.path)
                // If the local file is missing, the cropper stays empty and all sizes keep their
                // old values.
                if (file.exists()) {
                    CropperUtil.setBitmapConfig(file)?.let {
                        cropImageView.setImageBitmap(it)
                    }

                    val options = BitmapFactory.decodeFile(file.path)
                    if (options != null) {
                        initWidth = options.width.toFloat()
                        initHeight = options.height.toFloat()

                        changeWidth = initWidth
                        changeHeight = initHeight
                    }
                }
            }

            // Each crop window change builds a full cropped bitmap only to read its size, then
            // recycles it.
            cropImageView.setOnCropWindowChangedListener {
                val croppedImage = cropImageView.croppedImage
                if (croppedImage != null) {
                    changeWidth = croppedImage.width.toFloat()
                    changeHeight = croppedImage.height.toFloat()

                    croppedImage.recycle()
                }
            }
        }

    }

    override fun mainLogic() {
        // The cast throws if the caller passed no entity under IMAGE_ENTITY.
        imageEntity = intent.getSerializableExtra(IMAGE_ENTITY) as TheaterImageEntity
        loadImage()
    }

    override fun initView() {
        cropImageView.isAutoZoomEnabled = false

        tvCancel.click {
            finish()
        }

        tvReplace.click {
            setMaxSelectCount(1024)
            launchCameraCapture()
        }

        tvComplete.click {
            var width = 0
            var height = 0
            // A GIF path is returned unchanged. The size of a local GIF is read from the file,
            // while a remote GIF keeps 0.
            if (imageEntity.isGif) {
                if (TextUtil.isHttpUrl(imageEntity.path)) {
                    //网络图片不读取尺寸
                } else {
                    //本地图片
                    width = BitmapUtils.readImageSize(imageEntity.path).width
                    height = BitmapUtils.readImageSize(imageEntity.path).height
                }
            } else {
                // With no crop change the original path is returned and no file is written.
                if (hasSizeChanged()) {
                    val croppedImage = cropImageView.croppedImage
                    //创建保存的文件夹
                    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile, "ddjz")
                    if (!dir.exists()) {
                        //如果不存在该文件夹，新建
                        dir.mkdirs()
                    }
                    //创建图片文件
                    val file = File(dir, "${System.currentTimeMillis()}.jpg")

                    BitmapUtils.saveBitmapToFile(croppedImage, file)

                    // The same entity object is changed and then returned as the activity result.
                    imageEntity.path = file.absolutePath
                    width = croppedImage.width
                    height = croppedImage.height
                }
            }

            val data = Intent()
            data.putExtra(IMAGE_ENTITY, imageEntity)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onImagesSelected(list: MutableList<String>?) {
        // Only the first path is used. The GIF flag is recomputed from that file so loadImage
        // picks the matching view.
        if (list.isNullOrEmpty()) return

        list[0].run {
            imageEntity.isGif = AppFileUtils.isGifFile(this)
            imageEntity.path = this

            loadImage()
        }
    }

    override fun getPresenterImpl(): TheaterEditPicContract.IPresenter {
        return TheaterEditPicPresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_edit_pic
    }
}
