/*
 * Checks that every image block already has a remote http source before it saves a draft; only
 * then does it ask the presenter to upload the cover, with ArticleSubmitCallback as the step that
 * runs next.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.utils.TextUtil

internal class ImageUploadCheck(
    private val blocks: List<PublishBlockEntity>,
    private val activity: PublishArticleActivity,
) : () -> Unit {
    override fun invoke() {
        val imageBlocks = blocks.filter { it.isImage }
        // Images whose source is not yet a remote address have not been uploaded
        val notUploadedImages = imageBlocks.filterNot { TextUtil.isHttpUrl(it.img_src) }
        // For example, three image blocks with one local path give a toast with the count 1, and
        // nothing is uploaded or saved.
        if (notUploadedImages.isEmpty()) {
            (activity.readPresenter() as PublishContract.IPresenter)
                .uploadCover(activity.readCover()?.url ?: "", ArticleSubmitCallback(activity, blocks))
        } else {
            ToastUtils.show("还有${notUploadedImages.size}张图片上传失败，请重试")
        }
    }
}
