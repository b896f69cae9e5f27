/*
 * Source-retained IntDef that limits annotated Int values to SELF, OC or YC (0, 1, 2).
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import androidx.annotation.IntDef

@IntDef(IdentityType.SELF, IdentityType.OC, IdentityType.YC)
@Retention(AnnotationRetention.SOURCE)
annotation class IdentityType {
   companion object {
      const val SELF = 0
      const val OC = 1
      const val YC = 2
   }
}
