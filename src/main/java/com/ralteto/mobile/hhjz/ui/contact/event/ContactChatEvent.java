package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Another screen opens over the vote lists; their voices stop.
 */
public class ContactChatEvent {
}
