package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * The stars at the top of the user's sticker list; nothing in the app reads its fields yet.
 */
class EmoticonRoleWrapper
