/*
 * Binds stamp (Mail) entries to purchase rows showing the remaining count, price, name, cover
 * image and a buy button. The fallback name and the placeholder image both depend on isEmail, and
 * sold-out entries switch the button to a grey sold-out state.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;

import java.util.List;

public class BuyStampAdapter extends BaseQuickAdapter<Mail, BaseViewHolder> {

    public BuyStampAdapter(@Nullable List<Mail> data) {
        super(R.layout.item_buy_stamp, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Mail item) {
        helper.setText(R.id.tv_top, "今日剩余:" + item.remaining);
        // With BaseViewHolder.setGone a true value shows the view, so the remaining-count label
        // appears only for entries where isEmail is true.
        helper.setGone(R.id.tv_top, item.isEmail());
        helper.setText(R.id.tv_stamp_price, item.price);
        // An empty name falls back to one of two fixed descriptions, chosen by isEmail.
        String content = TextUtils.isEmpty(item.name) ? (item.isEmail() ? "此邮票用于签收电子信件" : "此邮票用于签收实体信件") : item.name;
        helper.setText(R.id.tv_stamp_name, content);
        ImageLoaderManager.withContext(mContext).loadUrl(item.cover).setPlaceholderResId(getPlaceholderRes(item.isEmail())).into((ImageView) helper.getView(R.id.img_stamp));
        // Both branches set the text and the background, so recycled rows don't keep the other
        // state.
        if (item.isSoldOut()) {
            helper.setText(R.id.tv_buy, "今日售罄");
            helper.setBackgroundRes(R.id.tv_buy, R.drawable.shape_grey);
        } else {
            helper.setText(R.id.tv_buy, "立即购买");
            helper.setBackgroundRes(R.id.tv_buy, R.drawable.shape_sign);
        }
        // The buy button is registered in both states, so the click handler has to check for
        // sold-out entries itself.
        helper.addOnClickListener(R.id.tv_buy);
    }

    public int getPlaceholderRes(boolean isEmail) {
        return isEmail ? R.drawable.icon_physics_default : R.drawable.icon_email_default;
    }
}
