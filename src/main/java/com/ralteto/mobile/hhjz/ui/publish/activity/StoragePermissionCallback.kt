/*
 * Opens the album after the storage permission is granted so the user can pick one cover image,
 * limited by the online upload size and cropped 1:1; if permission is denied, a toast sends the
 * user to settings.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.widget.crop.CropOptions

internal class StoragePermissionCallback(private val activity: PublishArticleActivity) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            // Opens the album to pick a single cover image, cropped 1:1; 10002 is the request code
            AlbumActivity.openAlbum(activity, OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).title("选择文章封面").submitButtonVisible(false).defaultCoverVisible(false).imageSizeLimit(OnlineConfig.getInstance().imageUploadLimit.toInt()).clickReturnMode(true).isShowSelectableMark(false).cropOptions(CropOptions.CropOptionsBuilder().aspectX(1).aspectY(1).build()).build(), 10002)
        } else {
            ToastUtils.show("请到设置中打开叨叨的存储权限")
        }
    }
}
