package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * The answer of the clerk and open-order checks: result is true when the check holds.
 */
class CheckClerk(val result: Boolean = false)
