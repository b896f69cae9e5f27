package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Result of signing for a letter: the tab of the letter list where it now shows.
 */
class SignLetterResult(var tabIndex: Int = 0)
