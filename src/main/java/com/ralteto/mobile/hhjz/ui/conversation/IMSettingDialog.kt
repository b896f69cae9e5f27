/*
 * Builds a per-conversation settings sheet for reporting, blocking or admin-blocking the other
 * party, opening their home page, and adding or removing them as a friend. Every action goes
 * through a ConversationViewModel shared with the host activity: click handlers or TipDialog
 * confirmations (shown as child fragments) call its methods, and LiveData observers registered in
 * initView and initData turn results into label updates, toasts or dismissal. Labels and the
 * friend row are filled in onStart, so isAngel and friendStatus need their values before the
 * dialog starts in order to display correctly.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity

/**
 * type picks the home page that opens and is passed to the complaint screen: 0 is the square page,
 * 1 and 2 the two cosplay pages; identityId goes only to the complaint and cosplay screens, userId
 * to every view model call.
 */
open class IMSettingDialog(val identityId: String = "", private val userId: String, open val isAdmin: Boolean = false, val type: Int = 0) : BaseDialogFragment() {

    var isAngel: Boolean = false
    /**
     * 0 means no relation, 1 one-way, 2 mutual; any other value shows the mutual label but hides
     * the friend row unless isAngel is set.
     */
    var friendStatus = 0
    private lateinit var tvShield: TextView
    private lateinit var tvMainPage: TextView
    private lateinit var tvAdminShield: TextView
    private lateinit var tvFriendStatus: TextView
    private lateinit var friendView: View

    /**
     * Scoped to the activity, so the blocking flags and LiveData read here are the instance the
     * activity itself holds, and they outlive this dialog.
     */
    private val conversationViewModel by lazy {
        ViewModelProvider(requireActivity())[ConversationViewModel::class.java]
    }

    private val isSelf get() = type == 0
    private val isSingleFriend get() = friendStatus == 1
    private val isYc get() = type == 2
    private val isOc get() = type == 1
    private val isMutualFriend get() = friendStatus == 2
    private val isNotFriend get() = friendStatus == 0

