/*
 * Wraps a single Interaction in a public field that the constructor assigns.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Interaction;

public class InteractionEvent {

    public Interaction interaction;

    public InteractionEvent(Interaction interaction) {
        this.interaction = interaction;
    }

}
