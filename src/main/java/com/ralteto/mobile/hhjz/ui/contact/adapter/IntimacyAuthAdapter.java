/*
 * Draws intimacy rewards as a vertical timeline. Each row shows the required intimacy value, a
 * description, an icon loaded by URL and a lock or unlock badge, and its connector lines depend on
 * its adapter position. Locked rows get grey text and an icon at 40% alpha. Unlocked rows restore
 * both, so a recycled row never keeps the previous look.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyAuth;

import java.util.List;

public class IntimacyAuthAdapter extends BaseQuickAdapter<IntimacyAuth, BaseViewHolder> {

    public IntimacyAuthAdapter(@Nullable List<IntimacyAuth> data) {
        super(R.layout.item_intimacy_auth, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, IntimacyAuth item) {
        //设置第一项隐藏顶部时间轴，底部显示时间轴条
        if (helper.getAdapterPosition() == 0) {
            // In BaseViewHolder.setGone the second argument means visible, so false hides the view
            // with GONE and true shows it.
            helper.setGone(R.id.topLineView, false);
            helper.setGone(R.id.bottomLineView, true);
        }
        //设置最后一项显示顶部时间轴条，隐藏底部时间轴条
        else if (helper.getAdapterPosition() == getData().size() - 1) {
            // With a single item, position 0 matches the first branch, so that row shows only its
            // bottom line.
            helper.setGone(R.id.topLineView, true);
            helper.setGone(R.id.bottomLineView, false);
        }
        //其余项显示全部时间轴，及上下时间轴条
        else {
            helper.setGone(R.id.topLineView, true);
            helper.setGone(R.id.bottomLineView, true);
        }

        TextView intimacyTextView = helper.getView(R.id.intimacyTextView);
        TextView intimacyDescTextView = helper.getView(R.id.intimacyDescTextView);
        // The value is turned into a String because setText with an int would be read as a
        // resource id.
        intimacyTextView.setText(String.valueOf(item.getIntimacyValue()));
        intimacyDescTextView.setText(item.getIntimacyDesc());

        ImageView iconImageView = helper.getView(R.id.iconImageView);
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.getIconPath())
                .into(iconImageView);

        ImageView lockStatusView = helper.getView(R.id.lockStatusView);

        //设置图标锁状态显示
        if (item.isLocked()) {
            // The colors and alpha are set in both branches because rows are recycled between
            // locked and unlocked items.
            intimacyTextView.setTextColor(Color.parseColor("#9196a1"));
            intimacyDescTextView.setTextColor(Color.parseColor("#9196a1"));
            iconImageView.setAlpha(0.4f);
            ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.icon_lock)
                    .into(lockStatusView);

        } else {
            intimacyTextView.setTextColor(Color.parseColor("#262a33"));
            intimacyDescTextView.setTextColor(Color.parseColor("#262a33"));
            iconImageView.setAlpha(1f);
            ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.icon_unlock)
                    .into(lockStatusView);
        }
    }
}
