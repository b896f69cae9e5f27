/*
 * Has no constructor, so its public int value starts at 0 and is assigned directly.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 值类型事件
 *
 *
 */
public class ValueEvent {

    public int value;

}
