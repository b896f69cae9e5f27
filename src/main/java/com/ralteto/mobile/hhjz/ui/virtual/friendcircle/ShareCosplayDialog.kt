/*
 * Share dialog for one cosplay circle post that adds delete and complain actions to the base share
 * dialog. The post and all settings come from the Builder passed to the private constructor, so
 * instances are made only through ShareSquareBuilder.build(). Share content is rebuilt from the
 * post each time it is requested. Deletion runs through a CosplayHelper whose requests are dropped
 * in onDestroy, and a successful delete is posted on the event bus.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog

class ShareCosplayDialog private constructor(private val builder: BaseShareDialog.Builder<CosPlayCircle>) : BaseShareDialog<CosPlayCircle>() {

    private val cosplayHelper = CosplayHelper()


    // 构建分享数据
    private fun buildShareContent(circle: CosPlayCircle?): ShareContentEntity {
        // When the post is null, an empty ShareContentEntity is returned with no fields set.
        return ShareContentEntity().apply {
            circle?.let { item ->
                entityType = "share_web_type"
                webUrl = item.shareH5
                title = item.shareTitle
                desc = item.shareContent
                thumbUrl = item.shareImg
                defaultIcon = R.mipmap.daodao
            }
        }
    }

    override fun isHasBlackUser() = builder.isHasBlackUser()

    override fun deletePost() {
        super.deletePost()
        // The post is read from the builder again when the result arrives. On failure the helper
        // has already shown the message, and the dialog stays open.
        cosplayHelper.deleteCosplayDynamic(builder.getData()?.dynamicId) { result ->
            if (result) {
                ToastUtils.show("删除成功！")
                getShareDialogListener()?.onDelete()
                dismiss()
                EventBusHelper.postEvent(builder.getData()?.let { DeleteCosplayDynamicEvent(it) })
            }
        }
    }

    override fun isHasShieldUser(): Boolean = builder.isHasShieldUser()

    override fun getCopyUrl(): String? = builder.getData()?.shareH5

    /**
     * The list is empty when there is no post. Otherwise delete comes before complain, and each is
     * added only when the builder enables it.
     */
    override fun getExtraOperateList(): MutableList<SquareShareBtnEntity> = mutableListOf<SquareShareBtnEntity>().apply {
        val current = builder.getData()
        if (current != null) {
            if(builder.isShowDelete()) {
                add(SquareShareBtnEntity("删除", R.drawable.icon_share_delete, "operate_delete"))
            }
            if(builder.isShowComplain()) {
                add(SquareShareBtnEntity("投诉", R.drawable.icon_share_complain, "operate_complain"))
            }
        }
    }

    override fun isNeedDDCircle(): Boolean = builder.isNeedDDCircle()

    override fun onDestroy() {
        super.onDestroy()
        cosplayHelper.clear()
    }

    override fun shareToDDCircle() {
    }

    override fun getShareContentEntity(shareType: String) = buildShareContent(builder.getData())

    fun getBuild(): BaseShareDialog.Builder<CosPlayCircle> = builder

    override fun isEnableActive(): Boolean = true


    class ShareSquareBuilder : BaseShareDialog.Builder<CosPlayCircle>() {
        override fun build(): BaseShareDialog<CosPlayCircle> {
            return ShareCosplayDialog(this)
        }
    }
}
