package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The memorize-word tab of the chat panel was clicked.
 */
public class MemorizeWordTabEvent {
}
