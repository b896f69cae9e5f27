package com.ralteto.mobile.hhjz.event;

/**
 * 通知事件
 *
 *
 */
public class NoticeEvent {

}
