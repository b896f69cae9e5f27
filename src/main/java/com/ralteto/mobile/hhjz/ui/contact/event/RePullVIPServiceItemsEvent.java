package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Asks the VIP service screen to load its items again.
 */
public class RePullVIPServiceItemsEvent {
}
