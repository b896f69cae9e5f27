package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Stops the voice that is playing in the vote lists.
 */
public class StopAudioEvent {
}
