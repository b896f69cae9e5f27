package com.ralteto.mobile.hhjz.ui.square.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.ui.square.contract.InterestGroupContract

/**
 * The interest group screens' presenter; the contract asks nothing of it beyond binding the view.
 */
class InterestGroupPresenter : MvpBasePresenter<InterestGroupContract.IView>(), InterestGroupContract.IPresenter
