/*
 * Binds a list of activity entries into the rows of a classic list view. Each row shows an image
 * loaded from a resolved URL, a title and a summary. getView reuses a recycled row when one is
 * given, reading its cached child views from the row's tag. Otherwise it inflates a new row and
 * stores a holder on it. The list is held by reference, so the caller changes it and then notifies
 * the adapter.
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
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    private Context context;
    private List<AdActivityWrapper.ActivityBean> activities;

    public ActivityAdapter(Context context,List<AdActivityWrapper.ActivityBean> activities){
        this.context = context;
        this.activities = activities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and never reaches getView
        // with it.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the row's place in the list
        // rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity,parent,false);
            holder = new ActivityViewHolder();
            holder.icon = convertView.findViewById(R.id.img_icon);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.summary = convertView.findViewById(R.id.tv_summary);
            // The holder is kept as the row's tag so that the recycled-row branch below can skip
            // the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        AdActivityWrapper.ActivityBean ad = activities.get(position);
        // A null entry shows the default icon and a placeholder title. The summary is cleared in
        // that case.
        if (ad != null){
            // The same default drawable serves as placeholder and error image, so a slow or failed
            // load still shows an icon.
            ImageLoaderManager.withContext(context).loadUrl(ImageUrlUtils.resolveUrl(ad.image)).setPlaceholderResId(R.drawable.activite_default).setErrorResId(R.drawable.activite_default).into(holder.icon);
            holder.title.setText(ad.title);
            holder.summary.setText(ad.summary);
        }else {
            ImageLoaderManager.withContext(context).loadResource(R.drawable.activite_default).into(holder.icon);
            holder.title.setText("未知");
            holder.summary.setText("");
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row; one instance lives in the tag of each inflated row.
     */
    private class ActivityViewHolder{
        ImageView icon;
        TextView title,summary;
    }
}
