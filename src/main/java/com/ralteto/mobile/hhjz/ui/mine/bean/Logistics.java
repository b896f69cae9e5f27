/*
 * Empty class with no fields or methods, carrying no data.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class Logistics {
}
