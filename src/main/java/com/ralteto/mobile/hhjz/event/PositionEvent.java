/*
 * Carries one int position in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 位置类型事件
 *
 */
public class PositionEvent {

    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }

}
