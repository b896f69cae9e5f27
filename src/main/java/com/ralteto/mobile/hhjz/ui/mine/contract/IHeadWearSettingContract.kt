/*
 * Declares the view and presenter of the pendant setting screen: a paged pendant list, the VIP
 * status, a user-info update and an avatar upload. All but the VIP status check have both a
 * success and a failure callback on the view.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntityWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus

/**
 * Head-wear (avatar pendant) setting: the pendant list, the VIP status, wearing one and changing
 * the avatar.
 */
interface IHeadWearSettingContract {

    interface IHeadWearSettingView : MvpBaseView<IHeadWearSettingPresenter> {
        fun showLoadingLayout()

        fun hideLoadingLayout()

        /**
         * isLoadMore echoes the flag given to loadHeadWearList, so the view can tell a first page
         * from a following one.
         */
        fun takeHeadWearSuccess(wrapper: HeadWearEntityWrapper, isLoadMore: Boolean)

        fun takeHeadWearFailed(msg: String, isLoadMore: Boolean)

        fun checkVipStatusSuccess(model: VipOpenServiceStatus)

        fun updateUserInfoSuccess(result: DataResult?, logicType: Int, entity: HeadWearEntity?)

        fun updateUserInfoFailed(msg: String)

        fun uploadAvatarSuccess(headImageUrl: String)

        fun uploadAvatarFailed(message: String)
    }

    interface IHeadWearSettingPresenter : MvpPresenter<IHeadWearSettingView> {
        fun loadHeadWearList(page: Int, size: Int, isLoadMore: Boolean)

        fun loadVipStatus()

        /**
         * The logicType and entity passed in come back in updateUserInfoSuccess, so the view knows
         * which change a result belongs to. entity may be null.
         */
        fun updateUserInfo(params: HashMap<String, String>, logicType: Int, entity: HeadWearEntity?)

        fun uploadAvatar(path: String)
    }
}
