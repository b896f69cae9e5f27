/*
 * Wraps a plain list of keyword strings in a single public field.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import java.util.List;

public class KeywordWrapper {
    public List<String> list;
}
