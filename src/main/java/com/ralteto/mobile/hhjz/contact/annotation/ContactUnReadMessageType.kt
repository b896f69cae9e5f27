/*
 * Marker annotation kept only in source, dropped from compiled classes.
 */
package com.ralteto.mobile.hhjz.contact.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class ContactUnReadMessageType
