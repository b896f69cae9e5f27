/*
 * Callback that delivers a view together with its text on a text change.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.view.View

interface OnTextChangedListener {

    fun onTextChanged(view: View, text: String)

}
