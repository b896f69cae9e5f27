/*
 * Uses the shared batch paging and voting of VoteBatchPresenter, with each page's batches queried
 * by VoteChatLogHelper.getVoteVoiceChatLogsByLimit for the given page and limit.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.contract.VoteListContract
import com.ralteto.mobile.hhjz.ui.contact.utils.VoteChatLogHelper

/**
 * The voted batches that hold a voice reply.
 */
class VoteListVoicePresenter : VoteBatchPresenter<VoteListContract.IVoteVoiceView>(), VoteListContract.IVoteListVoicePresenter {
    override fun queryBatches(star: UStar, page: Int, limitSize: Int) =
        VoteChatLogHelper.getVoteVoiceChatLogsByLimit(star, page, limitSize)
}
