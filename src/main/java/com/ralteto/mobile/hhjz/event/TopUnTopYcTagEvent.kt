/*
 * Event pairing a tag id with its isTop flag for subscribers.
 */
package com.ralteto.mobile.hhjz.event

class TopUnTopYcTagEvent(val isTop: Boolean, val tagId: String)
