/*
 * Binds chapter entries to rows with title, guide name and counts. The row at selectedPosition has
 * its title coloured, and the last row hides its divider. Like and comment counts show only when
 * above zero. setSelectedPosition only stores the index; the rows change only when they are bound
 * again.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;

import java.util.List;

public class TheaterChapterAdapter extends BaseQuickAdapter<TheaterChapterEntity, BaseViewHolder> {

    /**
     * 需要高亮显示的下标
     */
    private int selectedPosition = 0;

    public TheaterChapterAdapter(@Nullable List<TheaterChapterEntity> data) {
        super(R.layout.item_theater_chapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheaterChapterEntity item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tvTheaterTitle, item.getName());
        helper.setText(R.id.tvCreator, "" + item.getGuider_name());
        // Compared with the adapter position, so a header view would shift which row matches.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.tvTheaterTitle, Color.parseColor("#ffaf16"));
        } else {
            helper.setTextColor(R.id.tvTheaterTitle, Color.parseColor(""));
        }
        // The last data row hides the divider; the id comes from the Rong IM kit's resource class.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(io.rong.imkit.R.id.divider, false);
        } else {
            helper.setGone(io.rong.imkit.R.id.divider, true);
        }
        helper.setText(R.id.tvRead, "" + CountFormatter.formatCountOrDefault(item.getRead_total(), ""));
        // The read count is always shown, using the formatter's default when there is no count.
        helper.setGone(R.id.tvRead, true);
        helper.setText(R.id.tvZan, "" + CountFormatter.formatCount(item.getZan_num()));
        // Shown only for counts above zero; the comment count below follows the same rule.
        helper.setGone(R.id.tvZan, item.getZan_num() > 0);
        helper.setText(R.id.tvComment, "" + CountFormatter.formatCount(item.getComment_num()));
        helper.setGone(R.id.tvComment, item.getComment_num() > 0);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
