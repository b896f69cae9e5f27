/*
 * Binds second-column entries into grid cells that are each a fifth of the screen width. Empty
 * placeholder entries get the width but no content. Emoticons load their image from a file path or
 * a resource and show a selection colour and background. Other entries show only their name and
 * resource icon.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class RecordTypeAdapter extends BaseQuickAdapter<ISecondColumn,BaseViewHolder> {

    public RecordTypeAdapter(@Nullable List<ISecondColumn> data) {
        super(R.layout.item_second_record_type, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ISecondColumn item) {
        int screenWidth = ScreenUtil.queryScreenWidth();
        int screenHeight = ScreenUtil.queryScreenHeight();
        // Five cells per screen row, for example 1080px gives cells of 216px.
        int columnItemWidth = screenWidth / 5;

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = columnItemWidth;
        // The width is applied before the empty check so placeholders still occupy a full cell.
        holder.itemView.setLayoutParams(layoutParams);

        if (item.isEmpty()){
            return;
        }

        ImageView imageView = holder.getView(R.id.img_type_icon);

        if (item instanceof Emoticons){
            Emoticons emoticons = (Emoticons) item;
            holder.setText(R.id.tv_type_name,item.getName());
            // Emoticons stored as files are loaded through the image loader from their path, and
            // the others use a drawable resource id.
            if (emoticons.isFromFile()){
                ImageLoaderManager.withContext(mContext).loadUrl(emoticons.getFilePath()).into(imageView);
            }else {
                imageView.setImageResource(item.getImgId());
            }

            // Both branches hide close_mark, and only the text colour and background differ.
            if (item.isSelected()){
                holder.setGone(R.id.close_mark,false);
                holder.setTextColor(R.id.tv_type_name, Color.parseColor("#ffc44c"));
                holder.setBackgroundRes(R.id.fl_container,R.drawable.shape_emoji_selected);
            }else {
                holder.setGone(R.id.close_mark,false);
                holder.setTextColor(R.id.tv_type_name, Color.parseColor("#9195a1"));
                // A resource id of 0 removes the background left by a previously selected row.
                holder.setBackgroundRes(R.id.fl_container,0);
            }
        }else {
            holder.setText(R.id.tv_type_name,item.getName());
            imageView.setImageResource(item.getImgId());
        }
    }
}
