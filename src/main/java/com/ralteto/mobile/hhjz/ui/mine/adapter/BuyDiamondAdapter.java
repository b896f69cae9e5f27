/*
 * Binds diamond purchase entries to rows with a title, subtitle, discount badge, buy button and
 * icon. The title and button text may carry a [diamond] token, which setTextWithDiamond turns into
 * an inline diamond image. Shopping entries get a question-mark icon after the subtitle. Taps on
 * the buy button and the subtitle go to the adapter's child click listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan;
import com.ralteto.mobile.hhjz.ui.mine.bean.BuyDiamond;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

import java.util.List;

public class BuyDiamondAdapter extends BaseQuickAdapter<BuyDiamond, BaseViewHolder> {

    public BuyDiamondAdapter(@Nullable List<BuyDiamond> data) {
        super(R.layout.item_buy_diamond, data);
    }

    /**
     * Null or empty content clears the view, and content without the token is set as plain text.
     */
    private void setTextWithDiamond(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
            return;
        }
        String valueDefault = "[diamond]";
        // Only the first token gets an icon; replace swaps every occurrence for three spaces, so
        // any later tokens become plain spaces.
        int index = content.indexOf(valueDefault);
        if (index == -1) {
            textView.setText(content);
            return;
        }
        // For example, "Buy[diamond]10" has the token at index 3 and becomes "Buy   10"; the span
        // then covers index 4 to 5, the middle space.
        String realContent = content.replace(valueDefault, "   ");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(realContent);
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(mContext, R.drawable.icon_diamond_little, VerticalImageSpan.ALIGN_CENTER);
        // the icon replaces the middle one of the three spaces
        if (index + 2 < ssb.length()) {
            ssb.setSpan(verticalImageSpan, index + 1, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ssb);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BuyDiamond buyDiamond) {
        TextView tvPrice = helper.getView(io.rong.imkit.R.id.tv_title);
        TextView tvBuy = helper.getView(R.id.tv_buy);
        helper.setText(R.id.tv_sub_title, buyDiamond.subTitle);
        helper.setText(R.id.tv_discount, buyDiamond.discounts_desc);
        // The discount view is shown only when discounts_desc is non-empty.
        helper.setGone(R.id.discountView, !TextUtils.isEmpty(buyDiamond.discounts_desc));
        setTextWithDiamond(tvBuy, buyDiamond.button_text);
        setTextWithDiamond(tvPrice, buyDiamond.title);
        TextView tvSubTitle = helper.getView(R.id.tv_sub_title);
        if (buyDiamond.isShopping()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_question_mark);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSubTitle.setCompoundDrawables(null, null, drawable, null);
            tvSubTitle.setCompoundDrawablePadding(DensityUtil.dpToPxApp(5.0F));
        } else {
            // Clearing the drawable and padding stops a recycled row from keeping the question
            // mark of a shopping entry.
            tvSubTitle.setCompoundDrawables(null, null, null, null);
            tvSubTitle.setCompoundDrawablePadding(DensityUtil.dpToPxApp(0.0F));
        }

        ImageView imageView = helper.getView(R.id.icon);
        ImageLoaderManager.withContext(mContext).loadUrl(buyDiamond.icon).into(imageView);
        // Both views send taps to the child click listener, so the host must tell them apart by
        // view id.
        helper.addOnClickListener(R.id.tv_buy, R.id.tv_sub_title);
    }
}
