package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Asks the contact list to show the recommended contacts.
 */
public class RecommendContactsEvent {
}
