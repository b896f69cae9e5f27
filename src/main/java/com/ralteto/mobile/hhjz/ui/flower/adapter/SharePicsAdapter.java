/*
 * Shows share images as a selectable grid in either single-select mode, the default, or
 * multi-select mode, marking chosen rows with a border and a default marker. convert picks the
 * bind method from the mode flag. Each tap changes the selection state and then redraws every row
 * through notifyDataSetChanged. getSelectedPics reads the same state to return the chosen URLs.
 * Selection is keyed by layout position, so if the list changes it points at positions, not at the
 * earlier URLs.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class SharePicsAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * 单选和多选共用，多选时选择多个，单选时只选择其中一个
     */
    private SparseBooleanArray selectedMap;

    /**
     * 单选时当前选择的位置
     */
    private int currentPosition = 0;

    /**
     * This flag is read on every bind and in getSelectedPics, so switching modes needs a redraw to
     * change what is shown.
     */
    private boolean singleSelect = true;

    public SharePicsAdapter(@Nullable List<String> data) {
        super(R.layout.item_share_pics, data);
        selectedMap = new SparseBooleanArray();
    }

    /**
     * SparseBooleanArray returns false for a position never set, so unset rows count as
     * unselected.
     */
    private boolean isSelected(int position){
        return selectedMap.get(position);
    }

    private void bindMultiSelect(BaseViewHolder helper, String item){
        ImageLoaderManager.withContext(mContext).loadUrl(item)
                .setPlaceholderResId(R.drawable.brand_default)
                .setErrorResId(R.drawable.brand_default)
                .into((ImageView) helper.getView(R.id.share_image));
        // Binding the first row marks it selected again, so in multi-select mode it cannot stay
        // deselected after a tap triggers the redraw.
        if (helper.getLayoutPosition() == 0){//默认第一个选中
            setSelected(0,true);
            helper.setVisible(R.id.tv_default,true);
        }else {
            helper.setVisible(R.id.tv_default,false);
        }
        // The first row always gets the selected border, whatever the map holds.
        if (helper.getLayoutPosition() == 0){
            helper.setBackgroundRes(R.id.root_view,R.drawable.share_pic_shape_select);
        }else {
            if (isSelected(helper.getLayoutPosition())){
                helper.setBackgroundRes(R.id.root_view,R.drawable.share_pic_shape_select);
            }else {
                helper.setBackgroundRes(R.id.root_view,R.drawable.share_pic_shape_unselect);
            }
        }
        helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tapped position. In a list of three where row 2 is tapped, the map
                // then holds rows 0 and 2 as selected, and getSelectedPics returns the URLs at 0
                // and 2.
                setSelected(helper.getLayoutPosition(),!isSelected(helper.getLayoutPosition()));
                notifyDataSetChanged();
            }
        });
    }

    private void bindSingleSelect(BaseViewHolder helper, String item){
        ImageLoaderManager.withContext(mContext).loadUrl(item)
                .setPlaceholderResId(R.drawable.brand_default)
                .setErrorResId(R.drawable.brand_default)
                .into((ImageView) helper.getView(R.id.share_image));
        // Only the row at currentPosition gets the border and the default marker; a tap moves
        // currentPosition, and the redraw clears the old row.
        if (currentPosition == helper.getLayoutPosition()){
            helper.setBackgroundRes(R.id.root_view,R.drawable.share_pic_shape_select);
            helper.setVisible(R.id.tv_default,true);
        }else {
            helper.setBackgroundRes(R.id.root_view,R.drawable.share_pic_shape_unselect);
            helper.setVisible(R.id.tv_default,false);
        }
        helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentPosition(helper.getLayoutPosition());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (singleSelect){
            bindSingleSelect(helper,item);
        }else {
            bindMultiSelect(helper,item);
        }
    }

    public ArrayList<String> getSelectedPics(){
        ArrayList<String> selectedUrls = new ArrayList<>();
        if (singleSelect){//单选只取出当前单选位置的url
            // Takes the one URL at currentPosition, which starts at 0.
            selectedUrls.add(getData().get(currentPosition));
        }else {//多选选择多个url
            // Walks every data index in order, so the returned URLs keep list order.
            for (int i = 0; i < getData().size(); i++) {
                if (isSelected(i))
                    selectedUrls.add(getData().get(i));
            }
        }
        return selectedUrls;
    }

    /**
     * Writes into the shared map only, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setSelected(int position,boolean selected){
        selectedMap.put(position,selected);
    }

    public void setCurrentPosition(int currentPosition){
        this.currentPosition = currentPosition;
    }

    public void setSingleSelect(boolean singleSelect){
        this.singleSelect = singleSelect;
    }
}
