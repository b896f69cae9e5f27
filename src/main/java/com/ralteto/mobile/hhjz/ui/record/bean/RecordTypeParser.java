/*
 * Holds a parsed image name id and its color string.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class RecordTypeParser {

    public int imgNameId;

    public String imgColor;

}
