package com.ralteto.mobile.hhjz.ui.contact.contract

import android.util.SparseArray
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory

/**
 * The chat's emoticon panel: the categories and, per category, the pages of emoticons the star's intimacy allows.
 */
@JvmSuppressWildcards
interface EmoticonsPanelContract {

    @JvmSuppressWildcards
    interface EmoticonsPanelView : MvpView<IPresenter> {
        fun onCategoriesLoaded(newCategories: List<EmoticonsCategory>)
        fun onEmoticonsLoaded(cache: SparseArray<List<List<Emoticons>>>?)
        fun showErrorMessage(err: String)
    }

    interface IPresenter : MvpPresenter<EmoticonsPanelView> {
        fun getCategories()
        fun getEmoticonsListGroupByCategory(intimacyOfContact: Int)
    }
}
