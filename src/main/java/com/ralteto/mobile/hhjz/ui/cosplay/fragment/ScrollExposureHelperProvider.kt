/*
 * Supplier that takes the instance from getInstance(), sets its type to "tag_index" and returns
 * it.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper

object ScrollExposureHelperProvider : () -> ScrollExposureHelper {

    override fun invoke(): ScrollExposureHelper {
        return ScrollExposureHelper.getInstance().setType("tag_index")
    }

}
