package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The VIP state changed; screens showing it refresh.
 */
public class VipRefreshEvent {
}
