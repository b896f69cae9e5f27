/*
 * Binds the title and both heads from the bundle and embeds the chat library's group
 * ConversationFragment for the group id. When data loads, it reports the group as read using the
 * sender's identity. getParam has to run before initView, since initView reads param.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentOcYcImBinding
import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseOnlyFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcImBundle
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imlib.model.Conversation

/**
 * The group chat two identities (OCs, YCs or the user) share: both heads above, the messages of the
 * group below. Opening it tells the server the user read the group.
 */
class OcYcImFragment : BaseOnlyFragment<FragmentOcYcImBinding, OcYcImBundle>() {

    /**
     * Starts as a default bundle until getParam replaces it.
     */
    private var param = OcYcImBundle()
    private val viewModel: OcYcCpViewModel by viewModels()

    fun viewModel() = viewModel

    fun bundle(): OcYcImBundle? = param

    override fun getParam(param: OcYcImBundle) {
        this.param = param
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The target's name wins over the group's; with neither, the title is empty.
        binding.titleText.text = param.targetName ?: param.groupName ?: ""
        binding.setGroupInfo(OcYcGroupInfo(param.groupId, param.senderHead ?: "", param.targetHead ?: ""))
        // Only on a fresh start: after recreation the child fragment manager restores the
        // conversation itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            val conversation = ConversationFragment().apply {
                arguments = bundleOf(
                    ConversationFragment.TARGET_ID to param.groupId,
                    ConversationFragment.CONVERSATION_TYPE to Conversation.ConversationType.GROUP.name
                )
            }
            childFragmentManager.beginTransaction().replace(R.id.conversationLayout, conversation).commit()
        }
    }

    override fun createObserver() {}

    override fun initData() {
        // The sender's identity is sent as the read type.
        viewModel.readGroupImMessage(param.groupId, param.senderIdentity)
    }
}
