/*
 * Carries four strings in public fields, assigned in argument order as first, second, third and
 * fourth.
 */
package com.ralteto.mobile.hhjz.event;

public class FourTextEvent {

    public String first;

    public String second;

    public String third;

    public String fourth;

    public FourTextEvent(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
