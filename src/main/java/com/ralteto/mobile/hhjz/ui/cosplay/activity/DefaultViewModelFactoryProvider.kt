/*
 * Wraps a ComponentActivity so that its default ViewModel factory can be passed wherever a
 * no-argument function is expected.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {

  override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
