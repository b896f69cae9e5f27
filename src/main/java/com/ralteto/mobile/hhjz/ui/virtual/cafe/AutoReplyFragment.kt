/*
 * Edits one kind of automatic reply for a star: an auto-reply type of 0 shows the daily good-night
 * texts, and any other value shows the first-meeting texts. initView reads the arguments packed by
 * newInstance, sets the title and hint, loads the avatar and attaches the list adapter. EventBus
 * handlers on the main thread then feed it: a matching AutoReplySubList replaces the list,
 * AutoReplyItemEdit replaces or removes one row, and CompleteAutoReplyEvent refreshes the one-line
 * input preview. Registration happens in initView and unregistration in onDestroy, so events are
 * only handled between those two calls.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentItem
import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyItemEdit
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplySubList
import com.ralteto.mobile.hhjz.ui.virtual.bean.CompleteAutoReplyEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.TypeAutoReply
import com.ralteto.mobile.hhjz.utils.click.ViewClickUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 自动回复的文本条
 * **/
class AutoReplyFragment : BaseFragment() {
    companion object {
        private const val ARG_AUTO_REPLY_TYPE = "AUTO_REPLY_TYPE"
        private const val ARG_STAR_KEY = "STAR_KEY"
        private const val ARG_STAR_VALUE = "STAR_VALUE"
        private const val ARG_STAR_NAME = "STAR_NAME"
        private const val ARG_STAR_IMG = "STAR_IMG"

        /**
         * Packs the values that initView reads back; a blank starImg makes the avatar fall back to
         * the current user's head image.
         */
        fun newInstance(type:Int, starKey:Int, starValue:Int, starName:String, starImg:String): AutoReplyFragment {
            val fragment = AutoReplyFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_AUTO_REPLY_TYPE, type)
                putInt(ARG_STAR_KEY, starKey)
                putInt(ARG_STAR_VALUE, starValue)
                putString(ARG_STAR_NAME, starName)
                putString(ARG_STAR_IMG, starImg)
            }
            return fragment
        }
    }
    /**
     * 0 selects the good-night texts and anything else the first-meeting texts; the event handlers
     * also compare incoming types against it to ignore events meant for the other kind.
     */
    private var autoType = 0
    private var starKey = 0
    private var starValue = 0
    private var starName = ""
    private var starImg = ""

    private val contentWrapperList = mutableListOf<TrainContentWrapper>()
    /**
     * Stays null until an AutoReplySubList of the same type arrives; the edit dialog is handed
     * this list together with the tapped position.
     */
    private var autoReplyList:MutableList<TypeAutoReply>? = null
    private var adapter:AutoReplyListAdapter? = null

    override fun getResId(): Int {
        return R.layout.virtual_fragment_content_auto_reply
    }
    /**
     * Holds the content last reported by CompleteAutoReplyEvent, which drives the input preview.
     */
    private lateinit var contentWrapper:TrainContentWrapper

    override fun initView(view: View?) {
        EventBusHelper.registerIfNotRegistered(this)
        contentWrapper = TrainContentWrapper()
        contentWrapper.setPrivate( false)
        // A new wrapper is shown through updateInputView, which falls back to the prompt text when
        // the content list is null or empty.
        updateInputView(contentWrapper.getContentList())
        autoType = arguments?.getInt(ARG_AUTO_REPLY_TYPE, 0) ?: 0
        starKey = arguments?.getInt(ARG_STAR_KEY, 0) ?: 0
        starValue = arguments?.getInt(ARG_STAR_VALUE, 0) ?: 0
        starName = arguments?.getString(ARG_STAR_NAME) ?: ""
        starImg = arguments?.getString(ARG_STAR_IMG) ?: ""

        if(autoType == 0){
            requireView().findViewById<CustomerBoldTextView>(R.id.tv_auto_reply_title)!!.text = "每日晚安"
            requireView().findViewById<AppCompatTextView>(R.id.tv_auto_reply_hint)!!.text = "输入给你的客人自动发送的内容"
        }else{
            requireView().findViewById<CustomerBoldTextView>(R.id.tv_auto_reply_title)!!.text = "初次见面"
            requireView().findViewById<AppCompatTextView>(R.id.tv_auto_reply_hint)!!.text = "输入给第一次打开和你聊天页的人自动发送的内容"
        }

        ImageLoaderManager.withContext(requireContext()).loadUrl( if(starImg.isNullOrBlank()) CurrentUser.getCurrentUser().headimage else starImg).setPlaceholderResId(R.drawable.chatlog_image_default)
            .setErrorResId(R.drawable.chatlog_image_default).into(requireView().findViewById<AvatarMultiView>(R.id.av_guest_avatar)!!.getIvAvatar())

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager
        adapter = AutoReplyListAdapter()
        adapter?.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                showEditDialog(adapter, view, position)
            }
        })
        // A list that arrived before the view was built is applied here, so the adapter starts
        // with it rather than empty.
        autoReplyList?.let {
            adapter?.setNewData(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
    }

    /**
     * The position indexes into autoReplyList, and the dialog also gets the star key, value, name
     * and image so it can build its edits.
     */
    private fun showEditDialog(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        AutoReplyEditDialog(starKey, starValue, autoType, autoReplyList, position, starName, starImg).show(childFragmentManager, "AutoReplyListAdapter")
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCompleteAutoChatEvent(completeAutoReplyEvent: CompleteAutoReplyEvent){
        val list = completeAutoReplyEvent.getTrainContentWrapper().getContentList()
        contentWrapper.setContentList(list)
        // updateInputView calls requireView, which throws when there is no view, so the preview is
        // only refreshed while one exists.
        if (view != null) {
            updateInputView(contentWrapper.getContentList())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGotAutoReplyList(subList: AutoReplySubList?) {
        if(subList != null){
            // Lists for the other reply type are ignored; toMutableList keeps a separate list that
            // later edits can change, and a null list from the event clears autoReplyList while
            // the adapter keeps its previous rows.
            if(subList.getType() == autoType){
                autoReplyList = subList.getList()?.toMutableList()
                autoReplyList?.let {
                    adapter?.setNewData(it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateList(autoReplyItemEdit: AutoReplyItemEdit) {
        autoReplyList?.let {
            if(autoReplyItemEdit.getType() == autoType){
                // Edits whose position is not below the current size are dropped: with three rows,
                // position 3 does nothing.
                if(autoReplyItemEdit.getPos() < it.size){
                    // Operate type 0 overwrites the row at the position; any other value removes
                    // the first entry equal to the event's item rather than the row at that
                    // position.
                    if(autoReplyItemEdit.getOperateType() == 0){
                        it.set(autoReplyItemEdit.getPos(), autoReplyItemEdit.getItem())
                    }else{
                        it.remove(autoReplyItemEdit.getItem())
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows on every resume so edits made while the fragment was hidden show up.
        adapter?.notifyDataSetChanged()
    }

    override fun mainLogic() {
        // Tapping the preview opens the chapter editor with a UStar built from the arguments,
        // using "0" as person_key and an empty background image.
        ViewClickUtils.click(requireView().findViewById<AppCompatTextView>(R.id.ed_input)){
            val ustar = UStar()
            ustar.headimg = starImg
            ustar.star_nick = starName
            ustar.person_key = "0"
            ustar.bg_img = ""
            context?.let {
                AutoReplyChapterActivity.start(it, starKey, starValue, autoType, null, ustar)
            }
        }
    }

    /**
     * Shows only the first item's summary and appends "..." when there are more; for example, a
     * text item "hi" followed by an image gives "hi...", an aside "x" gives "[x]", and an unknown
     * template type gives "未知内容".
     */
    private fun updateInputView(contentList: List<TrainContentItem>?) {
        if(!contentList.isNullOrEmpty()){
            val contentPair = contentList.get(0)
            val sb = StringBuilder()
            when (contentPair.template.type) {
                "gif" -> {
                    sb.append("[图片]")
                }
                "text" -> {
                    sb.append(contentPair.template.text)
                }
                "aside" -> {
                    sb.append("[").append(contentPair.template.text).append("]")
                }
                "audio" -> {
                    sb.append("[音频]")
                }
                "image" -> {
                    sb.append("[图片]")
                }
                "video" -> {
                    sb.append("[视频]")
                }
                else -> {
                    sb.append("未知内容")
                }
            }
            if(contentList.size > 1){
                sb.append("...")
            }
            requireView().findViewById<AppCompatTextView>(R.id.ed_input)!!.text = sb.toString()
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.ed_input)!!.text = "点击输入回复内容"
        }
    }
}
