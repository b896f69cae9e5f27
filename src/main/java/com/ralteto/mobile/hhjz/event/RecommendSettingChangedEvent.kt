/*
 * Turns a settings key into two flags, and each flag is true only for its exact key.
 */
package com.ralteto.mobile.hhjz.event

/**
 * Both comparisons are exact and case-sensitive, so any other key leaves both flags false.
 */
class RecommendSettingChangedEvent(private val theKey: String) {
    val isTheater: Boolean
        get() = "theater" == theKey
    val isYuC: Boolean
        get() = "yu_c" == theKey
}
