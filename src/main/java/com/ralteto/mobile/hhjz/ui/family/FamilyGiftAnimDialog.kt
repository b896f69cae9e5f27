package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import android.view.ViewGroup
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogFamilyGiftAnimBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.family.bean.SendGift

class FamilyGiftAnimDialog(val sendGift: SendGift) : BaseDbDialogFragment<DialogFamilyGiftAnimBinding>() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the gift is gone then, so onCreate closes it.
    constructor() : this(SendGift("", "", "", "", 0, "", "", "", ""))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getResId(): Int {
        return R.layout.dialog_family_gift_anim
    }

    override fun initView() {

    }

    override fun onStart() {
        super.onStart()
        // The finish callback is set before play starts, so the dialog dismisses itself when the
        // gift view ends.
        binding.giftView.onFinish = { dismiss() }
        binding.giftView.addGift(sendGift)
    }

    /**
     * Full height lets the animation cover the whole screen.
     */
    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
