package com.ralteto.mobile.hhjz.event;

/**
 * 重载事件
 *
 */
public class ReloadEvent {

}
