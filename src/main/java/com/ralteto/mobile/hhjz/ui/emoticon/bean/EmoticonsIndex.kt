package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * A star's sticker index; nothing in the app reads its fields yet.
 */
class EmoticonsIndex
