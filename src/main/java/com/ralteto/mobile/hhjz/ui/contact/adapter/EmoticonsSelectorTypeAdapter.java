/*
 * Pages groups of emoticons in a ViewPager. Each page inflates a five-column grid whose cells come
 * from an EmoticonsSelectorPanelAdapter over that page's group. A tap in any grid goes to
 * dispatchItemClick, which reads the emoticon from the tapped grid's own data and hands it to the
 * one registered listener. Pages are rebuilt rather than kept, because getItemPosition reports
 * every page as gone.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.List;


public class EmoticonsSelectorTypeAdapter extends PagerAdapter {

    /**
     * Optional; while it is null, taps on emoticons are ignored.
     */
    private OnEmoticonSelectedListener listener;
    /**
     * One inner list per page: getCount returns its size, and instantiateItem indexes it directly
     * by page position.
     */
    private List<List<Emoticons>> emoticonGroups;
    private Context context;

    public EmoticonsSelectorTypeAdapter(Context context, List<List<Emoticons>> emoticonGroups) {
        this.emoticonGroups = emoticonGroups;
        this.context = context;
    }

    private void dispatchItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // The adapter passed in is the tapped page's own, so position indexes that page's
            // group, not the whole set.
            List<Emoticons> emoticons = adapter.getData();
            Emoticons emoticon = emoticons.get(position);
            listener.onEmoticonSelected(emoticon);
        }
    }

    public void setListener(OnEmoticonSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        // A null group list gives zero pages, so instantiateItem is never called.
        return (emoticonGroups == null ? 0 : emoticonGroups.size());
    }


    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = View.inflate(context,
                R.layout.first_record_type, null);
        RecyclerView menuRecyclerView = convertView.findViewById(R.id.second_type_recycler);
        // GridLayoutManager is a LinearLayoutManager, so it can take the vertical orientation;
        // with five spans each row holds five cells.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecyclerView.setLayoutManager(layoutManager);
        // 6.5 dp converted to pixels for the current density, used as the gap between cells with a
        // transparent fill.
        int spaceSize = DensityUtils.dpToPx(context, 6.5f);
        menuRecyclerView.addItemDecoration(new SpacesItemDecoration(0, spaceSize, context.getResources().getColor(android.R.color.transparent)));
        EmoticonsSelectorPanelAdapter adapter = new EmoticonsSelectorPanelAdapter(emoticonGroups.get(position));
        menuRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener((baseQuickAdapter, view, pos) -> dispatchItemClick(baseQuickAdapter, view, pos));
        // The inflated view is both added to the container and returned as the page key, which is
        // what isViewFromObject and destroyItem rely on.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes a notifyDataSetChanged on the pager destroy and re-inflate every
        // page, so replaced groups show up.
        return POSITION_NONE;
    }


    public interface OnEmoticonSelectedListener {
        void onEmoticonSelected(Emoticons emoticon);
    }
}
