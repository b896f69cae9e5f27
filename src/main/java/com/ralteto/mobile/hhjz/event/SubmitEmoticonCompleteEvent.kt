/*
 * Pairs a SubmitEmoticon with an integer emoticonType, and both must be given.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.emoticon.SubmitEmoticon

class SubmitEmoticonCompleteEvent(val submitEmoticon: SubmitEmoticon,
                                  val emoticonType: Int)
