/*
 * Bundles edit fields: key and value default to the string "0" and starIndex to -1.
 */
package com.ralteto.mobile.hhjz.ui.virtual.bean

class RoleEditEvent(
    val sid: Int = 0,
    val key: String = "0",
    val value: String = "0",
    val nick: String = "",
    val img: String = "",
    val msg: String = "",
    val starIndex: Int = -1
)
