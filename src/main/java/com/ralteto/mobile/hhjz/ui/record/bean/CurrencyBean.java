/*
 * Wraps a list of Currency rows under one data field.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.table.Currency;

import java.util.List;

public class CurrencyBean {

    public List<Currency> data;

}
