/*
 * Base RecyclerView adapter that keeps one list of items and one row layout, and leaves filling
 * each row to a subclass's convert method. Rows are created through ViewHolder.obtain with the
 * stored layoutId. On each bind the position is recorded, click and long-click handlers are
 * attached, and then convert runs. One shared item listener, plus the first parent ViewGroup seen,
 * is passed to every callback. addData, replaceData and remove change the list and refresh every
 * row.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.ui.mine.listener.OnItemEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected ViewGroup parent;
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is never reached with a null
     * list.
     */
    protected List<T> data;
    protected int layoutId;
    private OnItemEventListener itemListener;

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(ViewHolder holder, T t);

    /**
     * Copies the incoming items into a new list first. When no list exists yet, that copy becomes
     * the data, so the caller's list is not adopted. A null argument does nothing and triggers no
     * refresh.
     */
    public void addData(List<T> data) {
        if (data != null) {
            List<T> list = new ArrayList<>();
            list.addAll(data);
            if (this.data != null) {
                this.data.addAll(list);
            } else {
                this.data = list;
            }
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // With three items, positions 0 to 2 return items, while 3, -1 or a null list return null.
        if (position > -1 && data != null && data.size() > position) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    public OnItemEventListener getItemListener() {
        return itemListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position and listeners are set before convert, so any listener convert attaches to the
        // row's root view replaces these.
        viewHolder.setPosition(i);
        setItemListeners(i, viewHolder);
        convert(viewHolder, data.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.obtain(context, null, parent, layoutId, -1);
        // Only the first parent is kept; it is the ViewGroup later handed to item listener
        // callbacks.
        if (this.parent == null) {
            this.parent = parent;
        }
        return viewHolder;
    }

    /**
     * 刷新数据源
     *
     * @param data 数据源
     */
    public void replaceData(List<T> data) {
        // An existing list is cleared and refilled in place. Copying first keeps the items when
        // the argument is that same list, which clear would otherwise empty. With no list yet, the
        // argument is adopted as is, even null.
        if (this.data != null) {
            if (data != null) {
                List<T> list = new ArrayList<>();
                list.addAll(data);
                this.data.clear();
                this.data.addAll(list);
            } else {
                this.data.clear();
            }
        } else {
            this.data = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Subclasses can return false for a view type to leave its rows without click or long-click
     * handlers.
     */
    protected boolean isItemClickable(int viewType) {
        return true;
    }

    protected void setItemListeners(final int position, final ViewHolder holder) {
        if (!isItemClickable(getItemViewType(position))) {
            return;
        }
        // The click handler uses the position captured at bind time.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(parent, v, data.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    // Long click reads the holder's current adapter position instead, and reports
                    // the event unhandled when the holder is unbound.
                    int position = getViewHolderPosition(holder);
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    return itemListener.onItemLongClick(parent, v, data.get(position), position);
                }
                return false;
            }
        });
    }

    @Deprecated
    protected void setItemListenersDeprecated(final ViewGroup parent, final ViewHolder holder, int viewType) {
        if (!isItemClickable(viewType)) {
            return;
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    int position = getViewHolderPosition(holder);
                    itemListener.onItemClick(parent, v, data.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    int position = getViewHolderPosition(holder);
                    return itemListener.onItemLongClick(parent, v, data.get(position), position);
                }
                return false;
            }
        });
    }

    /**
     * Returns the adapter for chaining. Handlers read the field on every event, so the listener
     * may be set after binding.
     */
    public CommonAdapter setItemListener(OnItemEventListener listener) {
        this.itemListener = listener;
        return this;
    }

    public void remove(int position){
        // Out-of-range positions are ignored.
        if (data != null && data.size() > position && position > -1){
            data.remove(position);
            notifyDataSetChanged();
        }
    }
}
