package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordPlanModifyResult
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordThesaurus

/**
 * The memorize-word settings: the word stores to study from and the daily plan.
 */
interface IMemorizeWordSettingContract {

    interface IView : MvpBaseView<IPresenter> {
        fun settingDetailRequestSuccess(result: List<MemorizeWordThesaurus>)
        fun settingDetailRequestFailed(message: String)
        fun modifyPlanSuccess(result: MemorizeWordPlanModifyResult)
        fun modifyPlanFailed(message: String)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun refreshMemorizeWordSetting()

        /** Studies every_num words a day from the store; the store becomes the active one. */
        fun modifyMemorizeWordPlan(store_id: Int, every_num: Int, is_active: Int = 1)
    }
}
