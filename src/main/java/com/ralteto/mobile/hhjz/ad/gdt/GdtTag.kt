/*
 * Provides one shared log tag, the simple class name of GdtRewardAdObservable, for logging in this
 * package.
 */
package com.ralteto.mobile.hhjz.ad.gdt

internal val tag = GdtRewardAdObservable::class.java.simpleName
