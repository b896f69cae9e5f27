/*
 * Holds a UiMessage that may be null, so receivers must handle the null case.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.imkit.model.UiMessage

class DDVoiceItemClickEvent(val uiMessage: UiMessage?)
