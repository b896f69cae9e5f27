/*
 * Holds an int income value and a money amount, with a toString that prints both fields.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class RecordMoney {
    public int income;
    public double money;//金额

    @Override
    public String toString() {
        return "RecordMoney{" +
                "income=" + income +
                ", money=" + money +
                '}';
    }
}
