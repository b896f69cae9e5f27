/*
 * Marker annotation kept only in source, dropped from compiled classes.
 */
package com.ralteto.mobile.hhjz.ui.contact.event

@Retention(AnnotationRetention.SOURCE)
annotation class PowerTipsScenes
