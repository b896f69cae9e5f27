/*
 * Exposes a ComponentActivity's ViewModelStore through the no-argument function interface, reading
 * the property on each invoke.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {

  override fun invoke(): ViewModelStore = activity.viewModelStore
}
