/*
 * Has no constructor, so rows, columns and enabled start at 0, 0 and false and are assigned
 * directly.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 状态标识事件定义
 *
 *
 */
public class StatusFlagsEvent {

    public int rows;

    public int columns;

    public boolean enabled;

}
