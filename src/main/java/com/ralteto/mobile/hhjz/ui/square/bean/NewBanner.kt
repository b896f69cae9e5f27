package com.ralteto.mobile.hhjz.ui.square.bean

/** A banner answer of the server; nothing reads its fields yet. */
class NewBanner
