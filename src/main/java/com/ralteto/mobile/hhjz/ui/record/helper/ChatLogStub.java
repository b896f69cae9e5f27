/*
 * Empty public class in this package with no fields or methods.
 */
package com.ralteto.mobile.hhjz.ui.record.helper;

public class ChatLogStub {
}
