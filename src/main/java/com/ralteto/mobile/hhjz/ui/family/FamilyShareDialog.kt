/*
 * Shows a share dialog for a ShareInfo item. The nested builder creates it and holds the ShareInfo
 * data and flags, and each override reads them back through build. The shared content is a
 * web-type entity filled from the item's url, title, desc and image, and the copy link is the
 * item's url. An invite dialog adds one leading friend entry to the list shown before sharing.
 * Delete and complain operations appear only when data is set and the builder enables them.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.ShareInfo
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity

/**
 * The private constructor means instances come only from ShareFamilyBuilder.build(), so the
 * builder passed in is the one the caller configured.
 */
class FamilyShareDialog private constructor(
    val isInvite: Boolean,
    private val build: BaseFamilyShareDialog.Builder<ShareInfo>
) : BaseFamilyShareDialog<ShareInfo>() {

    class ShareFamilyBuilder(val isInvite: Boolean) : BaseFamilyShareDialog.Builder<ShareInfo>() {
        override fun build(): BaseFamilyShareDialog<ShareInfo> {
            return FamilyShareDialog(isInvite, this)
        }
    }

    fun getBuild(): BaseFamilyShareDialog.Builder<ShareInfo> {
        return build
    }

    /**
     * The channel argument is not read, so every channel gets the same entity built from the
     * builder's current data.
     */
    override fun getShareContentEntity(channel: String): ShareContentEntity? {
        return getPostShareContentEntity(build.getData())
    }

    override fun shareToDDCircle() {}

    override fun getBeforeShareList(): MutableList<SquareShareBtnEntity> {
        val includeThemeList: MutableList<SquareShareBtnEntity> = mutableListOf()
        // When not inviting, the list is empty; otherwise it holds only the "dd_friend" entry at
        // index 0.
        if (isInvite) {
            includeThemeList.add(0, SquareShareBtnEntity(
                "叨叨好友",
                R.drawable.default_avatar,
                "dd_friend"
            ))
        }
        return includeThemeList
    }

    override fun getCopyUrl(): String? {
        return build.getData()?.url
    }

    override fun isNeedDDCircle(): Boolean {
        return build.isNeedDDCircle()
    }

    override fun getExtraOperateList(): List<SquareShareBtnEntity> {
        val operateList: MutableList<SquareShareBtnEntity> = mutableListOf()
        // With no data, both operations are skipped even if the builder enables them. When both
        // are enabled, delete is added before complain.
        if (build.getData() != null) {
            if (getBuild().isShowDelete()) {
                operateList.add(
                    SquareShareBtnEntity(
                        "删除", R.drawable.icon_share_delete, "operate_delete"
                    )
                )
            }
            if (getBuild().isShowComplain()) {
                operateList.add(
                    SquareShareBtnEntity(
                        "投诉", R.drawable.icon_share_complain, "operate_complain"
                    )
                )
            }
        }
        return operateList
    }

    private fun getPostShareContentEntity(item: ShareInfo?): ShareContentEntity {
        val shareContentEntity = ShareContentEntity()
        // A null item returns a blank ShareContentEntity with no type, URL or icon set, not null.
        item?.let {
            shareContentEntity.entityType = "share_web_type"
            shareContentEntity.webUrl = it.url
            shareContentEntity.title = it.title
            shareContentEntity.desc = it.desc
            shareContentEntity.thumbUrl = it.image
            shareContentEntity.defaultIcon = R.mipmap.daodao
        }
        return shareContentEntity
    }
}
