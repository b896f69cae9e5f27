package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * The stars at the top of the user's sticker list.
 */
class EmoticonRoleWrapper(val list: List<EmoticonRole> = listOf())
