/*
 * Shows one contact's gifts in a three-column grid and lets the user open or discard them. The
 * contact comes in as a serializable argument, which mainLogic reads. Each time the fragment
 * becomes visible, it asks the presenter for that contact's gifts, and the presenter answers
 * through getGiftsSuccess or getGiftsFailed. A discard starts from an EventBus event on the main
 * thread and shows a loading dialog. It ends in discardGiftSuccess or discardGiftFailed, which
 * hide the dialog and update giftListData, the list the adapter also displays.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.activity.GiftDetailActivity
import com.ralteto.mobile.hhjz.ui.record.adapter.GiftListAdapter
import com.ralteto.mobile.hhjz.ui.contact.contract.GiftListContract
import com.ralteto.mobile.hhjz.ui.contact.event.DiscardGiftEvent
import com.ralteto.mobile.hhjz.ui.contact.presenter.GiftListPresenter
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean
import com.ralteto.mobile.hhjz.utils.RoleTextUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftListFragment : MvpBaseFragment<GiftListContract.IPresenter>(),
    GiftListContract.IView {

    private val loadingDialog by lazy { LoadingDialog() }
    /**
     * The adapter holds this same list instance, so it is changed in place and the adapter is then
     * notified; it is never reassigned.
     */
    private val giftListData: ArrayList<GiftBean> = ArrayList()
    private val giftAdapter: GiftListAdapter = GiftListAdapter(giftListData)

    private lateinit var contactCur: UStar
    private lateinit var giftListView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var hintTextView: TextView

    companion object {
        private val TAG = GiftListFragment::class.java.simpleName
        const val EXTRA_CONTACT = "extra_contact"

        /**
         * Stores the contact under EXTRA_CONTACT, where parseIntentParams reads it back, so the
         * contact type has to remain Serializable.
         */
        fun newInstance(contactCur: UStar): GiftListFragment {
            val fragment = GiftListFragment()
            val bundle = Bundle().apply {
                putSerializable(EXTRA_CONTACT, contactCur)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun initView(view: View?) {
        // It registers here and unregisters in onDestroyView, so discardGift events only arrive
        // while the view exists.
        EventBusHelper.registerIfNotRegistered(this)
        giftListView = findView(R.id.giftListView)
        emptyView = findView(R.id.giftEmptyLayout)
        hintTextView = findView(R.id.hintView)
        giftListView.layoutManager = GridLayoutManager(giftListView.context, 3)
        giftListView.adapter = giftAdapter

        initListener()
    }

    private fun initListener() {
        giftAdapter.setOnItemClickListener { adapter, view, position ->
            openGiftDetail(adapter, view, position)
        }
    }

    private fun openGiftDetail(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        StatisticsHelper.trackEvent(230)
        // The click position indexes giftListData directly, which relies on the adapter showing
        // exactly this list with no extra rows.
        val giftBean = giftListData[position]
        val intent = Intent(requireContext(), GiftDetailActivity::class.java)
        intent.putExtra("gift_bean", giftBean)
        startActivity(intent)


    }

    private fun parseIntentParams(): Boolean {
        // The safe cast returns null both for a missing argument and for a value of another type,
        // so either case makes this method return false.
        val contactCur = arguments?.getSerializable(EXTRA_CONTACT) as? UStar
        if (contactCur != null) {
            this.contactCur = contactCur
            return true
        }
        return false
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
        super.onDestroyView()
    }

    override fun hideLoadingLayout() {
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun showLoadingLayout() {
        if (!loadingDialog.isDialogShowing) {
            loadingDialog.show(childFragmentManager, TAG)
        }
    }

    private fun showEmptyView() {
        giftListView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun showGiftList() {
        giftListView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    override fun getGiftsFailed(msg: String?) {
        showEmptyView()
        msg?.let { ToastUtils.show(msg) }
    }

    override fun getGiftsSuccess(list: List<GiftBean>) {
        // The list is shown first and then swapped back to the empty view if the result is empty;
        // in that case notifyDataSetChanged is not called.
        showGiftList()
        list.let {
            giftListData.clear()
            giftListData.addAll(list)
            if (giftListData.isEmpty()) {
                showEmptyView()
            } else {
                giftAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun discardGiftSuccess(giftBean: GiftBean) {
        hideLoadingLayout()
        // Gifts are matched by id, not by reference. The loop returns right after the first
        // removal, so it never continues over the changed list. If no id matches, only the dialog
        // is hidden and no toast appears.
        for ((index, bean) in giftListData.withIndex()) {
            if (bean.id != giftBean.id) {
                continue
            }
            giftListData.remove(bean)
            // index is the position from before the removal, which is the adapter position of the
            // removed item.
            giftAdapter.notifyItemRemoved(index)
            if (giftListData.size == 0) {
                showEmptyView()
            }
            ToastUtils.show("礼物已移除")
            return
        }
    }

    override fun discardGiftFailed(message: String?) {
        hideLoadingLayout()
        ToastUtils.show(message ?: "操作失败")
    }

    override fun mainLogic() {
        // With no valid contact argument, the fragment shows the empty view and a toast, and the
        // hint text stays unset.
        if (!parseIntentParams()) {
            showEmptyView()
            ToastUtils.show("参数错误")
            return
        }

        val text = RoleTextUtil.getInstance().getGiftWaitingMessage(contactCur.role_id)
        hintTextView.text = text
    }

    /**
     * Runs again on every visibility, so returning from GiftDetailActivity reloads the gifts.
     * contactCur must already have been set by mainLogic, or reading the lateinit property throws.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        presenter.getContactGifts(contactCur.key, contactCur.value.toString())
    }

    override fun getPresenterImpl(): GiftListContract.IPresenter {
        return GiftListPresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.fragment_contact_gift_list
    }

    /**
     * Delivered on the main thread because it shows the dialog. The list itself only changes when
     * the presenter calls discardGiftSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun discardGift(discardEvent: DiscardGiftEvent) {
        val giftBean: GiftBean = discardEvent.gift
        showLoadingLayout()
        presenter.discardGift(giftBean)
    }
}
