/*
 * Builds one ViewPager page for each inner list of ISecondColumn. Every page is a five-column
 * vertical grid RecyclerView backed by its own RecordTypeAdapter. Taps from any page go through
 * onItemClick, which forwards only non-empty columns to the single OnColumnSelectListener. The
 * listener is read at tap time, so setListener may be called before or after pages are built. The
 * page key is the inflated view itself, which instantiateItem adds to the container and
 * destroyItem removes.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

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
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.List;

public class RecordTypePagerAdapter extends PagerAdapter {

    private List<List<ISecondColumn>> columns;
    private Context context;
    private OnColumnSelectListener listener;
    public RecordTypePagerAdapter(Context context, List<List<ISecondColumn>> columns) {
        this.columns = columns;
        this.context = context;
    }

    /**
     * The column comes from the tapped page's own adapter data, so position is local to that page.
     * Taps are dropped when no listener is set or when the column reports isEmpty.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            ISecondColumn column = (ISecondColumn) adapter.getData().get(position);
            if (!column.isEmpty()) {
                listener.onColumnSelected(column);
            }
        }
    }

    public void setListener(OnColumnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent because the view is attached by addView below and returned as
        // the page key.
        View itemView = View.inflate(context, R.layout.first_record_type,null);
        //找到控件
        RecyclerView recyclerView = itemView.findViewById(R.id.second_type_recycler);
        //设置LayoutManager
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 5);
        // Five spans per row, laid out vertically. GridLayoutManager extends LinearLayoutManager,
        // which is why that declared type and its orientation constant work here.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 24 dp is converted to pixels for the device density and passed as SpacesItemDecoration's
        // second spacing argument, drawn in a transparent color.
        int spacingInPixels = DensityUtils.dpToPx(context, 24f);
        int color= context.getResources().getColor(android.R.color.transparent);
        recyclerView.addItemDecoration(new SpacesItemDecoration( 0, spacingInPixels, color));

        // 在recyclerview中放入数据
        RecordTypeAdapter adapter=new RecordTypeAdapter(columns.get(position));
        recyclerView.setAdapter(adapter);
        // Each page's adapter gets its own listener, and each one funnels into the shared
        // onItemClick.
        adapter.setOnItemClickListener((adapter1, view, position1) -> onItemClick(adapter1, view, position1));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be destroyed and reinstantiated on notifyDataSetChanged, so changed
        // column lists show up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Matches by identity because instantiateItem returns the page view itself.
        return view == o;
    }

    public interface OnColumnSelectListener {
        void onColumnSelected(ISecondColumn secondColumn);
    }

}
