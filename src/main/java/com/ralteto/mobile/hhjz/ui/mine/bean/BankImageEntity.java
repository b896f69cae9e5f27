package com.ralteto.mobile.hhjz.ui.mine.bean;

/**
 * The bank image set held by BankImageParser.
 */
public class BankImageEntity {
}
