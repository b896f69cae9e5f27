/*
 * Runs the last submit step for an image post. It proceeds only when every photo url is an http
 * url, then builds image content from the photos, the current tags, the title and the description.
 * Action types 0 and 1 create a new post through snsPost with empty text and post type 0. Type 2
 * edits postId and keeps the identity id and type of the activity's existing contentEntity, which
 * are null when there is none.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PhotoBean
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup
import com.ralteto.mobile.hhjz.utils.TextUtil

internal class SubmitImageAction(
    private val photos: List<PhotoBean>,
    private val activity: PublishYcOcImageActivity,
    private val title: String,
    private val description: String
) : () -> Unit {

    override fun invoke() {
        // photos whose url is still not a remote url have not been uploaded yet
        val noHttpPhotos = photos.filter { !TextUtil.isHttpUrl(it.url) }
        val size = noHttpPhotos.size
        // For example, 4 photos with one local url give size 1, so nothing is posted.
        if (size == 0) {
            // Any actionType other than 0, 1 or 2 submits nothing.
            when (activity.actionType) {
                0, 1 -> {
                    val presenter = activity.readPresenter()
                    val contentEntity = ContentEntity.generateImageContent(
                        photos,
                        activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).tagList, title,
                        description
                    )
                    presenter.snsPost("", contentEntity, 0, activity.draftId, activity.navigationToFriendCircle, activity.yocId, activity.idType)
                }
                2 -> {
                    val tagList = activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).tagList
                    val contentEntity = ContentEntity.generateImageContent(
                        photos, tagList, title, description,
                        activity.contentEntity?.identityId,
                        activity.contentEntity?.identityType
                    )
                    activity.readPresenter().postModify(contentEntity, activity.postId, "", activity.yocId, activity.idType)
                }
            }
        } else {
            ToastUtils.show("还有" + size + "个文件需要上传，请重试")
            activity.loadingDialog.dismiss()
        }
    }
}
