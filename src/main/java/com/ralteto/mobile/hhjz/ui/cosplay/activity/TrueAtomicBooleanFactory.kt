/*
 * Each call returns a new AtomicBoolean that starts as true.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import java.util.concurrent.atomic.AtomicBoolean

internal object TrueAtomicBooleanFactory : () -> AtomicBoolean {
  override fun invoke(): AtomicBoolean = AtomicBoolean(true)
}
