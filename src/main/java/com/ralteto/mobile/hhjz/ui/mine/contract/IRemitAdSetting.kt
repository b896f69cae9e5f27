/*
 * Declares the ad-removal settings screen's view and presenter: the splash picture list, picking a
 * picture, toggling the splash switch, and reading or cancelling the auto-renew agreement.
 * Loading-layout calls can wrap these requests.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.PackageAgreement

/**
 * The ad-removal service's settings: splash pictures, the splash switch and the auto-renew agreement.
 */
interface IRemitAdSetting {

    interface IView : MvpBaseView<IPresenter> {
        fun showLoadingLayout()

        fun hideLoadingLayout()

        fun getAdSplashImageListSuccess(adSplashImageWrapper: AdSplashImageWrapper)

        fun getAdSplashImageListFail(msg: String)

        fun setSplashImageSuccess(position: Int)

        fun setSplashImageFail(msg: String)

        fun notifyUnSignSuccess()

        fun updateSplashAdSwitchSuccess(isOpen: Boolean)

        /**
         * The agreement is nullable, so the view must cope with null.
         */
        fun getAgreementSuccess(agreement: PackageAgreement?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getAdSplashImageList()

        fun agreementUnSign(agreementNo: String)

        /**
         * position travels with iconId so that setSplashImageSuccess can name the picked row.
         */
        fun setSplashImage(iconId: Int, position: Int)

        fun getAgreement()

        fun updateSplashADSwitch()
    }
}
