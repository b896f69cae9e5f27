/*
 * Binds a grid of mail stamps. An AddMail entry renders as a wrap-sized add tile with a grey
 * prompt, and every other Mail renders as a 111 dp cover image with a styled select button. Both
 * kinds send taps on the text view to the adapter's child-click listener, so the handler must tell
 * them apart by item type.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.mine.bean.AddMail
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail
import com.ralteto.mobile.hhjz.utils.DensityUtil

class PaidStampAdapterV2(): BaseQuickAdapter<Mail, BaseViewHolder>(R.layout.item_paid_mail_v2) {

    override fun convert(helper: BaseViewHolder, item: Mail?) {
        val imageView = helper.getView<ImageView>(R.id.img_mail)
        // Size, text colour and background are set in both branches because views are recycled;
        // skipping one would keep a previous row's look.
        if (item is AddMail) {
            imageView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            helper.setImageResource(R.id.img_mail, R.drawable.ic_mail_stamp_add)
            helper.setText(R.id.tv_mail_desc, "获取更多邮票")
            helper.setTextColor(R.id.tv_mail_desc, Color.parseColor("#BCC1CC"))
            helper.setBackgroundRes(R.id.tv_mail_desc, 0)

        } else {
            imageView.layoutParams.height = DensityUtil.dpToPxApp(111f)
            imageView.layoutParams.width = DensityUtil.dpToPxApp(111f)
            helper.setText(R.id.tv_mail_desc, "选择")
            helper.setBackgroundRes(R.id.tv_mail_desc, R.drawable.shape_stamp_btn)
            helper.setTextColor(R.id.tv_mail_desc, Color.parseColor("#FFFFFF"))
            // The fallback image shown when loading fails depends on the mail's isEmail flag.
            ImageLoaderManager.withContext(mContext).loadUrl(item!!.cover).setErrorResId(getDefaultDrawable(item.isEmail())).into(imageView)
        }

        helper.addOnClickListener(R.id.tv_mail_desc)

    }

    fun getDefaultDrawable(isEmail: Boolean): Int {
        return if (isEmail) R.drawable.icon_physics_default else R.drawable.icon_email_default
    }

}
