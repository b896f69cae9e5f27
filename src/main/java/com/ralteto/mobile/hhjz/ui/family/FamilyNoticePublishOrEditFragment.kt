/*
 * Screen for publishing a new family notice or editing an existing one, built from the arguments
 * that newInstance writes. initData reads those arguments and, in edit mode, fills the content and
 * link fields. The save button is debounced, then submitData checks the input and sends it to
 * FamilyNoticeViewModel. Each result observer hides the keyboard, posts the matching EventBus
 * event and navigates back.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyNoticeEditBinding
import com.ralteto.mobile.hhjz.event.AddFamilyNoticeEvent
import com.ralteto.mobile.hhjz.event.UpdateFamilyNoticeEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyNotice
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyNoticeViewModel
import com.ralteto.mobile.hhjz.ui.family.widget.limitCount
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

/**
 *描述: 编辑公告内容
 *
 */
class FamilyNoticePublishOrEditFragment : BaseDbFragment<FragmentFamilyNoticeEditBinding>() {

    private var familyId: String? = null
    /**
     * Null when publishing; when set, its id and date are passed to submitNotice, otherwise both
     * go as null.
     */
    private var familyNotice: FamilyNotice? = null
    private val viewModel: FamilyNoticeViewModel by viewModels()
    /**
     * Time of the last accepted save tap. It starts at 0, so the first tap always passes the 1000
     * ms check.
     */
    private var lastClickTime = 0L

    private fun submitData() {
        val content = mDatabind.contentEdit.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showToast("请填写公告内容")
            return
        }
        val linkUrl = mDatabind.linkEdit.text.toString().trim()
        if (linkUrl.isNotEmpty() && !linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
            ToastUtils.showToast("请填写以 http:// 或 https:// 开头的链接")
            return
        }
        viewModel.submitNotice(
            familyId,
            familyNotice?.id,
            content,
            linkUrl,
            familyNotice?.date
        )
    }

    override fun getResId() = R.layout.fragment_family_notice_edit

    override fun createObserver() {

        // The keyboard is hidden before navigateUp so it is not left open after this screen
        // closes.
        viewModel.publishResult.observe(this) {
            KeyboardUtils.hideKeyboard(requireActivity())
            EventBusHelper.postEvent(AddFamilyNoticeEvent(it))
            navigateUp()
        }

        // Updates post UpdateFamilyNoticeEvent, while publishes post AddFamilyNoticeEvent.
        viewModel.updateResult.observe(this) {
            KeyboardUtils.hideKeyboard(requireActivity())
            EventBusHelper.postEvent(UpdateFamilyNoticeEvent(it))
            navigateUp()
        }

    }

    override fun initData() {
        super.initData()
        familyId = arguments?.getString(FAMILY_ID)
        // Reads back the keys that newInstance wrote.
        familyNotice = arguments?.getParcelable(NOTICE)
        familyNotice?.run {
            mDatabind.contentEdit.setText(this.content)
            mDatabind.linkEdit.setText(this.link)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        addStatusBarPadding(mDatabind.containerLayout)
        setTitle("编辑公告内容")
        setSaveText("完成")
        setSaveTextSize(14f)
        mDatabind.contentEdit.limitCount(140, mDatabind.countText)
        setBackClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            navigateUp()
        }
        setSaveClickListener {
            val currentTime = System.currentTimeMillis()
            // Taps within 1000 ms of the last accepted tap are dropped: with the last tap at 5000,
            // a tap at 5800 is ignored and one at 6000 submits.
            if ((currentTime - lastClickTime) < 1000) {
                return@setSaveClickListener
            }
            lastClickTime = System.currentTimeMillis()
            submitData()
        }
        // The keyboard opens on the content field 300 ms after the view is set up.
        runDelayed(300) {
            KeyboardUtils.showKeyboard(mDatabind.contentEdit)
        }
    }

    companion object {
        const val NOTICE = "notice"
        const val FAMILY_ID = "family_id"

        /**
         * Leaving item as null opens publish mode, since the stored null makes familyNotice null
         * in initData.
         */
        fun newInstance(familyId: String?, item: FamilyNotice? = null) =
            FamilyNoticePublishOrEditFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable(NOTICE, item)
                    putString(FAMILY_ID, familyId)
                }
                arguments = bundle
            }
    }

}
