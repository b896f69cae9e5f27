/*
 * Specializes the note dialog with a group-name prompt, optionally prefilled from content.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog

import android.content.Context
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog

class AddContactGroupDialog(context: Context, content: String = "") : TheaterNoteDialog("输入分组名", content, 6, false, context)
