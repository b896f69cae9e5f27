package com.ralteto.mobile.hhjz.ui.mine.bean;

/**
 * The "get more stamps" entry that ends a stamp list.
 */
public class AddMail extends Mail {
}
