/*
 * Contract for the picture-request panel. The presenter checks whether a star can be asked, shows
 * its sticker library access and builds interactions. The view receives the status, the
 * EmoticonAccessResult and each new Interaction.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.SendMePictureStatus
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonAccessResult

/**
 * Asking a star to send a picture: whether it can, the request sent, and the star's sticker library access.
 */
interface RequestPictureContract {

    interface IView : MvpBaseView<IPresenter> {
        fun getSendMePictureStatusSuccess(model: SendMePictureStatus, isOnlyCheck: Boolean)
        fun getSendMePictureStatusFailed(msg: String)
        fun getEmoticonAccess(model: EmoticonAccessResult)
        fun notifyInteractionAdded(interaction: Interaction)
    }

    interface IPresenter : MvpPresenter<IView> {
        /**
         * getSendMePictureStatusSuccess takes the same isOnlyCheck flag, beside the
         * SendMePictureStatus model.
         */
        fun checkSendMePictureStatus(starId: Int, key: String, autoKid: String, isOnlyCheck: Boolean)
        fun showEmoticonAccess(starId: Int, key: String?, starName: String?)
        fun generateNewInteraction(type: Int, content: String, star: UStar)
    }
}
