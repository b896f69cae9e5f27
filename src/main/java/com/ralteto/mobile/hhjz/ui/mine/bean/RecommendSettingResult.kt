/*
 * Holds one immutable pair of a string key and a string value.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean

class RecommendSettingResult(
    val theKey: String,
    val theValue: String
){
}
