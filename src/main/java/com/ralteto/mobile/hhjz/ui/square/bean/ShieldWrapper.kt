package com.ralteto.mobile.hhjz.ui.square.bean

/** The user's blocked keywords. */
class ShieldWrapper(val tags: MutableList<String>?)
