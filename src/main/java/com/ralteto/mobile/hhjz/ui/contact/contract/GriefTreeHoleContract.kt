package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList
import com.ralteto.mobile.hhjz.ui.virtual.bean.SubtitleWrapper

/**
 * The grief tree hole screen: its tabs (subtitles) and its filter options, with the messages of a
 * failed request.
 */
class GriefTreeHoleContract {
    interface IView : MvpBaseView<IPresenter> {
        fun gotMessage(msg: String?)
        fun gotFailRefresh(msg: String)
        fun gotSubtitle(subtitle: SubtitleWrapper)
        fun gotFilterList(model: FilterOptionsWrapperList)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun requestSubtitle(kind: Int)
        fun requestFilterList(type: Int)
    }
}
