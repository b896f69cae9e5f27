/*
 * Fixes BaseCommentOptionDialog's flags so that only the delete option is enabled, and black,
 * complain and delete-text are off.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

class SquareSelfCommentDialog : BaseCommentOptionDialog() {

    override fun isShowBlack(): Boolean {
        return false
    }

    override fun isShowComplain(): Boolean {
        return false
    }

    override fun isShowDelete(): Boolean {
        return true
    }

    override fun isShowDeleteText(): Boolean {
        return false
    }

}
