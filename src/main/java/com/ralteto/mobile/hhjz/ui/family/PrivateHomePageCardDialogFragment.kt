/*
 * Member card dialog whose layout binds to this fragment for its clicks and to the pageCard loaded
 * by FamilyMemberViewModel. Gift and @-mention go to the chat as EventBus events and close the
 * card. Chat and profile open FamilyCPHomeActivity, and home page opens the square page. Follow
 * calls the API directly and updates the bound card. Actions that read the card do nothing until
 * it has loaded.
 */
package com.ralteto.mobile.hhjz.ui.family

import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentPrivateHomePageCardBinding
import com.ralteto.mobile.hhjz.event.MemberCardEvent
import com.ralteto.mobile.hhjz.event.OpenFamilyGiftDialogEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.observer.error.errorMessage
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMemberViewModel
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity

/**
 * A family member's card in the family chat: their CP and values, and the ways to reach them (gift,
 * @-mention, chat, follow, their pages). onChanged runs when the user followed or unfollowed them.
 */
class PrivateHomePageCardDialogFragment(
    private val userId: String,
    private val familyId: String,
    private val familyNo: String,
    private val familyName: String,
    private val cpId: String,
    private val onChanged: () -> Unit
) : BaseDbDialogFragment<FragmentPrivateHomePageCardBinding>() {

    private val viewModel: FamilyMemberViewModel by viewModels()

    override fun getResId() = R.layout.fragment_private_home_page_card

    override fun setCanceledOnTouchOutside() = true

    override fun initView() {
        // The layout calls the click methods below through this variable.
        binding.dialogFragment = this
        viewModel.getPrivatePageCard.observe(this) { binding.pageCard = it }
        viewModel.getPrivatePageCard(userId, cpId, familyNo)
    }

    fun onGiftClick() {
        val card = binding.pageCard ?: return
        EventBusHelper.postEvent(OpenFamilyGiftDialogEvent(userId, card.userName, false))
        dismiss()
    }

    /** @-mentions the member in the chat's input */
    fun onShareClick() {
        val card = binding.pageCard ?: return
        // The mention text is the user name and the CP name, each followed by a space, e.g. "Ann
        // Bob ".
        EventBusHelper.postEvent(MemberCardEvent("${card.userName} ${card.cpName} ", userId))
        dismiss()
    }

    fun onChatClick() {
        // Unlike onProfileClick, this also closes the card.
        FamilyCPHomeActivity.start(requireContext(), userId, cpId)
        dismiss()
    }

    fun onFollowClick() = follow(true)

    fun onUnfollowClick() = follow(false)

    fun onProfileClick() {
        FamilyCPHomeActivity.start(requireContext(), userId, cpId)
    }

    fun onHomePageClick() {
        // A user id that is not a number opens nothing, since the square page takes an Int id.
        userId.toIntOrNull()?.let { SquareMainPageActivity.start(requireContext(), it) }
    }

    private fun follow(follow: Boolean) {
        val card = binding.pageCard ?: return
        // Sends 1 to follow and 0 to unfollow for the card's snuid.
        RetrofitManager.getInstance().authApi.followSnu(card.snuid, if (follow) 1 else 0)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                // The loaded card is changed in place and set again, and invalidateAll
                // re-evaluates every binding so the follow state shows.
                card.follow = follow
                binding.pageCard = card
                binding.invalidateAll()
                // onChanged runs only on success; a failure only toasts the error message.
                onChanged()
            }, { ToastUtils.show(it.errorMessage()) })
            .let { addTask(it) }
    }
}
