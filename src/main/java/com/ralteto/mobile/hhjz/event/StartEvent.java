package com.ralteto.mobile.hhjz.event;

/**
 * 开始事件定义
 *
 */
public class StartEvent {
}
