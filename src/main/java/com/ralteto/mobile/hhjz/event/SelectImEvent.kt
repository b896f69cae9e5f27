package com.ralteto.mobile.hhjz.event

/** an IM group for the chosen characters was created; the pickers open it */
class SelectImEvent(val groupId: String)
