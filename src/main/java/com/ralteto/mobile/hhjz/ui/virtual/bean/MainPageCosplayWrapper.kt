package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A page of the main page's cosplays; the page only hands it on.
 */
class MainPageCosplayWrapper
