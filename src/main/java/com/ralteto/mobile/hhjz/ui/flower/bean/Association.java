/*
 * Wraps a list of strings in a single public field named data.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.util.List;

public class Association {
    public List<String> data;
}
