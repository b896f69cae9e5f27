package com.ralteto.mobile.hhjz.event

/** A topic was opened: its update hint is cleared wherever the topic is listed. */
class TheaterChatEvent(val title: String)
