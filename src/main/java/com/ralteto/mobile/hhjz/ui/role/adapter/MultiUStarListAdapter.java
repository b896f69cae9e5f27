/*
 * Selectable UStar list for a dialog. Each row's check mark comes from selectedMap, keyed by
 * adapter position. selectPosition forces a row on, toggleSelection flips it, and clearSelection
 * empties the map. Each of the three notifies the adapter so the marks redraw. getSelectedStars
 * maps the true entries back to the current data list.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.util.ArrayMap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.RoleHelper;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiUStarListAdapter extends BaseQuickAdapter<UStar, BaseViewHolder> {

    /**
     * Maps row position to a flag. Toggling off stores false rather than removing the key.
     */
    private ArrayMap<Integer, Boolean> selectedMap = new ArrayMap<>();

    public MultiUStarListAdapter(@Nullable List<UStar> data) {
        super(R.layout.dialog_item_ustar, data);
    }

    /**
     * Always marks the row; calling it again on a selected row leaves it selected.
     */
    public void selectPosition(int position) {
        selectedMap.put(position, true);
        notifyItemChanged(position);
    }

    /**
     * Needs a full refresh because any row could have carried a mark.
     */
    public void clearSelection() {
        selectedMap.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, UStar item) {
        helper.setText(R.id.tv_person_name,item.getStar_nick());
        // In this library, setVisible with false makes the view invisible rather than gone, so the
        // mark keeps its space. A missing entry counts as unselected.
        helper.setVisible(R.id.img_selected,(selectedMap.get(helper.getLayoutPosition())==null)?false:selectedMap.get(helper.getLayoutPosition()));
        // Falls back to the avatar for the star's role on error and crops the image to a circle.
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(item.getHeadImg()).setErrorResId(RoleHelper.getRoleAvatarRes(item.getRole_id())).setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.img_avatar));
    }

    /**
     * Positions must still be valid indexes into getData, or the lookup throws
     * IndexOutOfBoundsException.
     */
    public List<UStar> getSelectedStars() {
        List<UStar> stars = new ArrayList<>();
        Set<Map.Entry<Integer, Boolean>> entries = selectedMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if ((entry.getValue() != null) && entry.getValue()) {
                stars.add(getData().get(entry.getKey()));
            }
        }
        return stars;
    }

    /**
     * For example, toggling position 1 twice stores true and then false, re-binding only that row
     * each time.
     */
    public void toggleSelection(int position) {
        boolean selected = (selectedMap.get(position) == null) ? false : selectedMap.get(position);
        selectedMap.put(position, !selected);
        notifyItemChanged(position);
    }
}
