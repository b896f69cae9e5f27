/*
 * Complaint payload for one cosplay dynamic, reported with type code 5.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.ralteto.mobile.hhjz.ui.theater.bean.Complain

class ComplainCosplayDynamic(val dynamicId: String):Complain() {

    override fun getType(): Int = 5

}
