/*
 * Reads the star id, office flag, album strategy and request code from the launching intent, opens
 * the album in mainLogic, and collects the returned paths in a three-column image grid. The tag
 * and upload-type choices are held in fields set by their dialogs' callbacks. submit sends the
 * grid's paths together with those choices to the view model, and a successful uploadEmoticon
 * result closes the screen with RESULT_OK. The request code from the intent both opens the album
 * and filters onActivityResult, so the two must agree.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.UploadEmoticonSuccess
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger

/**
 * Uploads stickers to a star's library: the album opens first, then the picked pictures get their
 * tags (EmoticonTagDialog) and, outside the official library, public or private-only use
 * (EmoticonPublicDialog, private is VIP-only); the upload posts UploadEmoticonSuccess.
 */
class EmoticonUploadActivity : BaseActivity() {

    private val emoticonViewModel by lazy { ViewModelProvider(this).get(EmoticonViewModel::class.java) }
    /**
     * Its data is the list of local image paths, and it is the only source of what submit uploads.
     */
    private val imageAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emoticon_upload) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            Glide.with(helper.itemView).load(item).into(helper.getView<ImageView>(R.id.ivUpload))
        }
    }
    private var starId = ""
    private var isOffice = false
    /**
     * Stays empty until the tag dialog returns and is sent unchanged if the user never picks tags.
     */
    private var tags = ""
    // 0 public, 1 private-only, as EmoticonPublicDialog hands it back
    private var uploadType = 0

    override fun getResId(): Int = R.layout.activity_emoticon_upload

    override fun initView() {
        setTitleText("上传表情")
        starId = intent.getStringExtra(STAR_ID) ?: ""
        isOffice = intent.getBooleanExtra(IS_OFFICE, false)
        findViewById<RecyclerView>(R.id.rvUploadImages).apply {
            layoutManager = GridLayoutManager(this@EmoticonUploadActivity, 3)
            adapter = imageAdapter
        }
        val tvTags = findViewById<TextView>(R.id.tvTags)
        tvTags.clickWithTrigger {
            EmoticonTagDialog(this@EmoticonUploadActivity) {
                tags = it
                tvTags.text = it
            }.show()
        }
        val tvUploadType = findViewById<TextView>(R.id.tvUploadType)
        // The official library takes public pictures only.
        tvUploadType.visibility = if (isOffice) android.view.View.GONE else android.view.View.VISIBLE
        tvUploadType.clickWithTrigger {
            // selectedCount is set to the current choice so the dialog reopens on it. The label
            // reads 公共表情 for 0 and 仅自己使用 for any other value.
            EmoticonPublicDialog(starId) {
                uploadType = it
                tvUploadType.text = if (it == 0) "公共表情" else "仅自己使用"
            }.apply { selectedCount = uploadType }.show(supportFragmentManager, "EmoticonPublicDialog")
        }
        findViewById<TextView>(R.id.tvSubmit).clickWithTrigger { submit() }
    }

    override fun mainLogic() {
        emoticonViewModel.uploadEmoticon.observe(this) {
            // Failed results are ignored here, so the user stays on the screen with the grid
            // intact.
            if (it.isSuccess) {
                ToastUtils.show("上传成功，审核通过后可见")
                EventBusHelper.post(UploadEmoticonSuccess())
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Without a strategy extra the album is never opened, and the screen waits with an empty
        // grid.
        val strategy = intent.getSerializableExtra(STRATEGY) as OpenAlbumStrategy? ?: return
        AlbumActivity.openAlbum(this, strategy, intent.getIntExtra(ALBUM_REQUEST_CODE, 0))
    }

    private fun submit() {
        if (imageAdapter.data.isEmpty()) {
            ToastUtils.show("请先选择图片")
            return
        }
        emoticonViewModel.uploadEmoticon(imageAdapter.data, starId, tags, uploadType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored. A missing extra defaults to 0 here, which
        // matches the value the album was opened with.
        if (requestCode != intent.getIntExtra(ALBUM_REQUEST_CODE, 0)) return
        // Any result other than RESULT_OK counts as no selection.
        val paths = if (resultCode == Activity.RESULT_OK) AlbumResultHelper.parseResult(data) else emptyList()
        // Leaving the album without a picture leaves nothing to upload.
        if (paths.isEmpty() && imageAdapter.data.isEmpty()) {
            finish()
            return
        }
        // Paths are appended, so a later album pass adds to the earlier picks instead of replacing
        // them.
        imageAdapter.addData(paths)
    }

    companion object {
        private const val STAR_ID = "star_id"
        private const val IS_OFFICE = "is_office"
        private const val STRATEGY = "album_strategy"
        private const val ALBUM_REQUEST_CODE = "album_request_code"

        /**
         * The request code travels in the intent as well as to startActivityForResult, so this
         * screen can open the album with it and match the album's result.
         */
        private fun createIntent(activity: Activity, isOffice: Boolean, starId: String, strategy: OpenAlbumStrategy, requestCode: Int) =
            Intent(activity, EmoticonUploadActivity::class.java)
                .putExtra(IS_OFFICE, isOffice)
                .putExtra(STAR_ID, starId)
                .putExtra(STRATEGY, strategy)
                .putExtra(ALBUM_REQUEST_CODE, requestCode)

        fun startForResult(activity: Activity, isOffice: Boolean, starId: String, strategy: OpenAlbumStrategy, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, isOffice, starId, strategy, requestCode), requestCode)
        }

        /**
         * Starts without expecting a result; the same request code is still stored for the album
         * step.
         */
        fun startActivity(activity: Activity, isOffice: Boolean, starId: String, strategy: OpenAlbumStrategy, requestCode: Int) {
            activity.startActivity(createIntent(activity, isOffice, starId, strategy, requestCode))
        }
    }
}
