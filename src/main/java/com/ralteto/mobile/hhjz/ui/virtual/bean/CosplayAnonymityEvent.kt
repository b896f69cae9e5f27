/*
 * Carries an id with anony, headImage and nick, defaulting to zero or empty.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean

class CosplayAnonymityEvent(val id: String, val anony: Int = 0, val headImage: String = "", val nick: String = "")
