package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * An interaction was pushed to the server; target is what was pushed.
 */
public class InteractionPushedEvent {
    private final boolean success;
    private final Object target;
    private final Object result;

    public InteractionPushedEvent(boolean success, Object target, Object result) {
        this.success = success;
        this.target = target;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getTarget() {
        return target;
    }

    public Object getResult() {
        return result;
    }
}
