/*
 * Callback that delivers a view together with its text on an editor action.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.view.View

interface OnEditorActionListener {

    fun onEditorAction(view: View, text: String)

}
