/*
 * Shows a family's members in a selectable list and lets a leader remove selected members or make
 * them managers, with a debounced search that swaps in a second list. Members come from the
 * fragment arguments, or from the view model when that list is empty. Each result reaches the
 * fragment through a LiveData observer registered in createObserver. onDelete and onManager read
 * the selection from whichever adapter matches the search box, confirm through a reused dialog,
 * then call the view model. Delete and manager success post an event bus event and navigate up.
 */
package com.ralteto.mobile.hhjz.ui.family

import app.crypto.changeVisible
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyMemberManagerBinding
import com.ralteto.mobile.hhjz.event.FamilyMemberRemovedEvent
import com.ralteto.mobile.hhjz.event.SetFamilyRoleSuccessEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberManagerAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.SetManagerResult
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMemberViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The main adapter backs recyclerView and searchAdapter backs searchRecyclerView. Item clicks on
 * both go through onItemClick, and the two keep their own selections.
 */
class FamilyMemberManagerFragment : BaseDbFragment<FragmentFamilyMemberManagerBinding>() {

    private val adapter = FamilyMemberManagerAdapter()
    private val searchAdapter = FamilyMemberManagerAdapter()
    private val viewModel by viewModels<FamilyMemberViewModel>()
    /**
     * The dialogs are built once on first use, with no locking, so they must be touched only from
     * the main thread. Each use replaces the confirm listener before showing, so the listener
     * holds the selection taken at that moment.
     */
    private val deleteTips by lazy(LazyThreadSafetyMode.NONE) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要将选中成员移出梦女群吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }

    private val limitSetTips by lazy(LazyThreadSafetyMode.NONE) {
        TipDialogVertical().apply {
            setTitle("提示")
            // The message set here is replaced by the server message in onSetManagerResult before
            // the dialog is shown.
            setMessage("当前梦女群等级为X，仅支持设置Y个管理员")
            setNegativeText("好的", true)
            setPositiveText("如何增加管理员人数？", true)
        }
    }

    private val setConfirmTips by lazy(LazyThreadSafetyMode.NONE) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要将选中成员设置为管理员吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }
    private var familyId: String? = null
    /**
     * Starts as true but initData always overwrites it with the argument, falling back to false
     * when no arguments exist.
     */
    private var isLeader : Boolean? = true
    private var emptyView: View? = null
    companion object {

        const val FROM_MEMBER_LIST = "from_member_list"
        const val FAMILY_ID = "FAMILY_ID"
        //调入人是否是群主
        const val FAMILY_LEADER = "FAMILY_LEADER"

        const val INCREASE = "https://m.notes-app.example/article/webshow/271"
        /**
         * Packs the id, the leader flag and the current member list into the arguments that
         * initData reads back with the same keys.
         */
        fun newInstance(
            familyId: String?,
            isLeader: Boolean,
            allMembers: java.util.ArrayList<FamilyMember>
        ): FamilyMemberManagerFragment {
            val args = Bundle()
            args.putString(FAMILY_ID, familyId)
            args.putBoolean(FAMILY_LEADER, isLeader)
            args.putParcelableArrayList(FROM_MEMBER_LIST, allMembers)
            val fragment = FamilyMemberManagerFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Returns to the full member list when the keyword is cleared. It hides the last inflated
     * empty view, drops stale search data and swaps list visibility back.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun reset() {
        emptyView?.changeVisible(false)
        searchAdapter.data.clear()
        searchAdapter.notifyDataSetChanged()
        mDatabind.recyclerView.changeVisible(true)
        mDatabind.searchRecyclerView.changeVisible(false)
    }

    override fun createObserver() {
        viewModel.familyMembers.observe(this, ::onMembersLoaded)
        viewModel.searchFamilyMember.observe(this, ::onSearchResult)
        viewModel.setManager.observe(this, ::onSetManagerResult)
        viewModel.deleteMembers.observe(this, ::onRemoved)
    }

    private fun onRemoved(list: List<FamilyMember>?) {
        ToastUtils.show("已移除")
        EventBusHelper.postEvent(FamilyMemberRemovedEvent())
        this@FamilyMemberManagerFragment.navigateUp()
    }

    /**
     * Keeps the view model's member list in step with what the main adapter shows.
     */
    private fun onMembersLoaded(wrapper: FamilyMemberWrapper) {
        adapter.setNewData(wrapper.list)
        viewModel.setFamilyMemberList(wrapper.list)
    }

    private fun onSearchResult(list: List<FamilyMember?>?) {
        searchAdapter.setNewData(list)
        searchAdapter.clear()
        showSearchEmptyView()
    }

    /**
     * Success closes the screen after posting the event. A limit result shows the server's
     * message, and its confirm button opens result.url. Any other result shows nothing.
     */
    private fun onSetManagerResult(result: SetManagerResult) {
        if (result.isSuccess()) {
            ToastUtils.show("设置成功")
            EventBusHelper.postEvent(SetFamilyRoleSuccessEvent())
            this@FamilyMemberManagerFragment.navigateUp()
        } else if (result.isLimit()) {
            limitSetTips.setMessage(result.msg)
            limitSetTips.setConfirmListener { v: String? -> openHelpPage(result, v) }
            limitSetTips.show(childFragmentManager, "limitSetTips")
        }
    }

    private fun openHelpPage(result: SetManagerResult, v: String?) {
        IntentHelper.handleScheme(requireContext(), result.url)
    }

    private fun onLeftClick(view: View) {
        KeyboardUtils.hideSoftInput(requireActivity())
        navigateUp()
    }

    private fun onRightClick(view: View) {
        KeyboardUtils.hideSoftInput(requireActivity())
        navigateUp()
    }

    override fun initData() {
        super.initData()
        familyId = arguments?.getString(FAMILY_ID)
        // With no arguments the safe call yields null and the elvis makes it false, so only an
        // explicit true enables leader actions.
        isLeader = arguments?.getBoolean(FAMILY_LEADER)?: false
        val fromMemberList = arguments?.getParcelableArrayList<FamilyMember>(FROM_MEMBER_LIST)?.toList()
        viewModel.setFamilyMemberList(fromMemberList)
        // Only a non-null empty list triggers a network fetch. If the arguments are missing,
        // fromMemberList is null and takes the else branch.
        if (fromMemberList?.isEmpty() == true){
            familyId?.let { viewModel.getFamilyMembers(it) }
        }else{
            adapter.setNewData(fromMemberList)
        }
        mDatabind.confirmText.changeVisible(isLeader == true)
        adapter.isLeader = isLeader?:false
        searchAdapter.isLeader = isLeader?:false
    }

    /**
     * The keyword is read again from the field rather than taken from the emitted sequence. A
     * blank or whitespace-only keyword such as "  " trims to empty and resets instead of
     * searching.
     */
    private fun onSearchTextChanged(sequence: CharSequence) {
        val keyword = mDatabind.keyEdit.text.toString().trim()
        Log.d("FamilySearchFragment", "keyword:$keyword")
        if (keyword.isEmpty()) {
            reset()
            return
        }
        showSearchList()
        viewModel.searchFamilyMember(familyId, keyword)
    }

    /**
     * Only the send action searches. An empty keyword is ignored without resetting. Returning true
     * for every action tells the editor the event was consumed.
     */
    private fun onSearchAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // 获取输入框value值
            val keyText = mDatabind.keyEdit.text.toString().trim()
            if (TextUtils.isEmpty(keyText)) {
                return true
            }
            // 执行查询
            showSearchList()
            viewModel.searchFamilyMember(familyId, keyText)
            KeyboardUtils.hideSoftInputFromView(mDatabind.keyEdit)
        }
        return true
    }

    private fun removeMembers(selectedData: List<FamilyMember>, s: String?) {
        viewModel.deleteMembers(familyId,selectedData)
    }

    private fun setManagers(selectedData: List<FamilyMember>, s: String?) {
        viewModel.setManager(familyId,selectedData)
    }

    private fun showSearchList() {
        mDatabind.recyclerView.changeVisible(false)
        mDatabind.searchRecyclerView.changeVisible(true)
    }

    /**
     * A fresh empty view is inflated for each search result with no parent. It is kept in
     * emptyView so reset can hide it.
     */
    @SuppressLint("InflateParams")
    private fun showSearchEmptyView() {
        val view = layoutInflater.inflate(R.layout.empty_family_search, null)
        emptyView = view
        searchAdapter.setEmptyView(view)
    }

    override fun getResId(): Int {
        return R.layout.fragment_family_member_manager
    }

    override fun initView(savedInstanceState: Bundle?) {
        applyCommonBgTopMargin()
        setTitle("梦女群成员")
        setSaveText("取消")
        setSaveTextSize(15F)
        setSaveTextColor(Color.parseColor("#262A33"))
        setBackClickListener { view -> onLeftClick(view) }
        setSaveClickListener { view -> onRightClick(view) }
        mDatabind.keyEdit.setSearchDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.flower_search))

        // Focus is enabled only when the field is tapped. The keyboard is shown manually only if
        // it is not already visible.
        mDatabind.keyEdit.clickWithTrigger {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            //手动显示键盘
            if (!KeyboardUtils.isSoftInputVisible(requireActivity())) {
                KeyboardUtils.showSoftInput(mDatabind.keyEdit)
            }
        }

        // RxBinding's textChanges emits the current text on subscribe, so an empty field triggers
        // reset after the first 300 ms. The debounce then waits 300 ms after the last keystroke,
        // so typing "abc" quickly sends one search for "abc". The subscription is handed to
        // addDisposable rather than being held here.
        addDisposable(
            mDatabind.keyEdit.textChanges()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onSearchTextChanged(it)
                }
        )
        mDatabind.keyEdit.setOnEditorActionListener() { view: TextView, actionId: Int, event: KeyEvent? ->
            onSearchAction(
                view,
                actionId,
                event
            )
        }
        bindItemClick(adapter)
        mDatabind.recyclerView.adapter = adapter

        bindItemClick(searchAdapter)
        mDatabind.searchRecyclerView.adapter = searchAdapter

        // Binds the fragment into the layout, which can then call the public onDelete and
        // onManager.
        mDatabind.setFragment(this)
    }

    /**
     * The adapter is picked by whether the trimmed search text is empty, which follows the same
     * test onSearchTextChanged uses to show the main list. With no selection it shows a toast and
     * returns.
     */
    fun onDelete() {
        val adapterUsed: FamilyMemberManagerAdapter

        val isManager = (mDatabind.keyEdit.text.toString().trim().isEmpty())

        adapterUsed = if (isManager) adapter else searchAdapter

        val selectedData = adapterUsed.getSelectedData()
        if (selectedData.isEmpty()) {
            ToastUtils.show("至少选择一项哦")
            return
        }

        deleteTips.setConfirmListener { s: String? -> removeMembers(selectedData, s) }
        deleteTips.show(childFragmentManager, "deleteTips")
    }

    fun onManager() {
        val adapterUsed: FamilyMemberManagerAdapter

        val isManager = (mDatabind.keyEdit.text.toString().trim().isEmpty())

        adapterUsed = if (isManager) adapter else searchAdapter

        val selectedData = adapterUsed.getSelectedData()
        if (selectedData.isEmpty()) {
            ToastUtils.show("至少选择一项哦")
            return
        }
        setConfirmTips.setConfirmListener({ s: String? -> setManagers(selectedData, s) })
        setConfirmTips.show(childFragmentManager, "setConfirmTips")
    }

    private fun bindItemClick(adapter: FamilyMemberManagerAdapter) {
        adapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            onItemClick(
                adapter,
                baseQuickAdapter,
                view,
                position
            )
        }
    }

    /**
     * Leader rows cannot be selected. selectedList holds data positions that toggle in and out.
     * For example, with one header, clicking data position 2 refreshes adapter row 3. The "select"
     * payload requests a partial rebind instead of a full redraw.
     */
    private fun onItemClick(
        adapter: FamilyMemberManagerAdapter,
        baseQuickAdapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        val item = adapter.getItem(position)
        if (item?.isLeader() == true) return
        KeyboardUtils.hideSoftInput(requireActivity())
        if (adapter.selectedList.contains(position)) {
            adapter.selectedList.remove(position)
        } else {
            adapter.selectedList.add(position)
        }
        adapter.notifyItemChanged(position + adapter.headerLayoutCount, "select")
    }
    fun clearViewCache() {
        cachedViews.clear()
    }
    /**
     * Looks up the id in the map first and falls back to findViewById on the current root view. A
     * null result is not cached, so a later call retries the lookup.
     */
    fun findCachedView(viewId: Int): View? {
        var view = cachedViews[viewId]
        if (view == null) {
            view = this@FamilyMemberManagerFragment.view?.findViewById(viewId)
            if (view != null) {
                cachedViews[viewId] = view
            }
        }
        return view
    }

    /**
     * Clearing the cache after the view is destroyed keeps findCachedView from returning views of
     * a destroyed hierarchy once a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    val cachedViews: MutableMap<Int, View> = mutableMapOf()
}
