/*
 * Supplies a new AtomicBoolean set to true on every call.
 */
package com.ralteto.mobile.hhjz.ui.publish.activity

import java.util.concurrent.atomic.AtomicBoolean

internal object AtomicBooleanFactory : () -> AtomicBoolean {
    override fun invoke(): AtomicBoolean = AtomicBoolean(true)
}
