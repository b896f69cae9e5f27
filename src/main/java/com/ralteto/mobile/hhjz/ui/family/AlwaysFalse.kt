/*
 * A function object that returns false on every call.
 */
package com.ralteto.mobile.hhjz.ui.family

object AlwaysFalse : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
