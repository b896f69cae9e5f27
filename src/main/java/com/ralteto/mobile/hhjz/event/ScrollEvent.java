package com.ralteto.mobile.hhjz.event;

/**
 * 滚动事件
 *
 */
public class ScrollEvent {

}
