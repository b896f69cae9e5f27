package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The text of a talent's game check.
 */
class GamesStr(val text: String = "")
