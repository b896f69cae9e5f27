package com.ralteto.mobile.hhjz.event;

/**
 * 返回事件定义
 *
 *
 */
public class BackEvent {
}
