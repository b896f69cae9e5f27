/*
 * Event carrying theater and chapter ids plus a delay defaulting to 1.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.library.utils.LogUtils

class SchemeShareEvent
@JvmOverloads
constructor(
    var theater_id: String?,
    var chapter_id: String?,
    var delay: Int = 1
) {

    // Returns 0 for a null or non-numeric chapter_id, logging parse failures.
    fun getChatperId(): Int {
        return try {
            chapter_id?.toInt() ?: 0
        } catch (e: Exception) {
            LogUtils.logError("SchemeShareEvent", e.message)
            0
        }
    }
}