    private fun createShieldDialog(): TipDialog {
        // A null flag counts as not blocked. The flag only chooses the wording; confirming makes
        // the same shieldUser call whether it blocks or unblocks.
        val shieldOther = conversationViewModel.shieldOther.get() ?: false
        val title = if (shieldOther) "提示" else "拉黑"
        val message = if (shieldOther) {
            "确定要解除拉黑吗？"
        } else {
            "确定要拉黑对方吗？拉黑后对方无法再给你发送消息、评论且将对你屏蔽他在社区发的所有内容"
        }
        
        return TipDialog().apply {
            setTitle(title)
            setMessage(message)
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                // false marks the ordinary block; the admin dialog passes true, and the result's
                // isAdminAction later decides which label updateShieldText refreshes.
                conversationViewModel.shieldUser(userId, false)
            }
        }
    }

    private fun createAdminShieldDialog(): TipDialog {
        val adminShieldOther = conversationViewModel.adminShieldOther.get() ?: false
        val title = if (adminShieldOther) "提示" else "拉黑(管理员)"
        val message = if (adminShieldOther) {
            "确定要解除拉黑吗？"
        } else {
            "确定要拉黑对方吗？拉黑后对方将无法给任何人发消息且所有发布内容自动屏蔽"
        }
        
        return TipDialog().apply {
            setTitle(title)
            setMessage(message)
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                conversationViewModel.shieldUser(userId, true)
            }
        }
    }

    override fun getResourcesId(): Int {
        return R.layout.dialog_im_setting
    }

    override fun initView(view: View) {
        tvShield = view.findViewById(R.id.tv_shield)
        tvMainPage = view.findViewById(R.id.tv_main_page)
        tvAdminShield = view.findViewById(R.id.tv_admin_shield)
        tvFriendStatus = view.findViewById(R.id.tvFriendStatus)
        friendView = view.findViewById(R.id.friendView)
        // Hidden for non-admins, so the admin block handler below can only be reached when isAdmin
        // is true.
        tvAdminShield.visibility = if (isAdmin) View.VISIBLE else View.GONE
        
        view.findViewById<View>(R.id.tv_complaint).click {
            ComplainUserActivity.startActivity(requireActivity(), userId, identityId, type)
            dismiss()
        }
        
        view.findViewById<View>(R.id.tv_shield).click {
            createShieldDialog().show(childFragmentManager, "shieldDialog")
        }
        
        view.findViewById<View>(R.id.tv_cancel).click {
            dismiss()
        }
        
        tvAdminShield.click {
            createAdminShieldDialog().show(childFragmentManager, "adminShieldDialog")
        }
        
        // The label is rebuilt from the view model flags at the moment the result arrives, not
        // from the result object.
        conversationViewModel.shieldUserResult.observe(this) {
            updateShieldText(it.isAdminAction())
        }
        
        tvMainPage.click {
            conversationViewModel.getUserSnuid(userId)
        }
        
        // Fires after getUserSnuid returns. The page opened depends on type, and the dialog
        // closes even if no branch matches.
        conversationViewModel.snuidData.observe(this) {
            // Example: with type 2 the YCosplay page opens for identityId; with type 0 the square
            // page opens with the returned userId converted to Int and snuid.
            when {
                isSelf -> {
                    SquareMainPageActivity.start(requireContext(), it.userId.toInt(), it.snuid)
                }
                isOc -> {
                    OCosplayMainPageActivity.routeActivity(
                        requireContext(),
                        identityId
                    )
                }
                isYc -> {
                    YCosplayMainPageActivity.routeActivity(
                        requireContext(),
                        identityId
                    )
                }
            }
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
        Log.d("IMSettingDialog", "initData")
        // Reset runs before the observer attaches and again in onDestroy; the observer ignores
        // null, so a null value never causes a toast or dismissal.
        conversationViewModel.resetAddImRealFriendData()
        conversationViewModel.addImRealFriendData.observe(this) {
            if (it == null) return@observe
            // The toast follows the status before the update: someone who was not a friend yields
            // the added message, any other status the removed message, and only afterwards does
            // friendStatus take it.isFriend.
            if (isNotFriend) {
                ToastUtils.show("已添加")
            } else {
                ToastUtils.show("已删除")
            }
            friendStatus = it.isFriend
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        
        // 初始化状态
        tvShield.text = if (conversationViewModel.shieldOther.get() == true) "已拉黑" else "拉黑"
        tvAdminShield.text = if (conversationViewModel.adminShieldOther.get() == true) "已拉黑(管理员)" else "拉黑(管理员)"
        
        val actionText = when {
            isNotFriend -> "加好友"
            isSingleFriend -> "删除好友"
            else -> "互为好友"
        }
        tvFriendStatus.text = actionText
        
        // isAngel shows the row even with no relation; otherwise it appears only for status 1 or
        // 2. Example: friendStatus 0 with isAngel false hides it.
        friendView.visibility = if (isAngel || isSingleFriend || isMutualFriend) View.VISIBLE else View.GONE
        
        // 设置点击监听器
        friendView.click {
            when {
                isNotFriend -> {
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage("如果你们互为好友，则对方会出现在你的联系人列表中，确定要加为好友吗？")
                        setPositiveText("确定", true)
                        setNegativeText("取消", true)
                        setConfirmListener { conversationViewModel.addOrCancelImRealFriend(userId) }
                    }.show(childFragmentManager, "TipDialog")
                }
                isSingleFriend || isMutualFriend -> {
                    // One-way friends get a plain confirmation; mutual friends get a warning about
                    // removal from contacts and a delete label. Both confirm with the same toggle
                    // call used for adding.
                    val buttonText = if (isSingleFriend) "确定" else "删除好友"
                    val message = if (isSingleFriend) {
                        "确定要取消添加对方为好友吗？"
                    } else {
                        "你们现在是互为好友关系哦，删除对方后，你们的聊天框将会从联系人中移除哦，确定要删除吗？"
                    }
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage(message)
                        setPositiveText(buttonText, true)
                        setNegativeText("取消", true)
                        setConfirmListener { conversationViewModel.addOrCancelImRealFriend(userId) }
                    }.show(childFragmentManager, "TipDialog")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("IMSettingDialog", "onDestroy")
        // Clears the friend result on the shared view model, matching the reset done in initData.
        conversationViewModel.resetAddImRealFriendData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("IMSettingDialog", "onDestroyView")
    }

    /**
     * Refreshes only the label for the kind of block that just finished, reading the current flag
     * from the view model.
     */
    private fun updateShieldText(isAdminAction: Boolean) {
        if (isAdminAction) {
            tvAdminShield.text = if (conversationViewModel.adminShieldOther.get() == true) "已拉黑(管理员)" else "拉黑(管理员)"
        } else {
            tvShield.text = if (conversationViewModel.shieldOther.get() == true) "已拉黑" else "拉黑"
        }
    }
}
