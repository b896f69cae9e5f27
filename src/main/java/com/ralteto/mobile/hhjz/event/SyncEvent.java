package com.ralteto.mobile.hhjz.event;

/**
 * 同步事件
 *
 *
 */
public class SyncEvent {

}
