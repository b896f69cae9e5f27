/*
 * Multi-select list of UStar members for removal. Selection lives in selectedMap, keyed by adapter
 * position rather than by star, so it describes the right rows only while the data list keeps its
 * order and size. convert reads the map to pick the selected or unselected icon. toggleSelected
 * flips one entry and redraws just that row. The three query methods scan the map and count only
 * entries whose value is true.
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
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeleteMemberAdapter extends BaseQuickAdapter<UStar, BaseViewHolder> {

    /**
     * Maps row position to a checked flag. Entries are never removed: toggling off stores false,
     * and every reader treats false and missing the same way.
     */
    protected ArrayMap<Integer, Boolean> selectedMap = new ArrayMap<>();

    public DeleteMemberAdapter(@Nullable List<UStar> data) {
        super(R.layout.item_delete_members, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UStar item) {
        helper.setText(R.id.tv_person_name, item.getStar_nick());
        // The null check has to come first, because unboxing a missing entry would throw
        // NullPointerException.
        if ((selectedMap.get(helper.getLayoutPosition()) != null) && selectedMap.get(helper.getLayoutPosition())) {
            helper.setImageResource(R.id.img_selected, R.drawable.icon_delete_selected);
        } else {
            helper.setImageResource(R.id.img_selected, R.drawable.icon_delete_unselect);
        }

        // Shows role_place_holder while loading, falls back to the avatar for the star's role on
        // error, and crops the image to a circle.
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(ImageUrlUtils.resolveUrl(item.getHeadImg()))
                .setPlaceholderResId(R.drawable.role_place_holder).setErrorResId(RoleHelper.getRoleAvatarRes(item.getRole_id())).setTransformation(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.img_avatar));
    }

    /**
     * A position with no entry counts as not selected.
     */
    public boolean isSelected(int position) {
        return (selectedMap.get(position) == null) ? false : selectedMap.get(position);
    }

    /**
     * For example, the first toggle of position 2 stores true and a second stores false, keeping
     * the key. Only that row is re-bound.
     */
    public void toggleSelected(int position) {
        boolean selected = (selectedMap.get(position) == null) ? false : selectedMap.get(position);
        selectedMap.put(position, !selected);
        notifyItemChanged(position);
    }

    /**
     * Collects positions whose flag is true; the list is empty when nothing is checked.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selectedPosList = new ArrayList<>();
        Set<Map.Entry<Integer, Boolean>> entries = selectedMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if ((entry.getValue() != null) && entry.getValue()) {
                selectedPosList.add(entry.getKey());
            }
        }
        return selectedPosList;
    }

    /**
     * Each true entry is looked up in the current data by position. A position beyond the list
     * size throws IndexOutOfBoundsException, so selections must be reset when the data shrinks.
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
     * Uses the same filter as getSelectedPositions, so the result equals that list's size.
     */
    public int countSelected() {
        int count = 0;
        Set<Map.Entry<Integer, Boolean>> entries = selectedMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if ((entry.getValue() != null) && entry.getValue()) {
                count++;
            }
        }
        return count;
    }


}
