/*
 * Wraps a plain list of DiamondDetail records.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class DiamondRecordWrapper {

    public List<DiamondDetail> list;
}
