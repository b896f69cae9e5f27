/*
 * Binds mail entries into rows with a title, an optional note, a formatted creation time, a status
 * icon and a status label area that follows the mail's state. convert first fills in text and the
 * icon. It then sets the visibility of labelView, labelNext and the grey label through an ordered
 * chain of state checks. Finally it styles the grey label's arrow and text colour, and picks the
 * main label's background by mail type. Taps on tv_label and labelNext are forwarded to the
 * adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;

import java.util.List;

public class SubLetterAdapter extends BaseQuickAdapter<DDPostMail, BaseViewHolder> {

    public SubLetterAdapter(@Nullable List<DDPostMail> data) {
        super(R.layout.item_sub_letter_v2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DDPostMail item) {
        helper.setText(io.rong.imkit.R.id.tv_title, item.title);
        helper.setText(R.id.tv_title_desc, item.mark);
        // In BaseViewHolder.setGone the flag means visible: true shows the view and false sets it
        // GONE. So the note shows only when mark is non-empty.
        helper.setGone(R.id.tv_title_desc, !TextUtils.isEmpty(item.mark));

        helper.setText(R.id.tv_desc2, item.date_intro);
        // ctime is in seconds and is multiplied by 1000 to get milliseconds; the 1000L literal
        // makes the product a long.
        helper.setText(R.id.tv_time, TimeUtils.formatDate(item.ctime * 1000L, "yyyy年MM月dd日 HH:mm"));
        // Gift mail takes the gift icon before the signed state is checked.
        helper.setImageResource(R.id.icon_mail, item.isGift() ? R.drawable.ic_mail_gift : (item.isSigned() ? R.drawable.icon_mail_signed : R.drawable.icon_mail_unsign));
        // The second date line shows only when isBack() is true.
        helper.setGone(R.id.tv_desc2, !item.isBack());
        //设置信件的签收状态等标签页
        if (item.isBack()) {
            helper.setGone(R.id.labelView, false);
            helper.setGone(R.id.labelNext, true);
            helper.setGone(R.id.tv_label_gray, false);
        } else {
            // The checks run in order and the first match wins, so a mail matching several states
            // takes the earliest branch.
            if (item.isCanTake()) {
                helper.setGone(R.id.labelView, true);
                helper.setGone(R.id.tv_label_desc, false);
                helper.setGone(R.id.labelNext, false);
                helper.setGone(R.id.tv_label_gray, false);
                helper.setText(R.id.tv_label, "收取");
            } else if (item.isExpressDelivery()) {
                helper.setGone(R.id.labelView, false);
                helper.setGone(R.id.labelNext, false);
                helper.setGone(R.id.tv_label_gray, true);
                helper.setText(R.id.tv_label_gray, "待发出");
            } else if (item.isExpressSend()) {
                helper.setGone(R.id.labelView, false);
                helper.setGone(R.id.labelNext, false);
                helper.setGone(R.id.tv_label_gray, true);
                helper.setText(R.id.tv_label_gray, "已发出");
            } else if (item.isSigned() && item.isPhysicsMail()) {
                helper.setGone(R.id.labelView, false);
                helper.setGone(R.id.labelNext, false);
                // This branch lies inside the not-isBack case, so the flag is always true here and
                // the grey label is shown.
                helper.setGone(R.id.tv_label_gray, !item.isBack());
                helper.setText(R.id.tv_label_gray, "已收取");
            } else if (item.isSigned() && item.isEMail()) {
                helper.setGone(R.id.labelView, true);
                helper.setGone(R.id.tv_label_desc, true);
                helper.setGone(R.id.labelNext, false);
                helper.setGone(R.id.tv_label_gray, false);
                helper.setText(R.id.tv_label, "查看");
                helper.setText(R.id.tv_label_desc, "已签收电子版");
            } else if (item.isWaitSign()) {
                helper.setGone(R.id.labelView, false);
                helper.setGone(R.id.labelNext, false);
                helper.setGone(R.id.tv_label_gray, true);
                helper.setText(R.id.tv_label_gray, "未到约定时间");
            }

        }

        TextView tv_label_gray = (TextView) helper.getView(R.id.tv_label_gray);
        // Express-sent mail gets the icon_yellow_next arrow and its own text colour, and every
        // other mail gets icon_mail_next and a second colour. Both paths set the drawable and
        // colour on each bind, so a recycled row never keeps the other style.
        if (item.isExpressSend()) {
            Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.icon_yellow_next);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws with the drawable's current bounds, which is why the
            // bounds are set first. The padding is 10dp converted to pixels.
            tv_label_gray.setCompoundDrawables(null, null, drawable, null);  //设置右图标
            tv_label_gray.setCompoundDrawablePadding(DensityUtils.dp2px(10));
            helper.setTextColor(R.id.tv_label_gray, Color.parseColor("#ffc143"));
        } else {
            Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.icon_mail_next);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_label_gray.setCompoundDrawables(null, null, drawable, null);  //设置右图标
            tv_label_gray.setCompoundDrawablePadding(DensityUtils.dp2px(10));
            helper.setTextColor(R.id.tv_label_gray, Color.parseColor("#bcc1cc"));
        }
        // Electronic mail uses its own label background, and any other type uses the default
        // shape.
        if (item.isEMail()) {
            helper.setBackgroundRes(R.id.tv_label, R.drawable.shape_sign_email);
        } else {
            helper.setBackgroundRes(R.id.tv_label, R.drawable.shape_sign);
        }
        // These are registered on each bind so the adapter's OnItemChildClickListener receives
        // taps on these two views.
        helper.addOnClickListener(R.id.tv_label);
        helper.addOnClickListener(R.id.labelNext);
    }
}
