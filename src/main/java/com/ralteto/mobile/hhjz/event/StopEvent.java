package com.ralteto.mobile.hhjz.event;

/**
 * 停止事件定义
 *
 */
public class StopEvent {
}
