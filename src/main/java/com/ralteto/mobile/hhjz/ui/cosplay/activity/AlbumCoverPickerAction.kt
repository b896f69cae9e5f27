/*
 * Receives a boolean flag. When it is true it opens the album picker for one photo with a square
 * crop; when it is false it shows a fixed toast message instead.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.utils.OnlineConfig
import com.ralteto.mobile.hhjz.widget.crop.CropOptions

internal class AlbumCoverPickerAction(private val activity: PublishYcOcArticleActivity) : (Boolean) -> Unit {
  override fun invoke(granted: Boolean) {
    if (granted) {
      // The strategy allows one selectable photo and hides the submit button, the default cover
      // and the selectable mark. It caps image size at the online upload limit converted to Int
      // and sets a 1:1 crop aspect.
      AlbumActivity.openAlbum(activity, OpenAlbumStrategy.Builder()
        .choosePhoto()
        .maxSelectable(1)
        .title("\u9009\u62e9\u6587\u7ae0\u5c01\u9762")
        .submitButtonVisible(false)
        .defaultCoverVisible(false)
        .imageSizeLimit(OnlineConfig.getInstance().getImageUploadLimit().toInt())
        .clickReturnMode(true)
        .isShowSelectableMark(false)
        .cropOptions(CropOptions.CropOptionsBuilder()
          .aspectX(1)
          .aspectY(1)
          .build())
        .build(), 10002)
    } else {
      ToastUtils.show("\u8bf7\u5230\u8bbe\u7f6e\u4e2d\u6253\u5f00\u53e8\u53e8\u7684\u5b58\u50a8\u6743\u9650")
    }
  }
}
