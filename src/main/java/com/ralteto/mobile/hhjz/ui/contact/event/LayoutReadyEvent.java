package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * A chat panel finished its layout; the panel height may be measured again.
 */
public class LayoutReadyEvent {
}
