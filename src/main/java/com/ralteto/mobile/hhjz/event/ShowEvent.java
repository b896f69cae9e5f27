package com.ralteto.mobile.hhjz.event;

/**
 * 显示事件
 *
 *
 */
public class ShowEvent {

}
