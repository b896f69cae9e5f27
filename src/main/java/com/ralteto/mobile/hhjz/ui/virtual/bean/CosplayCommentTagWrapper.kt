package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The tags of a role's reviews; the main page only hands it on.
 */
class CosplayCommentTagWrapper
