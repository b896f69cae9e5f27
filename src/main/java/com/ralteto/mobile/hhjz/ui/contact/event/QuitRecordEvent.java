package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The user left the bookkeeping record screen.
 */
public class QuitRecordEvent {
}
