/*
 * Wraps a list of CurrencyRate rows under one data field.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.table.CurrencyRate;

import java.util.List;

public class CurrencyRateBean {

    public List<CurrencyRate> data;

}
