/*
 * Event holding an emoticon string, empty when none is given.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

class UpdateEmoInputEvent(
    val emo: String = ""
)
