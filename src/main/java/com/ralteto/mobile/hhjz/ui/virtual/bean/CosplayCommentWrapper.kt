package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A page of a role's reviews; the main page only hands it on.
 */
class CosplayCommentWrapper
