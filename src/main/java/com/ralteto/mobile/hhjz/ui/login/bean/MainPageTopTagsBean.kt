package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * The tags at the top of a role's main page; the page only hands it on.
 */
class MainPageTopTagsBean
