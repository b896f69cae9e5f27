/*
 * Adds no members of its own: it passes the activity and web view to FamilyJsInterface so the
 * dialog can use that as its bridge listener.
 */
package com.ralteto.mobile.hhjz.ui.family

import androidx.fragment.app.FragmentActivity
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyJsInterface

class FamilyJsBridge internal constructor(activity: FragmentActivity?, view: QnX5WebView?) :
    FamilyJsInterface(activity, view) {
}
