package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The clerk's chat or order prices; the price dialog only hands it on.
 */
class ChatPrice
