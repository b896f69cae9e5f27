package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * Text shown together with the user head and animation icon images.
 */
class EnterAnimWrapper(val text: String, var userHead: MyImageWare, var animIcon: MyImageWare)
