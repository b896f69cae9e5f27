package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Unlocks the chat input.
 */
public class UnLockInputEvent {
}
