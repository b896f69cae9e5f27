package com.ralteto.mobile.hhjz.ui.common.bean;

/**
 * Data of the user-upgrade state call; only the call's success is read.
 */
public class IsUpgrade {
}
