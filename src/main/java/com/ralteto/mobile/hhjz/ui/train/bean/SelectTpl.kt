/*
 * Models a tree of content templates, where each SelectTpl node holds a ContentTpl payload and
 * nested select_tpl and child_chat lists of further nodes, and converts it into theater beans. The
 * transfor function walks a node recursively into a SelectReplyEntity. It wraps each child_chat
 * entry in a TheaterGuideItem whose replies come from recursing into that child's select_tpl, and
 * it puts the given UStar on every such item. getTheaterCreateContentEntity instead flattens only
 * the direct children into TheaterCreateContentEntity objects, turning the string content type
 * into a numeric type code. Neither path writes to the SelectTpl it reads.
 */
package com.ralteto.mobile.hhjz.ui.train.bean

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.theater.bean.ContTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.GroupTemplate
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem
import com.ralteto.mobile.hhjz.utils.TextUtil
import java.io.Serializable

/**
 * Because it implements Serializable, every non-null ContentTpl, nested SelectTpl and star
 * reachable from it must also be serializable when it is serialized with Java serialization.
 */
data class SelectTpl(
    var template_id: Int,
    var template: ContentTpl?,
    var select_tpl: ArrayList<SelectTpl?>?,
    var child_chat: ArrayList<SelectTpl?>?
): Serializable {
    /**
     * Declared in the body, so the data class's copy, equals, hashCode and toString ignore it, and
     * copy() yields a node whose star is null.
     */
    var star: UStar? = null
    object transfor {
        /**
         * Every path returns the new entity, so the result is never null despite the nullable
         * type, and the ?.apply in the recursion below always adds the reply; dialog_id is fixed
         * at 0 and content_id mirrors template_id.
         */
        fun selectTplTransfToSelectReplyEntity(selectTpl: SelectTpl, uStar: UStar): SelectReplyEntity? {
            val selectReplyEntity = SelectReplyEntity()
            selectReplyEntity.stpl = ContTemplate()
            selectReplyEntity.content_id = selectTpl.template_id
            selectReplyEntity.dialog_id = 0
            // When template is null, stpl stays a freshly built ContTemplate and only content_id,
            // dialog_id and child_chat are filled.
            selectTpl.template?.apply template@{
                // All fields copied in these branches are copied again after the when, so the
                // branch only decides whether stpl.type is set: for "image", "video", "audio",
                // "gif", "aside", "text" and "" it is, while for any other or null type stpl.type
                // keeps what a new ContTemplate holds.
                when (type) {
                    "image" -> {
                        selectReplyEntity.stpl.apply {
                            type = this@template.type
                            img_src = this@template.img_src
                            height = this@template.height
                            width = this@template.width
                            title = this@template.title
                            video_src = this@template.video_src
                        }
                    }
                    "video" -> {
                        selectReplyEntity.stpl.apply {
                            type = this@template.type
                            video_src = this@template.video_src
                            height = this@template.height
                            width = this@template.width
                            cover_src = this@template.cover_src
                            video_size = this@template.video_size
                        }
                    }
                    "audio" -> {
                        selectReplyEntity.stpl.apply {
                            type = this@template.type
                            video_src = this@template.video_src
                            title = this@template.title
                            audio_src = this@template.audio_src
                            length = this@template.length
                        }
                    }
                    "gif" -> {
                        selectReplyEntity.stpl.apply {
                            type = this@template.type
                            img_src = this@template.img_src
                            height = this@template.height
                            width = this@template.width
                            title = this@template.title
                            video_src = this@template.video_src
                        }
                    }
                    "aside" -> {
                        selectReplyEntity.stpl.apply {
                            type = this@template.type
                            text = this@template.text
                            title = this@template.title
                            video_src = this@template.video_src
                        }
                    }
                    "text" -> {
                        selectReplyEntity.stpl.apply {
                            type = this@template.type
                        }
                    }
                    "" -> {
                        selectReplyEntity.stpl.apply {  this.type = this@template.type }
                    }
                }
                // Copies every payload field whatever the type, so a "text" template still carries
                // its img_src or audio_src if the source had them, unlike the per-type filtering
                // in transformToTheaterCreateContentEntity.
                selectReplyEntity.stpl.text = text
                selectReplyEntity.stpl.title = title
                selectReplyEntity.stpl.video_src = video_src
                selectReplyEntity.stpl.height = height
                selectReplyEntity.stpl.width = width
                selectReplyEntity.stpl.audio_src = audio_src
                selectReplyEntity.stpl.length = length
                selectReplyEntity.stpl.img_src = img_src
                selectReplyEntity.stpl.cover_src = cover_src
                selectReplyEntity.stpl.video_size = video_size
            }
            selectReplyEntity.child_chat = arrayListOf()
            // Null entries are not skipped: a null childChat still yields a TheaterGuideItem with
            // an empty select_tpl list and one GroupTemplate holding a blank ContTemplate.
            selectTpl.child_chat?.forEach { childChat ->
                val theaterGuideItem = TheaterGuideItem()
                theaterGuideItem.select_tpl = arrayListOf()
                // Example: a child whose select_tpl is [a, null, b] gives two replies, each built
                // by recursing with the same uStar, so the star reaches guide items at every
                // nesting depth and the recursion goes as deep as the select_tpl nesting.
                childChat?.select_tpl?.forEach {
                    if (it != null) {
                        selectTplTransfToSelectReplyEntity(it, uStar)?.apply {
                            theaterGuideItem.select_tpl?.add(this)
                        }
                    }
                }
                val groupTemplate = GroupTemplate()
                groupTemplate.content = ContTemplate()
                if (childChat?.template != null) {
                    childChat.template?.apply {
                        groupTemplate.content.type = type
                        groupTemplate.content.text = text
                        groupTemplate.content.img_src = img_src
                        groupTemplate.content.video_src = video_src
                        groupTemplate.content.width = width
                        groupTemplate.content.height = height
                        groupTemplate.content.title = title
                        groupTemplate.content.cover_src = cover_src
                        groupTemplate.content.audio_src = audio_src
                        groupTemplate.content.length = length
                        groupTemplate.content.video_size = video_size
                    }
                }
                // Each guide item carries exactly one GroupTemplate, filled from the child's own
                // template.
                theaterGuideItem.tpl = arrayListOf()
                theaterGuideItem.tpl?.add(groupTemplate)
                // The star is placed only on guide items; the returned SelectReplyEntity itself
                // gets none.
                theaterGuideItem.star = uStar
                selectReplyEntity.child_chat?.add(theaterGuideItem)
            }
            return selectReplyEntity
        }
    }

    /**
     * Reads only its parameters, not this node's fields. It returns null when template is null;
     * otherwise it copies the type's fields into both the entity and a scratch ContTemplate, then
     * copies the scratch back onto the entity.
     */
    private fun transformToTheaterCreateContentEntity(
        contentId: Int,
        template: ContentTpl?,
        select: ArrayList<SelectTpl?>?,
        child_chat: ArrayList<SelectTpl?>?,
    ): TheaterCreateContentEntity? {
        if (template == null) return null

        val contTemplate = ContTemplate()
        return TheaterCreateContentEntity().apply {
            // Numeric codes: "" is 0, "text" 1, "aside" 2, "image" 3, "video" 5, "audio" 6. "gif"
            // and any other value match no branch, so type keeps the entity's initial value and
            // the scratch stays blank, leaving the copies below with nothing from the template.
            when (template.type) {
                "image" -> {
                    type = 3
                    img_src = template.img_src
                    height = template.height
                    width = template.width
                    title = template.title
                    video_src = template.video_src
                    contTemplate.type = template.type
                    contTemplate.img_src = template.img_src
                    contTemplate.height = template.height
                    contTemplate.width = template.width
                    contTemplate.title = template.title
                    contTemplate.video_src = template.video_src
                }
                "video" -> {
                    type = 5
                    video_src = template.video_src
                    height = template.height
                    width = template.width
                    cover_src = template.cover_src
                    video_size = template.video_size
                    contTemplate.type = template.type
                    contTemplate.video_src = template.video_src
                    contTemplate.height = template.height
                    contTemplate.width = template.width
                    contTemplate.cover_src = template.cover_src
                    contTemplate.video_size = template.video_size
                }
                "audio" -> {
                    type = 6
                    video_src = template.video_src
                    title = template.title
                    audio_src = template.audio_src
                    length = template.length
                    contTemplate.type = template.type
                    contTemplate.video_src = template.video_src
                    contTemplate.title = template.title
                    contTemplate.audio_src = template.audio_src
                    contTemplate.length = template.length
                }
                "aside" -> {
                    type = 2
                    text = template.text
                    title = template.title
                    video_src = template.video_src
                    contTemplate.type = template.type
                    contTemplate.text = template.text
                    contTemplate.title = template.title
                    contTemplate.video_src = template.video_src
                }
                "text" -> {
                    type = 1
                    text = template.text
                    contTemplate.type = template.type
                    contTemplate.text = template.text
                }
                "" -> {
                    type = 0
                }
            }

            // contentType keeps the original string while type holds the numeric code. Because
            // these copies read the scratch, only fields set in the matching branch survive; for
            // example a "text" template ends with img_src and video_src from a blank ContTemplate
            // even if the source had them.
            contentType = contTemplate.type
            text = contTemplate.text
            img_src = contTemplate.img_src
            width = contTemplate.width
            height = contTemplate.height
            // The explicit this is needed because the contentId parameter shadows the property of
            // the same name.
            this.contentId = contentId
            video_src = contTemplate.video_src
            cover_src = contTemplate.cover_src
            title = contTemplate.title
            video_size = contTemplate.video_size
            // Uses the video_src assigned just above: 3 when TextUtil.isHttpUrl rejects it, 2 when
            // it accepts it.
            uploadStatus = if (!TextUtil.isHttpUrl(video_src)) 3 else 2
            //audio
            audio_src = contTemplate.audio_src
            length = contTemplate.length
            // No branch sets link_title or link_target on the scratch, so these take whatever a
            // new ContTemplate holds.
            link_name = contTemplate.link_title
            link_src = contTemplate.link_target

            val list = ArrayList<SelectReplyEntity>()
            select?.forEach {
            }

            this.select_tpl = list
        }
    }

    /**
     * Produces at most one entity per child_chat entry and skips null entries. The result is empty
     * when child_chat is null or empty, or when every entry's template is null, because every call
     * then returns null.
     */
    fun getTheaterCreateContentEntity(): List<TheaterCreateContentEntity> {
        val list: ArrayList<TheaterCreateContentEntity> = arrayListOf()
        // Null children are skipped by the ?. call, and a child whose template is null contributes
        // nothing; this node's own template is never converted, and results keep child_chat order.
        child_chat?.forEach {
            it?.transformToTheaterCreateContentEntity(it.template_id, it.template, it.select_tpl, it.child_chat)?.apply {
                list.add(this)
            }
        }
        return list
    }
}
