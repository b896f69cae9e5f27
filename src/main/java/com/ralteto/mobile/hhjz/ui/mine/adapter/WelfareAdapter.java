/*
 * Binds welfare entries into rows with a poster loaded from its URL, a bold title, a subtitle, a
 * start-to-end date range and a status badge chosen by time_status.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2;
import com.ralteto.mobile.hhjz.ui.mine.bean.WelfareEntity;

import java.util.List;

public class WelfareAdapter extends BaseQuickAdapter<WelfareEntity, BaseViewHolder> {


    public WelfareAdapter(@Nullable List<WelfareEntity> data) {
        super(R.layout.item_welfare, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareEntity welfareEntity) {
        // A null entry is skipped, so the row keeps its previous content.
        if (welfareEntity == null) {
            return;
        }
        ImageView iv_post = helper.getView(R.id.iv_post);
        ImageLoaderManager.withContext(mContext).loadUrl(welfareEntity.image_url).into(iv_post);

        TextView tv_title = helper.getView(io.rong.imkit.R.id.tv_title);
        TextViewUtils2.setBold(tv_title);
        tv_title.setText(welfareEntity.title);

        helper.setText(R.id.tv_provider, welfareEntity.subtitle);

        TextView tv_time = helper.getView(R.id.tv_time);
        // The two date strings are joined with " - " exactly as received, with no date parsing or
        // formatting.
        tv_time.setText(String.format("%s%s%s", welfareEntity.start_date, " - ", welfareEntity.end_date));

        ImageView iv_status = helper.getView(R.id.iv_status);
        // Only the values 1, 2 and 3 load a badge. Any other value loads nothing, so the image
        // view keeps what a recycled row last showed.
        switch (welfareEntity.time_status) {
            case 1:
                ImageLoaderManager.withContext(mContext).loadResource(R.drawable.icon_welfare_ing).into(iv_status);
                break;
            case 2:
                ImageLoaderManager.withContext(mContext).loadResource(R.drawable.icon_welfare_begin).into(iv_status);
                break;
            case 3:
                ImageLoaderManager.withContext(mContext).loadResource(R.drawable.icon_welfare_end).into(iv_status);
                break;
            default:
                break;
        }
    }
}
