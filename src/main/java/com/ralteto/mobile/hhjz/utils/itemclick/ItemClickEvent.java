package com.ralteto.mobile.hhjz.utils.itemclick;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

/**
 * One item click: the adapter view, the clicked child view, its position and row id. Subclasses
 * supply every value.
 */
public abstract class ItemClickEvent {


    /**
     * The adapter view where the click happened.
     */
    public abstract @NonNull
    AdapterView<?> getAdapterView();

    /**
     * @return The view that was clicked within the adapter view.
     */
    public abstract @NonNull
    View getView();


    /**
     * @return The position of the view clicked.
     */
    public abstract int getPosition();

    /**
     * @return The row id of the item clicked.
     */
    public abstract long getId();
}
