package com.ralteto.mobile.hhjz.ui.contact.bean;

/**
 * The floating ad icons of the contact list; the list screen only hands it on.
 */
public class ContactFloatWrapper {
}
