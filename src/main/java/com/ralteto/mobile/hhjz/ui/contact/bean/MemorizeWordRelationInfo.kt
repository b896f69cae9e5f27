package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * What a memorize-word check-in card shows: the star, the user, how many days they studied together and how many
 * words they learned.
 */
class MemorizeWordRelationInfo(
    val starHeadImg: String?,
    val starNick: String?,
    val userNick: String?,
    val togetherDays: Int,
    val learnNum: Int
)
