package com.ralteto.mobile.hhjz.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.List;

/**
 * The divider of an indexed list: between two items of one group only, so no line runs into the
 * next group's suspended header. Positions past the indexed items (headers) get none.
 */
public class SpecialDividerItemDecoration extends CustomDividerItemDecoration {

    private final List<SuspensionEntity> items;

    public SpecialDividerItemDecoration(Context context, int orientation, List<SuspensionEntity> items) {
        super(context, orientation);
        this.items = items;
    }

    @Override
    protected boolean hasDivider(int position, int count) {
        if (items == null || position < 0 || position >= items.size() - 1) {
            return false;
        }
        return TextUtils.equals(items.get(position).getSuspensionTag(), items.get(position + 1).getSuspensionTag());
    }
}
