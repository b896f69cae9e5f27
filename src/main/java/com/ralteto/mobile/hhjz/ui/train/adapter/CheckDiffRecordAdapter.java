/*
 * Binds check-record rows in a list. Each row shows the check date, icons for an attached image,
 * audio or video, and the record content. Clicks on ll_checked_item go to the adapter's
 * child-click callback.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.CheckDiffRecord;

import java.util.List;

public class CheckDiffRecordAdapter extends BaseQuickAdapter<CheckDiffRecord, BaseViewHolder> {


    public CheckDiffRecordAdapter(@Nullable List<CheckDiffRecord> data) {
        super(R.layout.item_check_diff_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckDiffRecord item) {
        // check_time is multiplied by 1000L so the product is a long millisecond value; for
        // example, 1 becomes 1000. The pattern prints the month without zero padding.
        helper.setText(R.id.tv_date, TimeUtils.formatDate(item.check_time * 1000L, "yyyy.M.dd"));
        // setGone shows each icon only when its flag equals 1; any other value hides it.
        helper.setGone(R.id.iv_img_extra, item.hasImg==1);
        helper.setGone(R.id.iv_voice_extra, item.hasAudio==1);
        helper.setGone(R.id.iv_video_extra, item.hasVideo==1);
        // An empty type shows nothing. Only type "text" shows the content as it is; any other type
        // wraps it, so content "abc" shows as "[abc]".
        if (TextUtils.isEmpty(item.type)) {
            helper.setText(R.id.tv_main_content, "");
        } else if (TextUtils.equals(item.type, "text")) {
            helper.setText(R.id.tv_main_content, item.content);
        } else {
            helper.setText(R.id.tv_main_content, "["+ item.content +"]");
        }
        helper.addOnClickListener(R.id.ll_checked_item);
    }

}
