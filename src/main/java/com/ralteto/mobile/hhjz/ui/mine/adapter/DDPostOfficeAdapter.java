/*
 * Reuses SubLetterAdapter's row binding for post mail items, then gives each row a minimum height
 * of 70dp and padding of 16dp left and right and 14dp top. It also passes false to setGone for the
 * time view.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;
import com.ralteto.mobile.hhjz.utils.DensityUtil;

import java.util.List;

public class DDPostOfficeAdapter extends SubLetterAdapter {
    public DDPostOfficeAdapter(@Nullable List<DDPostMail> data) {
        super(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DDPostMail item) {
        // The parent binds first, so the size, padding and time-view settings below take
        // precedence over it.
        super.convert(helper, item);
        helper.itemView.setMinimumHeight(DensityUtil.dpToPxApp(70.0F));
        helper.itemView.setPadding(
                DensityUtil.dpToPxApp(16.0F),
                DensityUtil.dpToPxApp(14.0F),
                DensityUtil.dpToPxApp(16.0F),
                0
        );
        helper.setGone(R.id.tv_time, false);
    }
}
