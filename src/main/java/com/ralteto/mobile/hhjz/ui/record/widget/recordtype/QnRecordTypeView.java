/*
 * Shows a horizontal strip of category tabs above a ViewPager that has one page per category, and
 * keeps the two in step. Tapping a tab turns the pager to the same position, and swiping the pager
 * highlights and scrolls to the matching tab. Category i, page i and secondColumns entry i are
 * matched only by position, so setCategories and setSecondColumns must be given lists in the same
 * order. The pager gets pages only after setSecondRecordTypeAdapter supplies a FragmentManager.
 * Clicks inside a page arrive as SecondColumnEvent while the view is attached and are passed on to
 * the listener.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.recordtype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.event.SecondColumnEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.ui.record.adapter.CategoryAdapter;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordTypeFragAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordTypeFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QnRecordTypeView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    private ViewPager viewPager;
    private OnSecondColumnClickListener listener;
    /**
     * Page fragments built from secondColumns. This list object is only cleared and refilled,
     * never replaced, so the one handed to RecordTypeFragAdapter is the one that gets rebuilt.
     */
    private List<RecordTypeFragment> fragments = new ArrayList<>();
    private RecordTypeFragAdapter fragAdapter;
    /**
     * Backing list of the tab adapter; setCategories copies into it in place for the same reason.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * One entry per category, each a nested list that is passed whole to that category's page
     * fragment; setSecondColumns replaces it wholesale.
     */
    private List<List<List<ISecondColumn>>> secondColumns = new ArrayList<>();
    public QnRecordTypeView(Context context) {
        this(context, null);
    }


    public QnRecordTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnRecordTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Linear search for the tab position of a category id. The value -10 means not found, and both
     * update methods test for that exact value. A duplicate id resolves to its first match.
     */
    private int findCategoryIndex(int categoryId) {
        if (categories == null) {
            return -10;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categoryId == categories.get(i).cate_id)
                return i;
        }
        return -10;
    }

    private void initLayout(Context context) {
        this.context = context;
        // Inflated with no parent, so layout attributes on the inflated root are dropped; addView
        // then attaches it with this layout's default params.
        View view = View.inflate(context, R.layout.widget_qn_record_type, null);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.first_type_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the categories list itself, so setCategories only has to refill it
        // and notify.
        categoryAdapter = new CategoryAdapter(categories);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // viewPager is assigned further down in this method; the listener reads the field
                // at click time, after binding has finished.
                categoryAdapter.setSelectedPos(position);
                viewPager.setCurrentItem(position);
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.frag_viewpager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for setCurrentItem calls alike, so the tab highlight follows
                // the pager whichever way the page changes.
                categoryAdapter.setSelectedPos(position);
                recyclerView.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public interface OnSecondColumnClickListener {
        void onSecondColumnClick(ISecondColumn column);
    }

    /**
     * Replaces the pages of one category and ignores an unknown id. The category must already have
     * an entry at its position in secondColumns, because set replaces and does not append. All
     * fragments are then rebuilt, not just the changed one.
     */
    public void updateSecondColumns(int categoryId, List<List<ISecondColumn>> photos) {
        int index = findCategoryIndex(categoryId);
        if (index == -10) {
            return;
        }
        secondColumns.set(index, photos);
        setSecondColumns(secondColumns);
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<List<List<ISecondColumn>>> getSecondColumns() {
        return secondColumns;
    }

    /**
     * 替换二级列表元素
     */
    public void replaceSecondColumns(int categoryId, List<List<ISecondColumn>> theList) {
        // Same steps as updateSecondColumns: the entry at the category's position is swapped, then
        // every page fragment is rebuilt.
        int index = findCategoryIndex(categoryId);
        if (index == -10) {
            return;
        }
        secondColumns.set(index, theList);
        setSecondColumns(secondColumns);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events are received only while
        // the view is attached.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread. The event is dropped silently if no listener is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTypeClickEvent(SecondColumnEvent event) {
        LogUtils.logDebug("QnRecordTypeView", "onRecordTypeClickEvent");
        if (listener != null) {
            listener.onSecondColumnClick(event.column);
        }
    }

    /**
     * Copies the given items into the adapter's own list; a null argument throws at addAll.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        categoryAdapter.notifyDataSetChanged();
    }

    public void setOnAccountItemClickListener(OnSecondColumnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object as its own state, so later update calls change that same
     * list. One fragment is created per entry. If the adapter is not set yet, the filled list is
     * picked up when setSecondRecordTypeAdapter runs.
     */
    public void setSecondColumns(List<List<List<ISecondColumn>>> secondColumns) {
        this.secondColumns = secondColumns;
        fragments.clear();
        for (int i = 0; i < secondColumns.size(); i++) {
            RecordTypeFragment fragment = RecordTypeFragment.newInstance(secondColumns.get(i));
            fragments.add(fragment);

        }
        if (fragAdapter != null) {
            fragAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Until this is called the pager has no adapter and shows no pages.
     */
    public void setSecondRecordTypeAdapter(FragmentManager fragmentManager) {
        fragAdapter = new RecordTypeFragAdapter(fragmentManager, fragments);
        viewPager.setAdapter(fragAdapter);
    }

    /**
     * Only moves the tab highlight; the pager page stays where it is.
     */
    public void setSelectCategory(int pos) {
        categoryAdapter.setSelectedPos(pos);
    }

    public void setSelectRecordType(int pos) {
        // Jumps without animation. If the page actually changes, the page listener above also
        // moves the tab highlight.
        viewPager.setCurrentItem(pos, false);
    }
}
