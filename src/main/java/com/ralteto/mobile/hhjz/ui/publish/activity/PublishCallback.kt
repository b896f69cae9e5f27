/*
 * Builds the final article content once the cover URL is known and sends it to the presenter, as a
 * new publish or as a change to the existing post, depending on the activity's actionType; extra
 * is passed through to either call.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishBlockEntity
import com.ralteto.mobile.hhjz.ui.publish.contract.PublishContract
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishTagGroup

internal class PublishCallback(
    private val activity: PublishArticleActivity,
    private val blocks: List<PublishBlockEntity>,
    private val extra: String,
) : (String) -> Unit {
    override fun invoke(url: String) {
        // Unlike the draft path, a cover is required here, and the !! throws NullPointerException
        // if readCover returns null.
        activity.readCover()!!.url = url
        val body = blocks.map(PublishBlockEntity::transformToBlockEntity)
        val tags = activity.findViewById<PublishTagGroup>(R.id.publishTagGroup).tagList
        val title = activity.findViewById<EditText>(R.id.etTitle).text.toString()
        val content = ContentEntity.generateArticleContent(
            body,
            tags,
            title,
            url,
            activity.readCover()!!.width,
            activity.readCover()!!.height,
        )
        // Action types 0 and 1 publish the content, 2 updates the existing post
        when (activity.actionType) {
            // The constant 2, the draftId and the friend circle flag are passed through unchanged.
            0,
            1,
            -> (activity.readPresenter() as PublishContract.IPresenter).publish(
                extra, content, 2, activity.draftId, activity.readNavigationToFriendCircle()
            )
            // Any actionType other than 0, 1 or 2 matches no branch, so the content is built and
            // then dropped.
            2 ->
                (activity.readPresenter() as PublishContract.IPresenter).modifyPost(content, activity.postId, extra)
        }
    }
}
