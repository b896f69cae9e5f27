/*
 * Defines the presenter and view pair for loading role intelligences: the presenter takes a star
 * id plus DDAI and group-chat flags, and the view receives the resulting list, which may be null.
 */
package com.ralteto.mobile.hhjz.ui.role.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.RoleIntelligenceWrapper

/**
 * @describe Mvp协议
 */

class IntelligenceContract {
    interface IPresenter : MvpPresenter<IView> {
        fun loadRoleIntelligences(starId: Int, isDDAI: Boolean, isGroupChat: Boolean)

    }

    interface IView : MvpBaseView<Any> {
        fun showAllRoleIntelligences(roles: List<RoleIntelligenceWrapper.RoleIntelligence>?)
    }
}
