package com.ralteto.mobile.hhjz.ui.virtual.emo

/** Asks the open chat panel to close (ContactRadioChatPanelView subscribes to it). */
class HidePanelEvent
