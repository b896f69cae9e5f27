/*
 * Has no explicit constructor, so its fields start as null, false and 0 until set.
 */
package com.ralteto.mobile.hhjz.event;

public class TextCountEvent {

    public String text;

    public boolean enabled;

    public int count;

}
