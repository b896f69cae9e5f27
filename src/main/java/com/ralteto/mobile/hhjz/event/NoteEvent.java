/*
 * Carries one String note, stored by the constructor in a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class NoteEvent {

    public String note;

    public NoteEvent(String note) {
        this.note = note;
    }

}
