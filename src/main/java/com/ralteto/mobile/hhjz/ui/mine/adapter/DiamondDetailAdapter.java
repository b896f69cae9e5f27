/*
 * Binds diamond history entries into rows showing a title with an optional status suffix, a
 * formatted date, and a signed, colored amount.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.DiamondDetail;

import java.util.List;

public class DiamondDetailAdapter extends BaseQuickAdapter<DiamondDetail, BaseViewHolder> {

    public DiamondDetailAdapter(@Nullable List<DiamondDetail> data) {
        super(R.layout.item_diamond_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DiamondDetail item) {
        // The status is appended in parentheses only when non-empty, e.g. desc "Gift" with status
        // "done" gives "Gift(done)".
        holder.setText(io.rong.imkit.R.id.tv_title, item.desc + (TextUtils.isEmpty(item.status) ? "" : "(" + item.status + ")"));
        // ctime is in seconds and is scaled to milliseconds before formatting.
        holder.setText(R.id.tv_sub_title, TimeUtils.formatDate(item.ctime * 1000l, "yyyy年MM月dd日 HH:mm"));
        // Income rows get an explicit plus sign, e.g. num 5 shows "+5". Other rows print num
        // unchanged.
        holder.setText(R.id.tv_num, item.isIncome() ? "+" + item.num : String.valueOf(item.num));
        holder.setTextColor(R.id.tv_num, Color.parseColor(item.isIncome() ? "#ffa401" : "#bcc1cc"));
    }
}
