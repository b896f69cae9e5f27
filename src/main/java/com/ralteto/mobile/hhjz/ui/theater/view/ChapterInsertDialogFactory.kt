/*
 * Returns a new TheaterChapterInsertDialog on every invocation; the singleton holds no state.
 */
package com.ralteto.mobile.hhjz.ui.theater.view

import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterChapterInsertDialog

private object ChapterInsertDialogFactory : () -> TheaterChapterInsertDialog {
  override fun invoke(): TheaterChapterInsertDialog = TheaterChapterInsertDialog()
}
