/*
 * Maps group_no to groupId and reads the inherited code to tell which cp outcome the server
 * reported.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.bean.CommonResponse

class CheckAddCpResponse(
   @SerializedName("group_no")
   val groupId: String
): CommonResponse() {

   /**
    * 是否有cp的后续操作
    */
   fun hasCp(): Boolean {
      // Each check tests one code value, so at most one of them is true.
      return code == 2
   }

   /**
    * 是否已经成为过cp了
    */
   fun hasCpBefore(): Boolean {
      return code == 4
   }

   /**
    * 申请cp的人达不到要求数量
    */
   fun lessThanCpValue(): Boolean {
      return code == 3
   }
}
