/*
 * Pairs a presenter that starts loading a list of TagTypeEntity items with a view that receives
 * either the loaded list or a failure message.
 */
package com.ralteto.mobile.hhjz.ui.square.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity

interface ISquareHotTagCategoryContract {

    interface IView : MvpBaseView<IPresenter> {

        fun getHotTagCategoriesSuccess(hotTagCategoryList: List<TagTypeEntity>)

        fun getHotTagCategoriesFailed(message: String)

    }

    interface IPresenter : MvpPresenter<IView> {

        fun getHotTagCategories()

    }

}
