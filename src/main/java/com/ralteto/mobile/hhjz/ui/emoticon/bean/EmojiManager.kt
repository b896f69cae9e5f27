package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * The official sticker library's manager page; nothing in the app reads its fields yet.
 */
class EmojiManager
