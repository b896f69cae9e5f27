/*
 * Shows emoticons in a ViewPager, one page per inner list, with each page a six-column grid built
 * by a QuickEmoticonAdapter. Each page is inflated fresh in instantiateItem. Its adapter takes the
 * current category as its intimacy level and sends clicks through onItemClick to the registered
 * listener. Because category is read only when a page is built, call setCategory before the pager
 * creates its pages, or call notifyDataSetChanged afterwards. getItemPosition returns
 * POSITION_NONE, so that call rebuilds every page.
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
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;

import java.util.List;

public class QuickEmoticonsPagerAdapter extends PagerAdapter{

    /**
     * Holds one inner list per page. A null value yields zero pages rather than an exception in
     * getCount.
     */
    private List<List<Emoticons>> pages;
    private Context context;
    private EmoticonClickListener clickListener;
    /**
     * Passed to each page adapter as its intimacy level. Changing it does not reach pages that
     * already exist.
     */
    private int category;

    public QuickEmoticonsPagerAdapter(Context context, List<List<Emoticons>> pages) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (pages == null) {
            return  0;
        }
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and attached to the container manually further down, so the view
        // is added exactly once.
        View view = View.inflate(context, R.layout.first_record_type, null);
        RecyclerView recyclerView = view.findViewById(R.id.second_type_recycler);
        // Six columns per row, so a page of 24 emoticons lays out as 4 rows.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 6);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        QuickEmoticonAdapter adapter = new QuickEmoticonAdapter(pages.get(position));
        recyclerView.setAdapter(adapter);
        adapter.setIntimacyLevel(category);
        adapter.notifyDataSetChanged();
        // The lambda captures this page's own adapter, so onItemClick reads the item from the page
        // that was tapped and not from another page.
        adapter.setOnItemClickListener((baseAdapter, itemView, itemPosition) -> onItemClick(adapter, baseAdapter, itemView, itemPosition));
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, which is how a new category reaches existing pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check works because instantiateItem returns the inflated view itself as the
        // key object.
        return view == object;
    }

    /**
     * itemPosition indexes the tapped page's adapter data. Nothing fires without a listener, and
     * items whose isEmpty() returns true are swallowed.
     */
    private void onItemClick(QuickEmoticonAdapter adapter, BaseQuickAdapter baseAdapter, View itemView, int itemPosition) {
        if (clickListener != null) {
            Emoticons emoticon = adapter.getData().get(itemPosition);
            if (!emoticon.isEmpty()) {
                clickListener.onEmoticonClick(emoticon);
            }
        }
    }

    public void setClickListener(EmoticonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface EmoticonClickListener {

        void onEmoticonClick(Emoticons emoticons);
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
