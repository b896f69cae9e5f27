package com.ralteto.mobile.hhjz.event;

/**
 * Empty class with only Java's implicit no-argument constructor, so it carries nothing.
 */
public class NoticeEvent2 {

}
