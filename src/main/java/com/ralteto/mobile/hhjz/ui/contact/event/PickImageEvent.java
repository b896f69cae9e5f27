package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Asks the chat screen to pick a picture from the album.
 */
public class PickImageEvent {
}
