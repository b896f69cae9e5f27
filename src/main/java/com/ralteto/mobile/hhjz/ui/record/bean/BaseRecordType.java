/*
 * Empty class with no fields or methods, adding no state.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class BaseRecordType {
}
