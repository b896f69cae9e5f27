/*
 * Shows a five-column grid of the gifts one user has received, with the total count as the
 * subtitle. mainLogic reads the arguments, requests the list and observes the result. Tapping a
 * gift opens a GiftDialog. For a clerk, its callback creates an IM group, and the created group
 * then opens ConsumerIMActivity. Otherwise the callback opens a conversation with the gift panel
 * shown. Each IMGiftSendEvent received from the event bus reloads the list.
 */
package com.ralteto.mobile.hhjz.ui.virtual.gift

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.IMGiftSendEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import kotlinx.android.synthetic.main.virtual_fragment_im_gift_list.*
import org.greenrobot.eventbus.Subscribe

class IMGiftListFragment : BaseFragment() {
    private var userId = 0
    private var isClerk = false
    private var snuid = ""
    override fun getResId(): Int = R.layout.virtual_fragment_im_gift_list

    /**
     * The dialog is created lazily at the first gift tap and reused after that. It therefore keeps
     * the userId value from that moment, and each later tap only replaces its gift.
     */
    private val iMGiftDialog by lazy {
        GiftDialog(requireContext(), userId) {
            if (isClerk){
                conversationViewModel.createIMGroup(userId.toString())
            }else{
                ConversationActivity.startActivity(requireContext(), userId.toString(), "", autoOpenGift = true)
            }
        }
    }


    private val conversationViewModel by lazy {
        ViewModelProvider(this)[ConversationViewModel::class.java]
    }

    private val imGiftViewModel by lazy {
        ViewModelProvider(this)[IMGiftViewModel::class.java]
    }

    private val giftListAdapter = IMGiftListAdapter()

    override fun initView(view: View?) {
        EventBusHelper.registerIfNotRegistered(this)
        applyCommonBgTopMargin()
        setTitle("收到的礼物")
        setSubtitle("")
        setSubtitleVisible(true)
        setSaveVisible(false)
        setTitleLineVisible(true)

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        recyclerView.adapter = giftListAdapter
        val emptyView = layoutInflater.inflate(R.layout.empty_im_gift_list, null)
        giftListAdapter.setEmptyView(emptyView)
        val screenWidth = ScreenUtils2.getScreenWidth()
        // Splits the space left by five 45dp cells and 32dp of padding into four gaps. For
        // example, on a 1080px-wide screen at 3x density: (1080 - 135*5 - 96) / 4 = 309 / 4, about
        // 77px.
        val divider = (screenWidth - DensityUtils.dp2px(45f) * 5 - DensityUtils.dp2px(32f)) / 4
        recyclerView.addItemDecoration(MediaGridInset(5, divider, false))

        giftListAdapter.setOnItemClickListener { adapter, view, position ->
            onGiftItemClick(adapter, view, position)
        }
    }

    private fun onGiftItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        // Assumes every adapter item is an IMGiftBean.Gift; any other item type makes this cast
        // throw.
        iMGiftDialog.gift = adapter.data[position] as IMGiftBean.Gift
        iMGiftDialog.show()
    }

    /**
     * Fetches the same user's list again so the grid and the total include a gift that was just
     * sent. The new data arrives through the imGiftListData observer.
     */
    @Subscribe fun imGiftSendEvent(event: IMGiftSendEvent){
        imGiftViewModel.getIMGiftList(userId.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun mainLogic() {
        // Missing arguments fall back to 0, an empty string and false. userId must be set before
        // the fetch below, which passes it as a string.
        userId = arguments?.getInt(USER_ID) ?: 0
        snuid = arguments?.getString(SNUID) ?: ""
        isClerk = arguments?.getBoolean(IS_CLERK) ?: false
        imGiftViewModel.getIMGiftList(userId.toString())
        imGiftViewModel.imGiftListData.observe(this) {
            onGiftListLoaded(it)
        }

        //创建群
        conversationViewModel.createIMGroupData.observe(this) {
            onGroupCreated(it)
        }

    }

    private fun onGroupCreated(group: CreateIMGroup) {
        ConsumerIMActivity.start(requireContext(), groupId = group.groupId, "", fromGift = true)
    }

    private fun onGiftListLoaded(bean: IMGiftBean) {
        Log.d("IMGiftListFragment", bean.totalReceiveNum.toString())
        setSubtitleVisible(true)
        // The subtitle is the total followed by the 个 counter, so 12 gives "12个". setNewData
        // replaces the whole grid.
        setSubtitle(bean.totalReceiveNum.toString() + "个")
        giftListAdapter.setNewData(bean.giftList)
    }

    companion object {
        const val USER_ID = "user_id"
        const val SNUID = "snuid"
        const val IS_CLERK = "is_clerk"

        /**
         * These keys must match the ones read in mainLogic.
         */
        fun newInstance(userId: Int, snuid: String, isClerk: Boolean): IMGiftListFragment {
            val bundle = Bundle()
            bundle.putInt(USER_ID, userId)
            bundle.putString(SNUID, snuid)
            bundle.putBoolean(IS_CLERK, isClerk)
            val fragment = IMGiftListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
