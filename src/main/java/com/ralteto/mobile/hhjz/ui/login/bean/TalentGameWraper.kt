package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The games a talent can choose from.
 */
class TalentGameWraper(val list: List<TalentGameInfo> = listOf())
