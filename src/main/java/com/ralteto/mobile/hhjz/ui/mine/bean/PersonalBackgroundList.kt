package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The background images of the user's home page.
 */
class PersonalBackgroundList(var list: MutableList<BackgroundImg> = mutableListOf())
