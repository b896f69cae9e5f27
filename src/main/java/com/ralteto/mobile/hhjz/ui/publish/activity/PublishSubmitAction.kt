/*
 * Runs when an article is submitted. It first checks that every image block has an HTTP URL, which
 * is taken to mean the image was uploaded. If any image lacks one, it stops the loading dialog and
 * reports how many. Otherwise an existing cover is uploaded first, and PublishCallback carries on
 * from there. Without a cover, it builds the content from the blocks, tags and title, then either
 * publishes or edits the post depending on the activity's action type.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.utils.TextUtil

class PublishSubmitAction(
    private val blocks: List<PublishBlockEntity>,
    private val activity: PublishArticleActivity,
    private val collection: String
) : () -> Unit {
    override fun invoke() {
        val imageBlock = blocks.filter { it.isImage }
        val notUploadedImages = imageBlock.filter {
            !TextUtil.isHttpUrl(it.img_src)
        }
        if (notUploadedImages.isEmpty()) {
            if (activity.readCover() != null) {
                // Returning here hands the rest of the publish to PublishCallback once the cover
                // upload finishes.
                activity.readPresenter().uploadCover(activity.readCover()?.url ?: "", PublishCallback(activity, blocks, collection))
                return
            }
            val mutableList = blocks.map { it.transformToBlockEntity() }
            val articleContent = ContentEntity.generateArticleContent(
                mutableList,
                activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).tagList,
                activity.findViewById<EditText>(R.id.etTitle).text.toString(),
                "",
                0,
                0
            )
            // Types 0 and 1 publish, with the draft id; type 2 edits the existing post; any other
            // value sends nothing.
            when (activity.actionType) {
                0, 1 -> {
                    activity.readPresenter().publish(collection, articleContent, 2, activity.draftId, activity.readNavigationToFriendCircle())
                }
                2 -> {
                    activity.readPresenter().modifyPost(articleContent, activity.postId, collection)
                }
            }
        } else {
            // The dialog has to be dismissed here, because no request is made that could close it
            // later.
            activity.loadingDialog.dismiss()
            ToastUtils.show("还有${notUploadedImages.size}张图片上传失败，请重试")
        }
    }
}
