package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * An emoticon category was selected (sticky until the list shows it).
 */
public class CategorySelectEvent {
    private final int categoryId;

    public CategorySelectEvent(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
