package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * A user's guard board; the board screen only hands it on.
 */
class GuardRankWrapper
