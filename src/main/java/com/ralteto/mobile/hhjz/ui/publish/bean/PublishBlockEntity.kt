package com.ralteto.mobile.hhjz.ui.publish.bean

import com.ralteto.mobile.hhjz.ui.publish.widget.RichEditText
import java.io.Serializable

/**
 * One block of the publish editor (text, picture, theater card or link); [transformToBlockEntity]
 * gives the form the server stores, and [BlockEntity.transformPublishBlockEntity] reads it back.
 */
class PublishBlockEntity(val type: String) : RichEditText.RichTextData, Serializable {
    var text: String? = null
    var html_text: String? = null
    var img_src: String = ""
    var width: Int = 0
    var height: Int = 0
    var name: String = ""
    var actors: String = ""
    var cover_img: String = ""
    var href: String? = null
    var theater_id: String = ""

    val isText get() = type == TYPE_TEXT
    val isImage get() = type == TYPE_IMAGE
    val isTheater get() = type == TYPE_THEATER
    val isLink get() = type == TYPE_LINK

    fun transformToBlockEntity(): BlockEntity {
        val block = BlockEntity()
        block.type = type
        block.text = text
        block.html_text = html_text
        block.img_src = img_src
        block.width = width
        block.height = height
        block.name = name
        block.actors = actors
        block.cover_img = cover_img
        block.href = href
        block.theater_id = theater_id
        return block
    }

    override fun getBlockText() = text ?: ""
    override fun getBlockHtmlText() = html_text ?: text ?: ""
    override fun getImgWidth() = width
    override fun getImgHeight() = height
    override fun getBlockImgSrc() = img_src
    override fun getBlockName() = name
    override fun getBlockActors() = actors
    override fun getBlockCover() = cover_img
    override fun getBlockHref() = href ?: ""
    override fun getBlockTheaterId() = theater_id

    companion object {
        const val TYPE_THEATER = "theater"
        const val TYPE_IMAGE = "image"
        const val TYPE_TEXT = "text"
        const val TYPE_LINK = "text_link"

        @JvmStatic
        fun getTextBlock(text: String, htmlText: String?) = PublishBlockEntity(TYPE_TEXT).apply {
            this.text = text
            this.html_text = htmlText
        }

        /** Text with mentions: [contentText] keeps their HTML, [displayText] what the reader sees. */
        @JvmStatic
        fun getStarBlock(contentText: String, displayText: String) = getTextBlock(displayText, contentText)

        @JvmStatic
        @JvmOverloads
        fun getImageBlock(src: String, width: Int = 0, height: Int = 0) = PublishBlockEntity(TYPE_IMAGE).apply {
            img_src = src
            this.width = width
            this.height = height
        }

        @JvmStatic
        fun getLinkBlock(text: String, href: String) = PublishBlockEntity(TYPE_LINK).apply {
            this.text = text
            this.href = href
        }

        @JvmStatic
        fun getTheaterBlock(name: String, actors: String, cover: String, href: String, theaterId: String) =
            PublishBlockEntity(TYPE_THEATER).apply {
                this.name = name
                this.actors = actors
                cover_img = cover
                this.href = href
                theater_id = theaterId
            }
    }
}
