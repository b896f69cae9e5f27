/*
 * Returns a new TheaterChapterTextEditDialog whenever invoked, so callers never share one dialog
 * instance between uses.
 */
package com.ralteto.mobile.hhjz.ui.theater.view

import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterChapterTextEditDialog

private object ChapterTextEditDialogFactory : () -> TheaterChapterTextEditDialog {
  override fun invoke(): TheaterChapterTextEditDialog = TheaterChapterTextEditDialog()
}
