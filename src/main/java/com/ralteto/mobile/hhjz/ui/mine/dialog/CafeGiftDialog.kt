/*
 * Shows a single gift in a dialog. newInstance packs a GiftCafe into the fragment arguments,
 * getArgs reads it back into data, initView binds the five views, and initData fills in the icon,
 * name and count from data. Either button only dismisses the dialog. initData needs getArgs and
 * initView to have run first: the views are lateinit and would throw if unbound, and data stays
 * null until it is read.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftCafe
import io.reactivex.disposables.Disposable

class CafeGiftDialog : CommonDialogFragment() {

    private var disposable: Disposable? = null
    private var data: GiftCafe? = null
    lateinit var ivGiftIcon: ImageView
    lateinit var tvGiftName: TextView
    lateinit var tvGiftCount: TextView
    lateinit var tvGiveGift: TextView
    lateinit var tvNoThx: TextView

    private val MAX_HEIGHT = DensityUtils.dp2px(244f)
    /**
     * Uses the same drawable as the placeholder and the error image, so a failed load looks the
     * same as one still pending. The count is num followed by the 个 suffix, so 3 becomes "3个".
     */
    private fun bindGift(item: GiftCafe) {
        ImageLoaderManager.withContext(context).loadUrl(item.giftImg)
            .setPlaceholderResId(R.drawable.ic_medal_loading).setErrorResId(R.drawable.ic_medal_loading)
            .into(ivGiftIcon)
        tvGiftName.text = item.giftName
        tvGiftCount.text = "${item.num}个"
    }

    companion object {
        const val DATA = "data"
        @JvmStatic
        fun newInstance(gift: GiftCafe?): CafeGiftDialog {
            val dialog = CafeGiftDialog()
            val args = Bundle()
            args.putParcelable(DATA, gift)
            dialog.arguments = args
            return dialog
        }

    }

    override fun getResId(): Int {
        return R.layout.dialog_cafe_gift
    }

    override fun setWindowHeight(): Int {
        return DensityUtils.dp2px(270f)
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getArgs() {
        arguments?.let {
            data = it.getParcelable(DATA)
        }
    }

    override fun initData() {
        data?.let {
            bindGift(it)
        }
    }

    /**
     * Both buttons have the same effect, and neither passes a result back.
     */
    override fun initListener() {
        tvGiveGift.setOnClickListener {
            dialog?.dismiss()
        }
        tvNoThx.setOnClickListener {
            dialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun initView(view: View) {
        ivGiftIcon = view.findViewById(R.id.icon_gift)
        tvGiftName = view.findViewById(R.id.tv_gift_name)
        tvGiftCount = view.findViewById(R.id.tv_gift_count)
        tvGiveGift = view.findViewById(R.id.tv_give_gift)
        tvNoThx = view.findViewById(R.id.tv_no_thx)
    }
}
