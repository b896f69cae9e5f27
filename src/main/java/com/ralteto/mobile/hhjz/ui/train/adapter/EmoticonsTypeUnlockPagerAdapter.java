/*
 * Pages a list of emoticon pages through a ViewPager. Each page is a freshly inflated view holding
 * a five-column vertical grid, driven by an EmoticonAdapter over that page's list. Clicks in any
 * grid go through onItemClick, which looks up the emoticon by position and forwards it to the
 * listener set with setOnEmoticonClickListener. The listener field is read at click time, so it
 * can be set before or after pages are created.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.contact.adapter.EmoticonsTypePagerAdapter;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmoticonsTypeUnlockPagerAdapter extends PagerAdapter {

    private List<List<Emoticons>> pages;
    private EmoticonsTypePagerAdapter.OnEmoticonSelectedListener listener;
    private Context context;

    public EmoticonsTypeUnlockPagerAdapter(Context context, List<List<Emoticons>> pagers) {
        this.pages = pagers;
        this.context = context;
    }

    /**
     * Ignores the click when no listener is set or the position lies outside the grid's current
     * data, so an out-of-range position never reaches get.
     */
    private void onItemClick(EmoticonAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (listener != null) {
            List<Emoticons> emoticonsList = adapter.getData();
            if (position >= 0 && position < emoticonsList.size()) {
                Emoticons emoticons = emoticonsList.get(position);
                listener.onEmoticonSelected(emoticons);
            }
        }
    }


    public void setOnEmoticonClickListener(EmoticonsTypePagerAdapter.OnEmoticonSelectedListener listener) {
        this.listener = listener;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages, so the pager has no page to instantiate and
        // pages.get is not reached.
        return pages == null ? 0 : pages.size();
    }

    @NotNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.first_record_type, null);
        RecyclerView rvEmoticons = view.findViewById(R.id.second_type_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvEmoticons.setLayoutManager(gridLayoutManager);
        int spacing = DensityUtils.dp2px(6.5f);
        rvEmoticons.addItemDecoration(new SpacesItemDecoration(0, spacing, context.getResources().getColor(android.R.color.transparent)));
        EmoticonAdapter emoticonAdapter = new EmoticonAdapter(pages.get(position));
        emoticonAdapter.bindToRecyclerView(rvEmoticons);
        emoticonAdapter.notifyDataSetChanged();
        emoticonAdapter.setOnItemClickListener((baseQuickAdapter, itemView, itemPosition) -> onItemClick(emoticonAdapter, baseQuickAdapter, itemView, itemPosition));
        view.setTag(position);
        container.addView(view);
        return view;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Always reporting POSITION_NONE makes the pager destroy and rebuild every page after
        // notifyDataSetChanged instead of keeping existing ones.
        return POSITION_NONE;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnItemSelectListener {
        void onItemSelect(Emoticons item);
    }

}
