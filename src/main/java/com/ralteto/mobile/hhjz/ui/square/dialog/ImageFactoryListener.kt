/*
 * Routes gestures from an ImageFactoryView to its preview dialog: long press opens the share
 * dialog, tap dismisses, and load completion is ignored.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import com.ralteto.mobile.hhjz.ui.square.widget.ImageFactoryView

class ImageFactoryListener constructor(private val dialog: SquarePhotoPreviewDialog): ImageFactoryView.OnImageFactoryViewListener {
    override fun onLongClick() {
        dialog.showShareDialog()
    }

    override fun onClick() {
        dialog.dismiss()
    }

    override fun onLoadComplete() {

    }

}
