/*
 * Holds a string id plus a fromAllPage flag defaulting to false.
 */
package com.ralteto.mobile.hhjz.ui.contact.event

class StarOrGroupContentClickEvent(val id: String, val fromAllPage: Boolean = false)
