/*
 * Holds a single Interaction in a public field that is set by the constructor and can be
 * reassigned later.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.Interaction;

public class InteractionHolder {
    public Interaction interaction;
    public InteractionHolder(Interaction interaction) {
        this.interaction = interaction;
    }
}
