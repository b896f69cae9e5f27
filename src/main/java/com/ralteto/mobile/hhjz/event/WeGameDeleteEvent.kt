/*
 * Holds one WebGame in a read-only property named game.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.WebGame

class WeGameDeleteEvent(val game: WebGame)
