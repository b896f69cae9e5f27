package com.ralteto.mobile.hhjz.event;

/**
 * 暂停事件定义
 *
 *
 */
public class PauseEvent {
}
