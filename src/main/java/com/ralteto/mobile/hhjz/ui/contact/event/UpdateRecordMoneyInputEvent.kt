/*
 * Immutable holder carrying one money string in its formatMoney property.
 */
package com.ralteto.mobile.hhjz.ui.contact.event

class UpdateRecordMoneyInputEvent(val formatMoney: String)
