package com.ralteto.mobile.hhjz.ui.record.bean;

/**
 * The ads part of the online configuration (OnLineBean); nothing reads its fields.
 */
public class OnLineAds {
}
