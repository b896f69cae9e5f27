/*
 * Holds one non-null remark string as a read-only constructor property.
 */
package com.ralteto.mobile.hhjz.event

class IMUserChangedEvent(
    val remark: String
)
