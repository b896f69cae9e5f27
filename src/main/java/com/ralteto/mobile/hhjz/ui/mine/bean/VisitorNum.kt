package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Visitor count answer of the home page and cafe clerk endpoints.
 */
class VisitorNum(var visitNum: Int = 0)
