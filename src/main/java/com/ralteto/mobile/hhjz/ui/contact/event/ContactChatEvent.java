package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Asks the chat screen to close before another screen opens over it.
 */
public class ContactChatEvent {
}
