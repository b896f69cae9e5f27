/*
 * Creates a fresh LocalCacheHelper on each call, as a no-argument factory function.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper

internal object LocalCacheHelperFactory : () -> LocalCacheHelper {

    override fun invoke(): LocalCacheHelper = LocalCacheHelper()
}
