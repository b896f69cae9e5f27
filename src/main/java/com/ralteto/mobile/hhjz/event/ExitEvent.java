package com.ralteto.mobile.hhjz.event;

/**
 * 退出事件定义
 *
 *
 */
public class ExitEvent {
}
