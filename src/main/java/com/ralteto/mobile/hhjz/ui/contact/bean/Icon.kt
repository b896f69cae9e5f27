package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * A floating icon of the contact list: the picture it shows.
 */
class Icon(val img_src: String = "")
