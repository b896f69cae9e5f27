package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The record type chosen in the chat panel changed.
 */
public class RecordTypeModifyEvent {
    private final String typeName;

    public RecordTypeModifyEvent(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
