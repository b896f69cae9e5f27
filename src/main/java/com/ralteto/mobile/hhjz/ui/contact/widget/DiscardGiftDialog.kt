package com.ralteto.mobile.hhjz.ui.contact.widget

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * Asks before a received gift is thrown away; the caller sets its texts and what confirming does.
 */
class DiscardGiftDialog : TipDialog()
