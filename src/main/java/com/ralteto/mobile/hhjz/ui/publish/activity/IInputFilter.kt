/*
 * Declares a text bound check and a count of the text.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

interface IInputFilter {
    fun isOutBounds(text: String): Boolean
    fun getCurCount(text: String): Int
}
