/*
 * Builds a share sheet for a theater. ShareTheaterBuild collects the TheaterEntity and an optional
 * current chapter, and build() passes itself to the private constructor, so the dialog reads every
 * option from that builder. The overridden hooks supply what the base share dialog asks for: an
 * optional complaint button, whether and how to forward to the in-app circle, the link to copy,
 * and the share content for each platform.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.text.TextUtils
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.square.activity.ForwardPostActivity
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog

class ShareTheaterDialog private constructor(val build: ShareTheaterBuild) :
    BaseShareDialog<TheaterEntity>() {


    /**
     * A chapter id of 0 and an empty name mean no chapter is chosen. The with* and *Java setters
     * write the same fields, and each returns the builder for chaining.
     */
    class ShareTheaterBuild : BaseShareDialog.Builder<TheaterEntity>() {

        var currentChapterId: Int = 0
        var currentChapterName: String = ""

        fun withChapterId(chapterId: Int): ShareTheaterBuild = apply {
            this.currentChapterId = chapterId
        }

        fun setCurrentChapterIdJava(chapterId: Int): ShareTheaterBuild = apply {
            this.currentChapterId = chapterId
        }

        fun withChapterName(chapterName: String): ShareTheaterBuild = apply {
            this.currentChapterName = chapterName
        }

        fun setCurrentChapterNameJava(chapterName: String): ShareTheaterBuild = apply {
            this.currentChapterName = chapterName
        }

        override fun build(): BaseShareDialog<TheaterEntity> = ShareTheaterDialog(this)

    }

    override fun getExtraOperateList(): MutableList<SquareShareBtnEntity> {
        val data = mutableListOf<SquareShareBtnEntity>()
        // The list stays empty unless the builder enabled complaints.
        if (build.isShowComplain()) {
            data.add(
                SquareShareBtnEntity(
                    "投诉",
                    R.drawable.icon_share_complain,
                    "operate_complain"
                )
            )
        }
        return data
    }

    override fun isNeedDDCircle(): Boolean {
        return build.isNeedDDCircle()
    }

    /**
     * Does nothing when the dialog has no context, for example when it is not attached.
     */
    override fun shareToDDCircle() {
        ForwardPostActivity.startForwardActivityWithTheater(
            context ?: return, build.getData(),
            build.currentChapterId, build.currentChapterName
        )
    }


    override fun getCopyUrl(): String? {
        // Falls back to an empty string when there is no entity or no link.
        return build.getData()?.share_link ?: ""
    }

    override fun getShareContentEntity(shareType: String): ShareContentEntity? {
        val theaterEntity = build.getData()
        // With no entity, no share content is returned.
        return theaterEntity?.run {
            ShareContentEntity().apply {
                entityType = "share_web_type"
                this.thumbUrl = theaterEntity.cover_img
                // the current chapter id, if set, is appended to the share link
                this.webUrl = theaterEntity.share_link +
                        if (build.currentChapterId == 0) "" else build.currentChapterId
                // Sina gets the theater name as its title and the name followed by the share text
                // as its description. Every other share type gets an invitation title and the
                // share text alone.
                if (TextUtils.equals(shareType, "sina")) {
                    title = theaterEntity.real_theater_name
                    desc =
                        theaterEntity.real_theater_name + ", " + theaterEntity.share_text
                } else {
                    title = "邀请你加入小剧场群\"" + theaterEntity.real_theater_name + "\""
                    desc = theaterEntity.share_text
                }
            }
        }
    }
}
