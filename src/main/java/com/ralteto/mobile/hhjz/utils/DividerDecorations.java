/*
 * Attaches a vertical divider decoration to a RecyclerView. Each call picks one of four decoration
 * classes, and every method except addCustomDividerWithDrawable draws it with the
 * R.drawable.divider resource. The two methods that take a flag choose the bottom or grouped
 * decoration when the flag is true. When it is false they produce the same result as
 * addCustomDivider.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.recyclerview.BottomDividerItemDecoration;
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration;
import com.ralteto.mobile.hhjz.widget.recyclerview.CustomDividerItemDecoration;
import com.ralteto.mobile.hhjz.widget.recyclerview.SpecialDividerItemDecoration;
import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.List;

public class DividerDecorations {
    /**
     * 默认的分隔线
     */
    public static void addDefaultDivider(Context context, RecyclerView rv) {
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        // addItemDecoration appends to the decorations the RecyclerView already has. Calling any
        // of these methods twice on the same list draws two stacked dividers.
        rv.addItemDecoration(itemDecoration);
    }

    /**
     * 自定义的默认divider
     */
    public static void addCustomDivider(Context context, RecyclerView rv) {
        // This differs from addDefaultDivider only in the decoration class. The drawable and
        // orientation are the same.
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        rv.addItemDecoration(itemDecoration);
    }

    /**
     * 使用指定drawable的divider
     */
    public static void addCustomDividerWithDrawable(Context context, RecyclerView rv, Drawable drawable) {
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        // The caller supplies the drawable and may pass any Drawable; nothing here substitutes the
        // default resource.
        itemDecoration.setDrawable(drawable);
        rv.addItemDecoration(itemDecoration);
    }

    /**
     * 根据条件在底部添加divider
     */
    public static void addConditionalDivider(Context context, RecyclerView rv, boolean isAddedBottom) {
        // true selects BottomDividerItemDecoration. false adds exactly what addCustomDivider adds.
        if (isAddedBottom) {
            BottomDividerItemDecoration itemDecoration = new BottomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
            rv.addItemDecoration(itemDecoration);
        } else {
            CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
            rv.addItemDecoration(itemDecoration);
        }
    }

    /**
     * 分组的分隔线
     */
    public static void addSpecialDivider(Context context, RecyclerView rv, boolean isWorld, List<SuspensionEntity> mDatas) {
        // The group list mDatas is passed to SpecialDividerItemDecoration only in this branch.
        // When isWorld is false the list is ignored and the result matches addCustomDivider.
        if (isWorld) {
            // mDatas is passed as the same list object, so later changes the caller makes to it
            // are seen by the decoration.
            SpecialDividerItemDecoration itemDecoration = new SpecialDividerItemDecoration(context, LinearLayoutManager.VERTICAL,mDatas);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
            rv.addItemDecoration(itemDecoration);
        } else {
            CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
            rv.addItemDecoration(itemDecoration);
        }
    }

}
