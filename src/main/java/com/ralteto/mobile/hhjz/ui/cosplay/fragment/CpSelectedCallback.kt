package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp

/**
 * 选择 CP 回调
 */
internal class CpSelectedCallback(private val fragment: OcYcGiftDialogFragment) : (FriendCp?) -> Unit {

    override fun invoke(cp: FriendCp?) {
        fragment.selectedFriend = cp
        // A null CP clears the selection but keeps shown info and reloads nothing.
        if (cp != null) {
            fragment.showFriendInfo(cp.name, cp.head)

            // third parameter keeps its default value
            fragment.conversationViewModel.getImGiftList(1, fragment.sendGiftParam.ownerId)
        }
    }
}
