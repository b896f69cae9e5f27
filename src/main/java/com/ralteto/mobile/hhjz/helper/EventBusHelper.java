/*
 * Static wrappers over the default greenrobot EventBus for posting, sticky events and subscriber
 * registration. register and registerIfNotRegistered both check isRegistered first, so a
 * subscriber that calls them again is not registered twice. The short names post, postSticky and
 * register only forward to the longer ones.
 */
package com.ralteto.mobile.hhjz.helper;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void init() {

    }

    public static boolean isRegistered(Object object) {
        return EventBus.getDefault().isRegistered(object);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postStickyEvent(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** the name many screens post under: the same as postEvent */
    public static void post(Object event) {
        postEvent(event);
    }

    /** the same as postStickyEvent */
    public static void postSticky(Object event) {
        postStickyEvent(event);
    }

    /** the same as registerIfNotRegistered */
    public static void register(Object subscriber) {
        registerIfNotRegistered(subscriber);
    }

    /**
     * The isRegistered check matters because the bus's own register rejects a subscriber that is
     * already registered, so a screen can call this on every start without tracking its own state.
     */
    public static void registerIfNotRegistered(Object subscriber) {
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Drops the stored sticky events of every type, so subscribers that register later get none of
     * them.
     */
    public static void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().removeStickyEvent(eventType);
    }

    /**
     * Returns true only when this exact event was the one held as sticky for its class.
     */
    public static boolean removeStickyEvent(Object event) {
        return EventBus.getDefault().removeStickyEvent(event);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }
}
