/*
 * Holds one emo string in a read-only property; it is non-null but may be empty.
 */
package com.ralteto.mobile.hhjz.event

class EmoTextEvent(val emo: String)
