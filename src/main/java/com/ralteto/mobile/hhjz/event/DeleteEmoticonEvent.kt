package com.ralteto.mobile.hhjz.event

/**
 * An emoticon was deleted: the lists drop the one with imageId. isChatUse marks a delete made from
 * the chat panel, which the emoticon screens leave to the panel.
 */
class DeleteEmoticonEvent(val imageId: String, val isChatUse: Boolean = false)
