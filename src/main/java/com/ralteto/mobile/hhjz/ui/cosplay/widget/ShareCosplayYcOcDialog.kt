/*
 * Share dialog for a cosplay dynamic, built from a builder that carries the post data and display
 * flags. Each override reads that builder to supply the share content, the copy link, and the
 * optional delete and complain buttons. Deleting goes through a helper and, on success, notifies
 * the listener, closes the dialog and broadcasts a delete event. A view cache speeds up repeated
 * lookups and is emptied when the view is destroyed, and the helper is cleared when the dialog
 * itself is destroyed.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteCosplayYcOcDynamicEvent
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosplayYcOcHelper
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog

/**
 * Created only through ShareSquareBuilder, which passes itself in as build.
 */
class ShareCosplayYcOcDialog private constructor(
    val build: BaseShareDialog.Builder<CosPlayYcOcCircle>
) : BaseShareDialog<CosPlayYcOcCircle>() {
    private val cosplayHelper: CosplayYcOcHelper = CosplayYcOcHelper()
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Rebuilt on every read, so it reflects the current build.data; with no data it stays an empty
     * entity with none of the web fields set.
     */
    private val postShareContentEntity: ShareContentEntity
        get() {
            val shareContentEntity = ShareContentEntity()
            val cosPlayYcOcCircle = build.data
            if (cosPlayYcOcCircle != null) {
                shareContentEntity.entityType = "share_web_type"
                shareContentEntity.webUrl = cosPlayYcOcCircle.shareH5
                shareContentEntity.title = cosPlayYcOcCircle.shareTitle
                shareContentEntity.desc = cosPlayYcOcCircle.shareContent
                shareContentEntity.thumbUrl = cosPlayYcOcCircle.shareImg
                shareContentEntity.defaultIcon = R.mipmap.daodao
            }
            return shareContentEntity
        }

    /**
     * dialog 只管UI展示，数据由用户自己传
     */
    class ShareSquareBuilder : BaseShareDialog.Builder<CosPlayYcOcCircle>() {
        override fun build(): BaseShareDialog<CosPlayYcOcCircle> {
            return ShareCosplayYcOcDialog(this)
        }
    }

    override fun shareToDDCircle() {

    }

    override fun isNeedDDCircle(): Boolean {
        return true
    }

    override fun deletePost() {
        super.deletePost()
        // The helper's callback reports success as a boolean; on failure nothing happens and the
        // dialog stays open.
        cosplayHelper.deleteCosplayDynamic(build.data?.dynamicId) {
            if (it) {
                ToastUtils.show("删除成功！")
                shareDialogListener?.onDelete()
                dismiss()
                // The event wraps the post being deleted; if build.data is null, run is skipped
                // and null is passed to postEvent.
                EventBusHelper.postEvent(build.data?.run { DeleteCosplayYcOcDynamicEvent(this) })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy being destroyed, so dropping them here keeps
        // findViewCache from returning them after the view is recreated.
        clearViewCache()
    }

    override fun isHasBlackUser(): Boolean {
        return build.isHasBlackUser
    }

    override fun isHasShieldUser(): Boolean {
        return build.isHasShieldUser
    }

    /**
     * Every share channel gets the same web-page content; shareType is not consulted.
     */
    override fun getShareContentEntity(shareType: String): ShareContentEntity {
        return postShareContentEntity
    }

    override fun getCopyUrl(): String? {
        return build.data?.shareH5
    }

    override fun getExtraOperateList(): MutableList<SquareShareBtnEntity> {
        val operateList = mutableListOf<SquareShareBtnEntity>()
        // Without post data no extra buttons are offered; otherwise delete comes before complain,
        // each only when its builder flag is set.
        if (build.data == null)
            return operateList

        if (build.isShowDelete) {
            operateList.add(
                SquareShareBtnEntity(
                    "删除",
                    R.drawable.icon_share_delete,
                    "operate_delete"
                )
            )
        }
        if (build.isShowComplain) {
            operateList.add(
                SquareShareBtnEntity(
                    "投诉",
                    R.drawable.icon_share_complain,
                    "operate_complain"
                )
            )
        }
        return operateList
    }

    override fun onDestroy() {
        super.onDestroy()
        cosplayHelper.clear()
    }

    override fun findViewCache(viewId: Int): View? {
        // Views are looked up in the dialog's root view on first request and cached only when
        // found, so a missing id is searched again next time.
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null)
                viewCache[viewId] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun isEnableActive(): Boolean {
        return build.isEnableActive
    }
}
