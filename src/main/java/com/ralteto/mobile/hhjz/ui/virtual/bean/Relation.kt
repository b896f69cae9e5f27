package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The options (kId) of filter group tId that another choice still allows.
 */
class Relation(val tId: Int = 0, val kId: List<String> = listOf())
