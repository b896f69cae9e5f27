/*
 * Declares a view model with nothing beyond what BaseViewModel provides.
 */
package com.ralteto.mobile.hhjz.ui.square.vm;

import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel;

public class FollowVm extends BaseViewModel {
}
