/*
 * Sets the delete, delete-text and black options from constructor flags for
 * BaseCommentOptionDialog, while the complain option is always enabled.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

class SquareOtherCommentDialog(
    private val isShowDelete: Boolean,
    private val isShowDeleteText: Boolean,
    private val isShowBlack: Boolean
) : BaseCommentOptionDialog() {

    override fun isShowBlack(): Boolean {
        return isShowBlack
    }

    override fun isShowDelete(): Boolean {
        return isShowDelete
    }

    override fun isShowDeleteText(): Boolean {
        return isShowDeleteText
    }

    override fun isShowComplain(): Boolean {
        return true
    }
}
