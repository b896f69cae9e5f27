/*
 * Source-only annotation whose companion holds three integer type codes: 0, 1 and 2.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

@Retention(AnnotationRetention.SOURCE)
annotation class YcOcType {
    companion object {
        const val OC = 1
        const val YC = 0
        const val FAMILY = 2
    }
}
