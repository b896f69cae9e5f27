/*
 * Feeds a list of shop app entries to a list view, one row each, with an icon loaded from the
 * resolved image URL and the entry's name. Rows are reused: each inflated row keeps a holder of
 * its two child views in its tag, so the view lookups run once per row. getCount treats a null
 * list as empty, and a null entry still gets a row with the default icon and placeholder text.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShoppingAppWrapper;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;

import java.util.List;

public class ShoppingAppAdapter extends BaseAdapter {
    private Context context;
    private List<ShoppingAppWrapper.ShopApp> apps;

    public ShoppingAppAdapter(Context context, List<ShoppingAppWrapper.ShopApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A recycled row must have come from this adapter, since its tag is cast to ViewHolder2
        // without a check.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_app, parent, false);
            holder = new ViewHolder2();
            holder.icon = convertView.findViewById(R.id.img_icon);
            holder.name = convertView.findViewById(R.id.tv_app_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        ShoppingAppWrapper.ShopApp shopApp = apps.get(position);
        // Both branches set the icon and the name, so a reused row never keeps the previous
        // entry's content.
        if (shopApp != null) {
            ImageLoaderManager.withContext(context)
                .loadUrl(ImageUrlUtils.resolveUrl(shopApp.img_3x))
                .setPlaceholderResId(R.drawable.shop_app_default)
                .setErrorResId(R.drawable.shop_app_default)
                .into(holder.icon);
            holder.name.setText(shopApp.name);
        } else {
            ImageLoaderManager.withContext(context)
                .asDrawable().setFallbackResId(R.drawable.shop_app_default).into(holder.icon);
            holder.name.setText("未知");
        }
        return convertView;
    }

    private class ViewHolder2 {
        ImageView icon;
        TextView name;
    }
}
