/*
 * Turns a FriendCp selection into a jump to IM, passing the activity's ocYcCpViewModel, the CP's
 * id and identity, and the activity's ocId.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.helper.startToIM

class FriendCpSelectHandler(private val activity: OCosplayMainPageActivity) :
    (FriendCp?) -> Unit {
    override fun invoke(cp: FriendCp?) {
        // A null selection does nothing.
        cp?.apply {
            activity.startToIM(activity.ocYcCpViewModel, id, identity, activity.ocId, 1)
        }
    }
}
