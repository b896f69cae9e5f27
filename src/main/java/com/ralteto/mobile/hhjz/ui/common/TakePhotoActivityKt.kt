package com.ralteto.mobile.hhjz.ui.common

import android.app.Activity
import android.content.Intent
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy

/**
 * A screen that picks pictures from the album: takePhoto opens it with the given strategy, and
 * the chosen paths come back in takeImageListSuccess.
 */
abstract class TakePhotoActivityKt : BaseActivity() {

    companion object {
        const val REQUEST_TAKE_PHOTO = 26
    }

    fun takePhoto(strategy: OpenAlbumStrategy) {
        AlbumActivity.openAlbum(this, strategy, REQUEST_TAKE_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            takeImageListSuccess(data?.getStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH))
        }
    }

    open fun takeImageListSuccess(pathList: List<String?>?) {}
}
