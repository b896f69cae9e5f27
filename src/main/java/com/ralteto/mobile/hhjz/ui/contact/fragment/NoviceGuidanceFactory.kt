/*
 * Factory object with no parameters that builds a new NoviceGuidance each time it is invoked.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.helper.NoviceGuidance

private object NoviceGuidanceFactory : () -> NoviceGuidance {
    override fun invoke(): NoviceGuidance {
        return NoviceGuidance()
    }
}
