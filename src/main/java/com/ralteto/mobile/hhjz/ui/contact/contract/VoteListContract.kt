package com.ralteto.mobile.hhjz.ui.contact.contract

import android.widget.ImageView
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatImagesWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatchLimitWrapper

/**
 * The vote lists of a star: every voted batch, the voted batches with a voice, and the voted pictures.
 */
interface VoteListContract {

    /** a list of voted batches, a page at a time */
    interface IVoteBatchView<P> : MvpBaseView<P> {
        fun loadChatLogsSuccess(isLoadMore: Boolean, model: ChatLogBatchLimitWrapper)
        fun loadChatLogsFailed(isLoadMore: Boolean, message: String)
        fun showLikeChatLogSuccess(action: String, chatLog: ChatLog, position: Int)
    }

    interface IVoteBatchPresenter<V : IVoteBatchView<*>> : MvpPresenter<V> {
        fun loadChatLogs(contact: UStar, page: Int, isLoadMore: Boolean = false)

        /** action "like" or "cancelLike" for the batch at position */
        fun likeChatLog(action: String, chatLog: ChatLog, position: Int, voteView: ImageView?)
    }

    interface IVoteAllView : IVoteBatchView<IVoteListAllPresenter>

    interface IVoteListAllPresenter : IVoteBatchPresenter<IVoteAllView>

    interface IVoteVoiceView : IVoteBatchView<IVoteListVoicePresenter>

    interface IVoteListVoicePresenter : IVoteBatchPresenter<IVoteVoiceView>

    interface IVotePictureView : MvpBaseView<IVoteListPicturePresenter> {
        fun showLoadingLayout()
        fun hideLoadingLayout()
        fun loadChatLogSuccess(isLoadMore: Boolean, data: ChatImagesWrapper)
        fun loadChatLogFailed(isLoadMore: Boolean, message: String)
    }

    interface IVoteListPicturePresenter : MvpPresenter<IVotePictureView> {
        fun getChatLogsByLimit(star: UStar, currentPage: Int, limitSize: Int, isLoadMore: Boolean = false)
    }
}
