package com.ralteto.mobile.hhjz.ui.virtual.bean

import java.io.Serializable

/**
 * The filters a cafe list asks with: its tab (kind, sub kind, subtitle and its title) and the
 * chosen gender, age, level, constellation, online state and tags.
 */
class FilterPara(
    var kind: Int,
    var sub_kind: Int = 0,
    var subtitle: Int = 0,
    var subtitleStr: String = ""
) : Serializable {
    var gender: Int = 0
    var years: Int = 0
    var level: String = ""
    var constellation: String = ""
    var is_online: Int = 0
    var tags: String = ""
}
