/*
 * Builds decimal ID strings from the current millisecond times 1000, adding a counter when calls
 * fall within the same millisecond. The holder class creates the one shared instance on first
 * access.
 */
package com.ralteto.mobile.hhjz.library.utils;

/**
 * 生成唯一id工具类
 */

public class UniqueIdGenerator {

    private long lastTimeMillis;
    private int sequence = 1;

    private UniqueIdGenerator() {
    }

    private static class SingletonHolder {
        private static final UniqueIdGenerator instance = new UniqueIdGenerator();
    }

    public static UniqueIdGenerator getInstance() {
        return SingletonHolder.instance;
    }

    public String nextId() {
        long currentTimeMillis = System.currentTimeMillis();
        long timestamp = currentTimeMillis * 1000;

        // Within one millisecond T, the calls yield T*1000, then T*1000+1, +2 and so on; a new
        // millisecond resets the counter.
        if (currentTimeMillis == lastTimeMillis) {
            timestamp = timestamp + sequence;
            sequence++;
        } else {
            sequence = 1;
        }
        lastTimeMillis = currentTimeMillis;
        return String.valueOf(timestamp);
    }
}
