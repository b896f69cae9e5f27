package com.ralteto.mobile.hhjz.event;

/**
 * 关闭事件定义
 *
 *
 */
public class DismissEvent {
}
