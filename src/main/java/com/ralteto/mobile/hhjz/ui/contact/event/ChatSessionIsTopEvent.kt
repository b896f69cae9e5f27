/*
 * Carries a chat session; fromAllPage defaults to true when omitted.
 */
package com.ralteto.mobile.hhjz.ui.contact.event

import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession

class ChatSessionIsTopEvent(val chatSession: ChatSession, val fromAllPage: Boolean = true)
