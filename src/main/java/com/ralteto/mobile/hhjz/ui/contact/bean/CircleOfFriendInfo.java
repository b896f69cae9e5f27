package com.ralteto.mobile.hhjz.ui.contact.bean;

/**
 * The hobby community bar's info; nothing in the app reads its fields yet.
 */
public class CircleOfFriendInfo {
}
