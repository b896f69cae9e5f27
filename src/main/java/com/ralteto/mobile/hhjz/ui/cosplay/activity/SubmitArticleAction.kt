/*
 * Runs the last submit step for an article once uploads are done. It counts image blocks whose
 * source is still not an http url. If every image is remote, it either uploads the cover photo
 * first and lets ContentSubmitCallback continue, or builds the article content and sends it
 * through the activity's presenter. Any image still local stops the submit.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.utils.TextUtil

internal class SubmitArticleAction(
    private val blocks: List<PublishBlockEntity>,
    private val activity: PublishYcOcArticleActivity,
    private val content: String
) : () -> Unit {

    override fun invoke() {
        val images = blocks.filter { it.isImage }
        // image blocks whose source is still not a remote url failed to upload
        val textList = images.filter { !TextUtil.isHttpUrl(it.img_src) }
        val size = textList.size
        // For example, 3 image blocks with one local path give size 1, so nothing is posted and
        // the toast reports 1.
        if (size == 0) {
            if (activity.coverPhoto != null) {
                val presenter = activity.readPresenter()
                presenter.uploadSingleImage(activity.coverPhoto?.url ?: "", ContentSubmitCallback(activity, blocks, content))
            } else {
                val contentEntity = ContentEntity.generateArticleContent(
                    blocks.map { it.transformToBlockEntity() },
                    activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).tagList,
                    activity.findViewById<EditText>(R.id.etTitle).text.toString(), "", 0, 0
                )
                // Types 0 and 1 create a new post with post type 2, and type 2 edits postId; any
                // other value sends nothing.
                when (activity.actionType) {
                    0, 1 -> activity.readPresenter().snsPost(content, contentEntity, 2, activity.draftId, activity.navigationToFriendCircle, activity.yocId, activity.idType)
                    2 -> activity.readPresenter().postModify(contentEntity, activity.postId, content, activity.yocId, activity.idType)
                }
            }
        } else {
            // The dialog is dismissed here because no presenter call will follow to end the
            // loading.
            activity.loadingDialog.dismiss()
            ToastUtils.show("还有" + size + "张图片上传失败，请重试")
        }
    }
}
