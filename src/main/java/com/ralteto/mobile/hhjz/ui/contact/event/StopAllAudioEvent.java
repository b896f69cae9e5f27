package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Stops every playing voice in the vote lists.
 */
public class StopAllAudioEvent {
}
