/*
 * Pairs a msgUid with a value; both strings are required and non-null.
 */
package com.ralteto.mobile.hhjz.event

class RefreshMsgExpansionEvent(
    val msgUid: String,
    val value: String  //当前更新的拓展字段值
)
