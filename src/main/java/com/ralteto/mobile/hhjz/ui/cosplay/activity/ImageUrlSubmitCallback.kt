/*
 * Takes the uploaded cover url and builds article content from the blocks, tag list, title and
 * cover. It then saves that content as a draft through the presenter's postDraft.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class ImageUrlSubmitCallback(
  private val activity: PublishYcOcArticleActivity,
  private val blocks: MutableList<PublishBlockEntity>
) : (String) -> Unit {
  override fun invoke(coverUrl: String) {
    // With no coverPhoto the url is not stored, and width and height fall back to 0, so a draft
    // can still be built.
    activity.coverPhoto?.url = coverUrl
    val postBlocks = blocks.map { item ->
      item.transformToBlockEntity()
    }
    val tags =
      this.activity.findViewById<PublishTagGroup>(R.id.publishTagGroup)
        .tagList
    val htmlContent = ContentEntity.generateArticleContent(
      postBlocks, tags,
      this.activity.findViewById<EditText>(R.id.etTitle).text.toString(),
      coverUrl, this.activity.coverPhoto?.width ?: 0, this.activity.coverPhoto?.height ?: 0)
    activity.readPresenter().postDraft(htmlContent, activity.draftId, activity.yocId, activity.idType)
  }
}
