/*
 * Each call returns a new VideoDetailGuideDialog, never a shared instance.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import com.ralteto.mobile.hhjz.ui.square.dialog.VideoDetailGuideDialog

object GuideDialogProvider: () -> VideoDetailGuideDialog {
    override fun invoke(): VideoDetailGuideDialog = VideoDetailGuideDialog()
}
