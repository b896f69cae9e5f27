/*
 * Checks that every image block's img_src passes TextUtil.isHttpUrl. If all pass, it passes the
 * cover url to uploadSingleImage and hands the result to ImageUrlSubmitCallback for the draft.
 * Otherwise it shows a toast with the count of failing images.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.utils.TextUtil

internal class UploadAndSubmitAction(private val blocks: MutableList<PublishBlockEntity>,
                                     private val activity: PublishYcOcArticleActivity)
  : () -> Unit {
  override fun invoke() {
    // image blocks whose source is not yet an uploaded url
    val remaining = blocks
      .filter { it.isImage }
      .filter { !TextUtil.isHttpUrl(it.img_src) }
    val remainNum = remaining.count()
    // For example, three image blocks with one still holding a local path give remainNum 1 and the
    // toast. A missing cover url is sent as an empty string.
    if (remainNum == 0) {
      activity.readPresenter().uploadSingleImage(activity.coverPhoto?.url ?: "",
        ImageUrlSubmitCallback(activity, blocks))
    } else {
      ToastUtils.show("\u8fd8\u6709${remainNum}\u5f20\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
    }
  }
}
