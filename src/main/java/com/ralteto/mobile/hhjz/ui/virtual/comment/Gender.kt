package com.ralteto.mobile.hhjz.ui.virtual.comment

/**
 * The cafe's shared constants: genders, intent and argument keys, list kinds and request types.
 */
object Gender {
    /** Filter options of the cafe's guest page. */
    const val filterType = 1
    /** The tab a guest-page filter starts from. */
    const val defaultKind = 0
    /** CafeClassifyV2.isClerk of a clerk. */
    const val clerk = 1
    /** CafeClassifyV2.showClerk when the apply button shows. */
    const val showClerk = 1

    @JvmStatic fun male() = 1
    @JvmStatic fun female() = 2

    @JvmStatic fun defaultValue() = 0
    @JvmStatic fun intExtraKey() = "random_match_type"
    @JvmStatic fun stringExtraKey() = "random_match_type_name"

    @JvmStatic fun typeIdKey() = "type_id"
    @JvmStatic fun friendType() = 1
    @JvmStatic fun thirdType() = 2
    @JvmStatic fun loverType() = 3

    @JvmStatic fun posTypeKey() = "pos_type"
    @JvmStatic fun typeKey() = "type"
    @JvmStatic fun typeNameKey() = "type_name"
    @JvmStatic fun defaultType() = 0
    @JvmStatic fun subtitleRequestType() = 0
    @JvmStatic fun filterRequestType() = 0
    @JvmStatic fun posTypeAll() = 0
    @JvmStatic fun posTypeAnime() = 1
    @JvmStatic fun posTypeGame() = 2
    @JvmStatic fun posTypeTreeHole() = 3
}
