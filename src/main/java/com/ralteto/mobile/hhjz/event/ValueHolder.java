/*
 * Keeps one int behind a getter and a setter, with its starting value given to the constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
