package com.ralteto.mobile.hhjz.ui.family.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.family.FamilyIMFragment
import com.ralteto.mobile.hhjz.ui.family.SendRedPacketDialog
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyRedPacket
import com.ralteto.mobile.hhjz.ui.family.im.AdditionalPanel
import com.ralteto.mobile.hhjz.ui.family.im.FamilyRedPacketMessage
import com.ralteto.mobile.hhjz.ui.family.im.RedPacketPanel
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatRadioPanel
import com.ralteto.mobile.hhjz.ui.virtual.emo.IMPanelTab
import com.ralteto.mobile.hhjz.ui.virtual.emo.IMPanelView
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imkit.manager.AudioRecordManager
import io.rong.imlib.model.Conversation

/**
 * the messages of a family's group chat (the group is the family's number) inside FamilyIMFragment, above the chat's
 * panel: its "+" opens the page of more actions, its red packet sends one (SendRedPacketDialog) to the group; 发语音 of
 * the more actions turns the input box into the kit's hold-to-talk button
 */
class FamilyConversationFragment : ConversationFragment(), IMPanelTab.ISwitchPanelListener {
    private lateinit var panelTab: IMPanelTab
    private lateinit var panelView: IMPanelView
    private lateinit var voiceButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        panelTab = IMPanelTab(requireContext()).also { view.addView(it) }
        panelView = IMPanelView(requireContext()).also { view.addView(it) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val panels = listOf(AdditionalPanel(), RedPacketPanel())
        panelTab.initTabButtons(*panels.map { it.getChatButton() }.toTypedArray())
        panelView.bindChatPanels(panels)
        panelTab.registerPanelSwitchListener(this)
        // held, the kit records a voice; let go, it sends it to the group
        voiceButton = TextView(requireContext()).apply {
            text = "按住 说话"
            gravity = Gravity.CENTER
            isVisible = false
            setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> AudioRecordManager.getInstance().startRecord(v.rootView, mConversationType, mTargetId)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> AudioRecordManager.getInstance().stopRecord()
                }
                true
            }
        }
        (mEditText.parent as ViewGroup).addView(voiceButton, 0, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // a tap on the input box while a panel shows goes back to typing
        mEditText.setOnClickListener {
            panelView.getShowingPanel()?.getInputStrategy()?.onTouchedInputView(activity, mEditText, panelTab, panelView.getShowingPanel(), panelView)
            (parentFragment as? FamilyIMFragment)?.showOrHideActiveView(panelView.hasShowingPanel())
        }
    }

    override fun onTabButtonClicked(buttonId: Int, clickAfterChecked: Boolean) {
        val panel = panelView.getPanel(buttonId) ?: return
        if (panel.getPanelType() == IIMChatRadioPanel.RED_PACKET) {
            SendRedPacketDialog(requireArguments().getString("family_id") ?: "", mTargetId) { it?.let(::sendRedPacket) }
                .show(childFragmentManager, "sendRedPacket")
            return
        }
        if (panelView.getShowingPanel() === panel) {
            panelView.hidePanel()
            panelTab.clearCheckStatus()
        } else {
            panelView.showPanel(buttonId)
        }
        panel.getInputStrategy()?.initInputStatus(mEditText)
        (parentFragment as? FamilyIMFragment)?.showOrHideActiveView(panelView.hasShowingPanel())
    }

    /** 发语音: the hold-to-talk button in place of the input box, or the input box again */
    fun switchVoiceInput() {
        voiceButton.isVisible = !voiceButton.isVisible
        mEditText.isVisible = !voiceButton.isVisible
    }

    /** the sent red packet as the group's message, which its members tap to open */
    private fun sendRedPacket(packet: FamilyRedPacket) = RongIMHelper.sendGroupMessage(mTargetId, null, null, null,
        FamilyRedPacketMessage.obtain(packet.redPacketId, CurrentUser.getUserId().toString(), packet.expiredTime, packet.desc),
        Conversation.ConversationType.GROUP, null)

    companion object {
        fun newInstance(familyId: String, familyNo: String) = FamilyConversationFragment().apply {
            arguments = bundleOf(
                TARGET_ID to familyNo,
                CONVERSATION_TYPE to Conversation.ConversationType.GROUP.name,
                "family_id" to familyId
            )
        }
    }
}
