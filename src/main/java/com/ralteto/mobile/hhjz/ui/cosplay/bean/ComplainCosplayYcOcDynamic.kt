/*
 * Complaint about one dynamic, identified by dynamicId, reported with type 5.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.theater.bean.Complain

class ComplainCosplayYcOcDynamic(
   val dynamicId: String
): Complain() {
   override fun getType(): Int {
      return 5
   }
}
