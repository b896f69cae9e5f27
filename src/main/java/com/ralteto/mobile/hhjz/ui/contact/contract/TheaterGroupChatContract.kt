/*
 * Declares a paired view and presenter contract for a chat screen built from chat logs,
 * interactions and chapters. IView extends MvpBaseView typed on IPresenter, and IPresenter extends
 * MvpPresenter typed on IView, so each side is bound to the other's type. Presenter requests are
 * mostly keyed by a String theater id and an Int chapter id, and results come back through the
 * view's callbacks. Neither interface holds state or fixes a call order; both are left to
 * implementations.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import android.widget.ImageView
import com.ralteto.mobile.hhjz.bean.MultiItem
import com.ralteto.mobile.hhjz.bean.PushResultWrapper
import com.ralteto.mobile.hhjz.bean.RecordMulti
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.RecordImage
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen
import com.ralteto.mobile.hhjz.ui.theater.bean.CheckIsNeedFollowTipWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChargeStatus
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterNextContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRefreshWrapper
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam

object TheaterGroupChatContract {
    /**
     * Every IView method returns Unit, so the view only receives results and never hands data back
     * to the presenter.
     */
    interface IView : MvpBaseView<IPresenter> {
        /**
         * 显示聊天记录
         */
        fun showDataOnSuccess(isNeedTop: Boolean, isNeedStatic: Boolean, model: List<MultiItem>, chapter: TheaterChapterEntity)
        fun showDataOnFail(msg: String)

        /**
         * 显示聊天记录的点赞
         */
        fun showLikeChatLogSuccess(action: String, curChatLog: ChatLog, batchFirst: ChatLog, needUpdate: Boolean)
        fun showTheaterChargeStatus(chargeStatus: TheaterChargeStatus?)
        //返回推送聊天记录
        fun notifyPushBySync(pushResultWrappers: List<PushResultWrapper>)

        fun notifyPushByDelete(pushResultWrappers: List<PushResultWrapper>)
        fun notifyPushByAdd(multiItem: RecordMulti?, pushResultWrappers: List<PushResultWrapper>)

        fun notifyPushFail(multiItem: RecordMulti, type: Int, msg: String)

        fun notifyChatLogRemoved(chatLog: ChatLog)

        fun notifyCommentCount(theaterCommentCountWrapper: TheaterCommentCountWrapper?)

        //翻页
        fun getNextContentFail()
        fun getNextContentSuccess(result: TheaterNextContentEntity)
        fun notifyChatLogBlack(chatLog: ChatLog)

        fun showBlackChatLogSuccess(action: String, chatLog: ChatLog)


        fun getLastChapterIdSuccess(chapterId: Int, lastUUID: String)

        fun updateTheaterInfoSuccess(params: HashMap<String, String>, list: List<ChatLog>)

        fun notifyInteractionRemoved(model: Interaction)
        fun refreshTheaterSuccess(wrapper: TheaterRefreshWrapper?)
        fun notifyChatLogReplyAdded(interaction: Interaction?)

        fun resetCurrentChapterDataSuccess(model: TheaterChapterEntity?)

        fun setupTheaterRewardIsOpen(isOpenReward: Int)
        fun checkFollowChapterAuthorSuccess(result: CheckIsNeedFollowTipWrapper)

        fun notifyRecordImageUploadSuccess(recordImage: RecordImage)

        fun updateTheaterUStarSuccess()
    }

    interface IPresenter : MvpPresenter<IView> {
        /**
         * Only action and mainChatLog are required; the second ChatLog, the ImageView and the
         * mutable Boolean list may all be null.
         */
        fun likeChatLog(action: String, mainChatLog: ChatLog, chatLog: ChatLog?, imageView: ImageView?, tasks: MutableList<Boolean>?)

        fun blackChatLog(chatLog: ChatLog, param: EditChatLogParam)
        fun resetCurrentChapterData(theaterId: String, chapterId: Int)
        fun deleteRecordMultiItem(multiItem: MultiItem)
        fun deleteChatLogTips(chatLog: ChatLog)
        /**
         * content and picPath are both nullable, so a call may carry text only, a picture only, or
         * neither.
         */
        fun addChatLogReply(chatUUid: Long, reply_content_id: Long, targetType: Int, content: String?, picPath: String?, ustar: UStar?, theaterId: String, chapterId: Int)
        // 推送记录数据
        fun pushData(multiItem: RecordMulti?, type: Int)
        fun getTheaterNextContent(theaterId: String, chapterId: Int)
        fun updateTheaterInfo(param: HashMap<String, String>, theaterId: String)
        /**
         * Takes the same isNeedTop flag and TheaterChapterEntity type that showDataOnSuccess
         * receives.
         */
        fun getChatLogAndInteractionByTime(isNeedTop: Boolean, theaterId: String, chapter: TheaterChapterEntity)
        fun getTheaterCommentCount(theaterId: String, lastTime: Long)
        fun updateRedPacket(chatLog: ChatLog, packetOpen: RedPacketOpen)
        fun getTheaterChargeStatus(theaterId: String)
        /**
         * This is the only IPresenter member declared with a return type, and that result is
         * nullable.
         */
        fun parseRecordResponse(pushResultWrappers: List<PushResultWrapper>): List<ChatLog>?
        fun updateTheaterUStar(guideId: String?, draftStar: UStar?)
        fun deleteSystemDownReply()
        /**
         * isFriendPage is the only input besides the theater and chapter ids.
         */
        fun statisticsTheater(theaterId: String, chapterId: Int, isFriendPage: Boolean)
        fun uploadRecordImage(recordImage: RecordImage)
        fun getTheaterRewardStatus(theaterId: String)
        fun checkIsFollowChapterAuthor(theaterId: String, chapterId: Int)
        fun getLastChapterId(theaterId: String)
    }
}
