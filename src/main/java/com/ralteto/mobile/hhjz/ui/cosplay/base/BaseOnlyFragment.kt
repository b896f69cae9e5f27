/*
 * Passes one parcelable parameter of type T through the fragment arguments: setParam stores it
 * under ONLY_PARAM, and onViewCreated reads it back and hands it to getParam.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment

abstract class BaseOnlyFragment<DB: ViewDataBinding, T: BaseBundle> : BaseDbFragment<DB>() {
   override fun getResId(): Int {
      return 0
   }

   /**
    * Replaces any existing arguments with a new bundle that holds only this parameter.
    */
   fun setParam(param: BaseBundle) {
      val bundle = Bundle()
      bundle.putParcelable(ONLY_PARAM, param)
      arguments = bundle
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      val param = arguments?.getParcelable(ONLY_PARAM) as BaseBundle?
      if (param != null) {
         getParam(param as T)
      }
      super.onViewCreated(view, savedInstanceState)
   }

   abstract fun getParam(param: T)
}
