/*
 * Shows one tab of a live-room gift picker, holding either the gift list or the backpack list, as
 * pages of up to eight gifts in a pager with an indicator. The tab type and user id come from the
 * newInstance arguments and are read in initData. Each new value of the conversation view model's
 * gift list is split into pages, passed to the adapter, and reported to the family gift view model
 * as a FamilyGiftPage. Tapping a gift stores it as the selected gift in the conversation view
 * model, and tapping its detail view opens a detail dialog.
 */
package com.ralteto.mobile.hhjz.ui.live.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.crypto.changeVisible
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentLiveGiftBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.IMGiftPagerAdapter
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyGiftPage
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyGiftViewModel
import com.ralteto.mobile.hhjz.ui.live.b.LiveGiftDetailDialog
import com.ralteto.mobile.hhjz.ui.virtual.gift.IMGiftBean

class LiveGiftTabFragment : BaseDbFragment<FragmentLiveGiftBinding>() {
    private var userId: Int = 0
    private var pageType = 0
    companion object {
        const val TYPE_GIFT = 0
        const val TYPE_PACK = 1

        fun newInstance(userId: Int = 0, pageType: Int): LiveGiftTabFragment {
            val args = Bundle()
            args.putInt("user_id", userId)
            args.putInt("page_type", pageType)
            val fragment = LiveGiftTabFragment()
            fragment.arguments = args
            return fragment
        }
    }



    private val data = arrayListOf<List<IMGift.Gift>>()
    /**
     * Built on first access with isPackType; initData sets isBackPack again so the flag matches
     * the page_type argument even if the adapter was created earlier.
     */
    private val pagerAdapter: IMGiftPagerAdapter by lazy { IMGiftPagerAdapter(requireContext(), data, isPackType) }

    /**
     * Created on the first detail click, which reads userId as set from the arguments by then.
     */
    private val iMGiftDialog: LiveGiftDetailDialog by lazy {
        LiveGiftDetailDialog(requireContext(), userId)
    }
    private val familyGiftViewModel: FamilyGiftViewModel by activityViewModels()

    private val conversationViewModel: ConversationViewModel by activityViewModels()

    private fun convertGift(gift: IMGift.Gift): IMGiftBean.Gift {
        return IMGiftBean.Gift(
            giftId = gift.giftId,
            imgUrl = gift.giftImg,
            name = gift.giftName,
            price = gift.giftPrice,
            count = gift.giftCount,
            permissionType = gift.permissionType,
            type = gift.type,
            unit = gift.unit,
            sourceType = gift.sourceType
        )
    }
    private fun onGiftsLoaded(gift: IMGift) {
        data.clear()
        // Any pageType other than TYPE_GIFT, not only TYPE_PACK, shows the backpack list.
        val list = if (isGiftType)  gift.giftList else gift.backpackList
        data.addAll(splitIntoPages(list))
        pagerAdapter.notifyDataSetChanged()
        mDatabind.emptyView.changeVisible(data.isEmpty())
        // Publishes whether this tab has at least one page, tagged with its page type.
        familyGiftViewModel.familyGiftPage.set(
            FamilyGiftPage(
                !data.isEmpty(),
                pageType
            )
        )
    }


    private val isPackType: Boolean get() = pageType == TYPE_PACK

    private val isGiftType: Boolean get()= pageType == TYPE_GIFT

    // Splits the gifts into pages of 8
    private fun splitIntoPages(list: List<IMGift.Gift>?): List<List<IMGift.Gift>> {
        if (list.isNullOrEmpty()) {
            return ArrayList()
        }
        if (list.size <= 8) {
            return mutableListOf(list)
        }
        val pages = ArrayList<List<IMGift.Gift>>()
        // For 19 gifts: pageCount 2 and remainder 3, giving pages [0,8), [8,16) and [16,19). The
        // pages are subList views of the incoming list, not copies.
        val remainder = list.size % 8
        val pageCount = list.size / 8
        for (i in 0 until pageCount) {
            pages.add(list.subList(i * 8, (i + 1) * 8))
        }
        if (remainder > 0) {
            pages.add(list.subList(pageCount * 8, list.size))
        }
        return pages
    }



    override fun getResId(): Int {
        return R.layout.fragment_live_gift
    }

    override fun createObserver() {
        conversationViewModel.giftListData.observe(this) {
            onGiftsLoaded(it)
        }
    }

    override fun initData() {
        super.initData()
        // Missing arguments or keys fall back to 0, which is the user id default and TYPE_GIFT.
        userId = arguments?.getInt("user_id") ?: 0
        pageType = arguments?.getInt("page_type") ?: 0
        pagerAdapter.isBackPack = isPackType
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewPager.adapter = pagerAdapter
        mDatabind.indicator.setViewPager(mDatabind.viewPager)

        // 添加数据集观察者，当数据发生变化时更新指示器状态
        pagerAdapter.registerDataSetObserver(mDatabind.indicator.dataSetObserver)
        // The gift tab and the backpack tab each store their selection in a separate field.
        pagerAdapter.onItemClick = {
            if (isGiftType) {
                conversationViewModel.unPaySelectGift.set(it)
            } else {
                conversationViewModel.packSelectGift.set(it)
            }
        }
        pagerAdapter.onItemChildClick = { view: View, gift: IMGift.Gift ->
            if (view.id == R.id.imgDetail) {
                iMGiftDialog.gift = convertGift(gift)
                iMGiftDialog.show()
            }
        }
    }


}
