/*
 * A key and a value, each a public string that stays null until assigned.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

public class UStarKeyAndValueEntity {

    public String key;

    public String value;

}
