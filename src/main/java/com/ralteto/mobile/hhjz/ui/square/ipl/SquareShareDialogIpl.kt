/*
 * Lists share-dialog actions as empty default methods, so an implementer overrides only those it
 * handles.
 */
package com.ralteto.mobile.hhjz.ui.square.ipl

interface SquareShareDialogIpl {

    fun collect() {}

    fun edit() {}

    fun shareWxFriend() {}

    fun shareWxCircle() {}

    fun shareQQ() {}

    fun shareQQZone() {}

    fun shareWeiBo() {}

    fun copyLink() {}

    fun complain() {}
}
