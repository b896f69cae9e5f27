/*
 * Wraps a nested list of ISecondColumn items in a serializable holder; the constructor stores the
 * given list without copying it.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.io.Serializable;
import java.util.List;

public class SecondColumnWrapper implements Serializable {

    private static final long serialVersionUID = -8528272738927673439L;
    public List<List<ISecondColumn>> data;

    public SecondColumnWrapper(List<List<ISecondColumn>> data) {
        this.data = data;
    }
}
