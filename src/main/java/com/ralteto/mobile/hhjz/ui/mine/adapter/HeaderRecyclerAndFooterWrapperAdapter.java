/*
 * Wraps another adapter and puts header rows in front of its rows. Headers live in two parallel
 * lists, with layout and data at the same index. Header positions get view type 100000 plus their
 * index, and every later position goes to the inner adapter shifted down by the header count.
 * Changing headers does not notify, so callers must refresh the list themselves.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header rows, each a layout with its data, above the rows of an inner adapter. Subclasses
 * bind the headers; the inner adapter binds the rest at its own positions.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner view types from this value up to this value plus the header count would be inflated as
     * headers, so the inner adapter must stay outside that range.
     */
    private static final int HEADER_TYPE_BASE = 100000;

    private final RecyclerView.Adapter inner;
    /**
     * Each entry is a one-element array holding a layout id, and its index matches headerData.
     */
    private final List<int[]> headerLayouts = new ArrayList<>();
    private final List<Object> headerData = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    /**
     * Sets the header at index position, replacing one already there.
     */
    public void setHeaderView(int position, int layoutId, Object data) {
        // A position past the end is appended, not placed: with one header, setHeaderView(5, ...)
        // lands at index 1.
        if (position < headerLayouts.size()) {
            headerLayouts.set(position, new int[]{layoutId});
            headerData.set(position, data);
        } else {
            headerLayouts.add(new int[]{layoutId});
            headerData.add(data);
        }
    }

    public int getHeaderViewCount() {
        return headerLayouts.size();
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int position, int layoutId, Object data);

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderViewCount()) {
            return HEADER_TYPE_BASE + position;
        }
        // Two headers shift inner positions by two, so row 5 is inner row 3.
        return inner.getItemViewType(position - getHeaderViewCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int index = viewType - HEADER_TYPE_BASE;
        if (index >= 0 && index < getHeaderViewCount()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(headerLayouts.get(index)[0], parent, false);
            return new ViewHolder(parent.getContext(), view);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderViewCount()) {
            // Header positions always got the ViewHolder built in onCreateViewHolder, so this cast
            // holds for them.
            onBindHeaderHolder((ViewHolder) holder, position, headerLayouts.get(position)[0], headerData.get(position));
        } else {
            inner.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + inner.getItemCount();
    }
}
