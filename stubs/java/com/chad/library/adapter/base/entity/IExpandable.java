// Stand-in for BaseRecyclerViewAdapterHelper 2.9's IExpandable: a row whose sub rows the adapter shows or hides.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
