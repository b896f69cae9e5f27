/*
 * Shows one gift's name, price, count and image in a centered dialog with a send button and a
 * "next time" button; both buttons dismiss the dialog, and send first runs the optional sendAction
 * callback. The caller assigns gift before showing, and onStart reads it on every start, so a gift
 * set between showings is displayed fresh. updateUI decides whether the buttons appear by
 * comparing userId with the current user and asking the gift whether it came from IM. The window
 * fills the screen width, less 50dp of padding on each side.
 */
package com.ralteto.mobile.hhjz.ui.virtual.gift

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog

class GiftDialog(context: Context?, val userId: Int, val sendAction: (() -> Unit)? = null) : BaseDialog(context, R.style.dialog_translucent) {

    /**
     * Read by updateUI and onStart; with no gift set, the name and price texts are cleared.
     */
    var gift: IMGiftBean.Gift? = null

    /**
     * Uses findViewById, so it only works after setContentView has run in onCreate.
     */
    fun updateUI() {
        // Send buttons show for another user's gift that is missing or came from IM
        if (CurrentUser.getUserId() != userId && gift?.fromIm() != false) {
            findViewById<ShadowLayout>(R.id.sdGiftSend)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.giftNextTime)!!.visibility = View.VISIBLE
        } else {
            findViewById<ShadowLayout>(R.id.sdGiftSend)!!.visibility = View.GONE
            findViewById<TextView>(R.id.giftNextTime)!!.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_im_gift)

        // 点击去赠送
        findViewById<ShadowLayout>(R.id.sdGiftSend)!!.click {
                // The callback runs before dismiss, so the caller acts while the dialog is still
                // showing.
                sendAction?.invoke()
                dismiss()
        }

        findViewById<TextView>(R.id.giftNextTime)!!.click {
            dismiss()
        }

        // Sets the first visibility; onStart runs it again.
        updateUI()

        window?.run {
            val params = attributes

            //宽度
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            //高度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            //重心
            setGravity(Gravity.CENTER)
            attributes = params
            // The padding on the decor view keeps the full-width window 50dp away from each screen
            // edge.
            val width = DensityUtils.dp2px(50F)
            decorView.setPadding(width, 0, width, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // Repeated on each start so a gift or user change made after creation shows the right
        // buttons.
        updateUI()
        val giftName = findViewById<CustomerBoldTextView>(R.id.giftName)!!
        giftName.text = gift?.giftName

        val giftPrice = findViewById<CustomerBoldTextView>(R.id.giftPrice)!!
        giftPrice.text = gift?.giftPrice

        val giftCount = findViewById<CustomerBoldTextView>(R.id.giftCount)!!
        giftCount.text = "${gift?.giftCount}"

        ImageLoaderManager.withContext(context)
            .loadUrl(gift?.giftImg)
            .setPlaceholderResId(R.mipmap.daodao_round)
            .into(findViewById<ImageView>(R.id.giftCover))

    }

}
