/*
 * Shows the signed-in user's blocked users in a list and lets them unblock someone or open that
 * person's profile. On mainLogic it asks ConversationViewModel for the list and pushes each
 * shieldUsersData emission into the adapter. Tapping the cancel button opens a confirmation dialog
 * whose confirm action sends an unblock request. The matching row is then dropped from the adapter
 * when shieldUserResult reports that user id.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.adapter.ShieldUserAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.ShieldUserWrapper
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity

class ShieldUserFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private val adapter = ShieldUserAdapter()
    /**
     * Lazily scoped to this fragment, so the list request, the unblock request and both observers
     * share one ViewModel instance.
     */
    private val conversationViewModel by lazy {
        ViewModelProvider(this)[ConversationViewModel::class.java]
    }
    /**
     * Built once and reused; the confirm listener is reassigned on every cancel tap, so it always
     * acts on the most recently tapped row.
     */
    private val cancelShieldDialog by lazy {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要解除拉黑吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
        }
    }

    companion object {
        fun newInstance(): ShieldUserFragment {
            val args = Bundle()
            val fragment = ShieldUserFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_shield_user
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.empty_shield_user_list, null)
        adapter.setEmptyView(inflate)
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val shieldUser = adapter.data[position] as ShieldUserWrapper.ShieldUser
            when(view.id){
                R.id.tv_cancel_shield -> {
                    cancelShieldDialog.setConfirmListener {
                        conversationViewModel.shieldOther.set(true)
                        // The id is passed as a string, and false is the flag value used for
                        // lifting a block.
                        conversationViewModel.shieldUser(shieldUser.userId.toString(), false)
                    }
                    cancelShieldDialog.show(childFragmentManager, "cancelShieldDialog")
                }
                R.id.avatar->{
                    SquareMainPageActivity.start(requireContext(),shieldUser.userId,shieldUser.snuid)
                }
            }
        }
    }

    override fun mainLogic() {
        conversationViewModel.getShieldUserList()
        conversationViewModel.shieldUsersData.observe(this) {
            adapter.setNewData(it)
        }
        // Rows are matched by comparing the string form of userId with the result's userId, and
        // only the first match is removed. Breaking right after removeAt keeps the loop from
        // reading the list after it has been modified.
        conversationViewModel.shieldUserResult.observe(this) {
            val data = adapter.data
            for ((index, obj) in data.withIndex()) {
                val shieldUser = obj as ShieldUserWrapper.ShieldUser
                if(shieldUser.userId.toString() == it.userId){
                    data.removeAt(index)
                    adapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

}
