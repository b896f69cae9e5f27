/*
 * Returns a fresh LocalCacheHelper each time it is invoked as a no-argument function.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper

object LocalCacheHelperFactory : () -> LocalCacheHelper {
    override fun invoke(): LocalCacheHelper {
        return LocalCacheHelper()
    }

}
