package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The visitors of the user's main page; the main page only hands it on.
 */
class VisitListWrapper
