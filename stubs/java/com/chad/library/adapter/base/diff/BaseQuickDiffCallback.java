// Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseQuickDiffCallback: DiffUtil over an old and a new item list.
package com.chad.library.adapter.base.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickDiffCallback<T> extends DiffUtil.Callback {
    private final List<T> newList;

    public BaseQuickDiffCallback(List<T> newList) {
        this.newList = newList == null ? new ArrayList<>() : newList;
    }

    public List<T> getNewList() {
        return newList;
    }

    /** The list shown before; subclasses hand it in. */
    public List<T> getOldList() {
        // Always an empty list in this stub, so the old size is 0 and DiffUtil sees only inserts;
        // the library returns the adapter's previous data.
        return new ArrayList<>();
    }

    @Override
    public int getOldListSize() {
        return getOldList().size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(getOldList().get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(getOldList().get(oldItemPosition), newList.get(newItemPosition));
    }

    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected abstract boolean areContentsTheSame(T oldItem, T newItem);
}
