/*
 * Finishes saving a draft once the cover upload returns its URL: it stores that URL on the
 * activity's cover, converts the blocks, reads tags and title from the views, and passes the
 * resulting article content to the presenter's saveDraft with the activity's draftId.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class ArticleSubmitCallback(
    private val activity: PublishArticleActivity,
    private val blocks: List<PublishBlockEntity>,
) : (String) -> Unit {
    override fun invoke(coverUrl: String) {
        // With no cover, the URL is not stored, but it still goes into the content, and width and
        // height fall back to 0.
        activity.readCover()?.let { it.url = coverUrl }
        val body = blocks.map(PublishBlockEntity::transformToBlockEntity)
        val tags = activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).tagList
        val title = activity.findViewById<EditText>(R.id.etTitle).text.toString()
        val content = ContentEntity.generateArticleContent(
            body,
            tags,
            title,
            coverUrl,
            activity.readCover()?.width ?: 0,
            activity.readCover()?.height ?: 0,
        )
        (activity.readPresenter() as PublishContract.IPresenter).saveDraft(content, activity.draftId)
    }
}
