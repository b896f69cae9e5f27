/*
 * Declares one callback, refreshData, that asks an implementer to reload its data.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

interface FragmentDataChangeListener {
    fun refreshData()
}
