package com.ralteto.mobile.hhjz.helper;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * Intentionally empty. Calling it has no effect.
     */
    public static void init() {

    }

    public static boolean isRegistered(Object object) {
        return EventBus.getDefault().o(object);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().q(event);
    }

    public static void postStickyEvent(Object event) {
        EventBus.getDefault().t(event);
    }

    /**
     * Checks isRegistered first, so calling this again for the same subscriber skips the second
     * registration.
     */
    public static void registerIfNotRegistered(Object subscriber) {
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().v(subscriber);
        }
    }

    public static void clearStickyEvents() {
        EventBus.getDefault().w();
    }

    public static <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().x(eventType);
    }

    public static boolean removeStickyEvent(Object event) {
        return EventBus.getDefault().y(event);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().A(object);
    }
}
