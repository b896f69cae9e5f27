package com.ralteto.mobile.hhjz.event;

/**
 * 结束事件定义
 *
 */
public class FinishEvent {
}
