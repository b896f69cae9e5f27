/*
 * Gift callback taking a FriendCp and an IMGift.Gift whose body is empty, so every gift event is
 * ignored.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp

object NoOpGiftHandler :
    (FriendCp, IMGift.Gift) -> Unit {
    override fun invoke(friendCp: FriendCp, gift: IMGift.Gift) {
    }

}
