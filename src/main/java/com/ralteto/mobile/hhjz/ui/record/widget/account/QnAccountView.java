/*
 * Two-column grid of accounts with one selected item, styled from XML attributes. Construction
 * inflates the layout, reads colors, drawables and an optional fixed height, then builds the
 * RecyclerView and adapter around the accounts list this view owns. setNewData refills that same
 * list, and item clicks move the adapter's selection before the optional listener hears of them.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.record.adapter.AccountAdapter;
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户界面
 */
public class QnAccountView extends LinearLayout {
    private Context context;
    /**
     * The adapter is built on this exact list, so it must be refilled in place rather than
     * replaced.
     */
    private List<Account> accounts = new ArrayList<>();
    private AccountAdapter adapter;

    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private int selectedColor;
    private int normalColor;
    private int textColor;
    private int balanceColor;
    private int backgroundColor;

    private OnAccountItemClickListener itemClickListener;

    // 固定的高度
    private int fixedHeight = -1;

    public QnAccountView(Context context) {
        this(context, null);
    }

    public QnAccountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnAccountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    private void setupRecyclerView() {
        // A height of -1 means none was given in XML; otherwise the view's layout params are
        // replaced with full width and that fixed pixel height.
        if (fixedHeight != -1) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixedHeight));
        }
        RecyclerView recyclerView = findViewById(R.id.account_list);
        recyclerView.setBackgroundColor(backgroundColor);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        int horizontalSpace = DensityUtils.dpToPx(context, 15.0F);
        int verticalSpace = DensityUtils.dpToPx(context, 15.0F);
        // Items are spaced 15 dp both ways with a transparent divider color.
        recyclerView.addItemDecoration(new SpacesItemDecoration(horizontalSpace, verticalSpace, getResources().getColor(android.R.color.transparent)));
        adapter = new AccountAdapter(accounts);
        // Colors must already be read here, which readAttributes ensures by calling this method
        // last.
        adapter.setColors(textColor, balanceColor, selectedColor, normalColor, selectedDrawable, normalDrawable);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's selection is set before the outside listener runs, so the listener
                // sees the new selection.
                QnAccountView.this.adapter.setSelectedPosition(position);
                if (itemClickListener != null) {
                    itemClickListener.onAccountItemClick(adapter, view, position);
                }
            }
        });
    }

    private void readAttributes(AttributeSet attributeSet) {

        // The layout is inflated before attributes are read because setupRecyclerView, called at
        // the end, looks up the list inside it.
        View.inflate(context, R.layout.widget_qn_account, this);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.QnAccountView);
        textColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.white));
        balanceColor = typedArray.getColor(7, ContextCompat.getColor(context, R.color.account_balance));
        backgroundColor = typedArray.getColor(5, ContextCompat.getColor(context, R.color.dialog_record_bg));
        selectedDrawable = typedArray.getDrawable(2);
        normalDrawable = typedArray.getDrawable(3);
        selectedColor = typedArray.getColor(1, Color.parseColor("#4d5780"));
        normalColor = typedArray.getColor(0, Color.parseColor("#3c4361"));
        // getDimension returns pixels, truncated here; the -1 default keeps the no-fixed-height
        // sentinel when the attribute is absent.
        fixedHeight = (int) typedArray.getDimension(6, -1.0F);
        typedArray.recycle();

        setupRecyclerView();
    }

    public void setNewData(List<Account> accounts) {
        // Null or empty input is ignored, leaving the previous accounts on screen.
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        this.accounts.clear();
        this.accounts.addAll(accounts);
        adapter.notifyDataSetChanged();
    }

    public void setOnAccountItemClickListener(OnAccountItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPos(int pos) {
        // Every constructor chains to the one that runs setup, so the adapter exists once
        // construction finishes.
        if (adapter != null) {
            adapter.setSelectedPosition(pos);
        }
    }

    public interface OnAccountItemClickListener {
        void onAccountItemClick(BaseQuickAdapter adapter, View view, int pos);
    }
}
