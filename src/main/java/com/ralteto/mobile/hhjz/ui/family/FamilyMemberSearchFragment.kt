/*
 * Searches one family's members by keyword and acts on the member the user picks. The launching
 * code passes a family id, a family number, a member list and a gift-page flag as arguments, and
 * initData hands the list to the view model. Typed text, after a 300 ms pause, or the keyboard
 * send action runs the view model's search, and the results observer loads them into the adapter.
 * Tapping a result either posts it on the event bus and finishes the activity on the gift page, or
 * asks the view model whether the user has joined the family; a second observer then opens the
 * member's page or shows a tip dialog.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import app.crypto.changeVisible
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentSearchFamilyMemberBinding
import com.ralteto.mobile.hhjz.event.ClickFamilyMemberEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberSearchAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMemberViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class FamilyMemberSearchFragment : BaseDbFragment<FragmentSearchFamilyMemberBinding>() {

    companion object {
        const val FAMILY_ID = "FAMILY_ID"
        const val FAMILY_NO = "FAMILY_NO"
        const val FROM_MEMBER_LIST = "from_member_list"
        const val FROM_GIFT_PAGE = "from_gift_page"

        /**
         * The keys are the companion constants that initData reads back, so both sides must change
         * together.
         */
        fun newInstance(
            fromGiftPage: Boolean, familyId: String?, familyNo: String?,
            memberList: ArrayList<FamilyMember>
        ): FamilyMemberSearchFragment {
            val fragment = FamilyMemberSearchFragment()
            val bundle = Bundle()
            bundle.putString(FAMILY_ID, familyId)
            bundle.putString(FAMILY_NO, familyNo)
            bundle.putParcelableArrayList(FROM_MEMBER_LIST, memberList)
            bundle.putBoolean(FROM_GIFT_PAGE, fromGiftPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel by viewModels<FamilyMemberViewModel>()

    private val adapter = FamilyMemberSearchAdapter()
    private var familyId: String? = null
    private var familyNo: String? = null
    /**
     * Nullable because arguments?.getBoolean gives null when there are no arguments; every check
     * uses == true, so null behaves as false.
     */
    private var fromGiftPage: Boolean? = false
    private var emptyView: View? = null

    /**
     * Runs when the keyword is blank, so results from an earlier keyword don't stay on screen.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun clear() {
        emptyView?.changeVisible(false)
        adapter.data.clear()
        adapter.notifyDataSetChanged()
    }

    override fun createObserver() {
        // When the user has joined, userId is converted to Int for the page; a non-numeric id
        // throws, and the catch leaves the tap with no effect.
        viewModel.isJoinFamily.observe(this){
            if(it.joinRequest.isJoined){
                //已加入该群时跳转成员的个人主页
                try{
                    SquareMainPageActivity.start(requireContext(),it.userId.toInt(),"")
                }catch (e:Exception){

                }

            } else{
                val myDialog = TipDialog()
                myDialog.setTitle("提示")
                myDialog.setMessage("你还未加入此梦女群，无法查看成员的个人主页哦")
                myDialog.setNegativeText("", false)
                myDialog.setPositiveText("好的", true)
                myDialog.show(childFragmentManager, "tips")
            }
        }
        // Each result replaces the adapter data and then sets a newly inflated empty view,
        // replacing the one from the previous result.
        viewModel.searchFamilyMember.observe(this) {
            adapter.setNewData(it)
            setEmptyView()
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_search_family_member
    }

    override fun initData() {
        super.initData()
        familyId = arguments?.getString(FAMILY_ID)
        familyNo = arguments?.getString(FAMILY_NO)
        fromGiftPage = arguments?.getBoolean(FROM_GIFT_PAGE)
        // Copied to a read-only list; a missing list reaches the view model as null.
        viewModel.setFamilyMemberList(arguments?.getParcelableArrayList<FamilyMember>(FROM_MEMBER_LIST)?.toList())
        // The gift page only picks a member, so the manager button is hidden there.
        if (fromGiftPage == true) {
            adapter.showManagerBtn = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarTopMargin(binding.etKey)

        binding.recyclerView.adapter = adapter
        binding.etKey.setSearchDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.flower_search))
        //显示软键盘
        runDelayed(300) {
            KeyboardUtils.showKeyboard(binding.etKey)
        }

        //防抖监听输入
        addDisposable(
            binding.etKey.textChanges().debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val keyWord = String.format("%s", binding.etKey.text).trim()
                    Log.d("FamilySearchFragment", "keyword:$keyWord")
                    if (keyWord.isEmpty()) {
                        //没输入的时候清空数据
                        clear()
                    } else {
                        //延迟搜索
                        viewModel.searchFamilyMember(familyId, keyWord)
                    }
                }
        )
        // Send searches at once, without the debounce; a blank keyword returns early, so the
        // keyboard stays open. Every action is consumed by returning true.
        binding.etKey.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    val keyword = String.format("%s", binding.etKey.text).trim()
                    if (TextUtils.isEmpty(keyword)) {
                        return@setOnEditorActionListener true
                    }
                    viewModel.searchFamilyMember(familyId, keyword)
                }
            }
            KeyboardUtils.hideKeyboard(binding.etKey)
            true
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (fromGiftPage == true) {
                EventBusHelper.postEvent(ClickFamilyMemberEvent(item))
                requireActivity().finish()
            } else {
                //点击跳转个人主页

                    if(!familyId.isNullOrEmpty() && !familyNo.isNullOrEmpty()){
                        viewModel.isJoinFamily(familyId = familyId!!, familyNo = familyNo!!, userId = item.userId)
                    }


            }
            KeyboardUtils.hideKeyboard(binding.etKey)
        }
        // Dragging the list hides the keyboard; returning false lets the list still receive the
        // touch and scroll.
        binding.recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                if (KeyboardUtils.isKeyboardShown(requireActivity())) {
                    KeyboardUtils.hideKeyboard(binding.etKey)
                }
            }
            false
        }

        binding.setFragment(this)
    }

    /**
     * The keyboard is hidden before navigating up so it doesn't stay open on the previous screen.
     */
    fun onCancel() {
        KeyboardUtils.hideKeyboard(binding.etKey)
        navigateUp()
    }

    @SuppressLint("InflateParams")
    private fun setEmptyView() {
        // Inflated with no parent, which is why InflateParams is suppressed.
        emptyView = layoutInflater.inflate(R.layout.empty_family_search, null)
        adapter.setEmptyView(emptyView!!)
    }
}
