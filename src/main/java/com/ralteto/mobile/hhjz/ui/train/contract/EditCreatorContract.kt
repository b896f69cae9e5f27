/*
 * Pairs a view and a presenter for an emoticon claim: the presenter's claimEmoticon takes the
 * entered fields, and the view hears back through a success or failure callback.
 */
package com.ralteto.mobile.hhjz.ui.train.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter

class EditCreatorContract {
    interface IView : MvpBaseView<IPresenter> {
        fun claimEmoticonSuccess()
        fun claimEmoticonFailed(msg: String?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun claimEmoticon(
            nick: String,
            images: String,
            text: String,
            qq: String,
            imageId: String,
            mediaType: Int
        )

    }
}
