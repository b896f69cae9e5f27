package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The chat screen was closed.
 */
public class ActivityClosedEvent {
}
