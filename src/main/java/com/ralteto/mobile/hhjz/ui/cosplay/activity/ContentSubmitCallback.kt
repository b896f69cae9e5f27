/*
 * Takes the uploaded cover url and builds article content from the blocks, tag list, title and
 * cover size. It then submits that content through the presenter, as the activity's actionType
 * selects.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class ContentSubmitCallback(
  private val activity: PublishYcOcArticleActivity,
  private val blocks: List<PublishBlockEntity>,
  private val postId: String
) : (String) -> Unit {
  override fun invoke(coverUrl: String) {
    // coverPhoto must be non-null here, because the !! throws otherwise. The draft callback,
    // ImageUrlSubmitCallback, tolerates null instead.
    activity.coverPhoto!!.url = coverUrl
    val postBlocks = blocks.map { item ->
      item.transformToBlockEntity()
    }
    val tags =
      this.activity.findViewById<PublishTagGroup>(R.id.publishTagGroup)
        .tagList
    val htmlContent = ContentEntity.generateArticleContent(
      postBlocks, tags,
      this.activity.findViewById<EditText>(R.id.etTitle).text.toString(),
      coverUrl, activity.coverPhoto!!.width, activity.coverPhoto!!.height)
    // modes 0 and 1 go through snsPost, mode 2 through postModify
    when (activity.actionType) {
      0, 1 -> {
        // The constructor's postId goes first here, and activity.postId is not passed at all.
        activity.readPresenter().snsPost(postId, htmlContent, 2,
          activity.draftId, activity.navigationToFriendCircle, activity.yocId, activity.idType)
      }
      2 -> {
        // Here activity.postId comes first and the constructor's postId second. An actionType
        // other than 0, 1 or 2 submits nothing.
        activity.readPresenter().postModify(htmlContent, activity.postId, postId, activity.yocId, activity.idType)
      }
    }
  }
}
