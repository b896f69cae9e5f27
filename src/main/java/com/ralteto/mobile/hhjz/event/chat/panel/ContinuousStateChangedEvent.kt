package com.ralteto.mobile.hhjz.event.chat.panel

/** the memorize-word panel's continuous mode was switched */
class ContinuousStateChangedEvent
