/*
 * Request parameters for a paged pull: a page cursor, a sqltag string and a values object. Both
 * IValue forms expose a last binlog id. NormalValue always reports -1, and SyncValue reports its
 * own field, which also starts at -1 until set. NextPage here likewise defaults its cursor to -1,
 * unlike PullResultWrapper.NextPage, which defaults to 0.
 */
package com.ralteto.mobile.hhjz.bean;

public class PullParam {
    public NextPage page;
    public String sqltag;
    public IValue values;

    public interface IValue {
        long getLastBinLogId();
    }

    public static class NormalValue implements IValue {
        public String userId;

        @Override
        public long getLastBinLogId() {
            return -1;
        }
    }

    public static class SyncValue implements IValue {
        public String userId;
        public long last_binlog_id = -1;

        @Override
        public long getLastBinLogId() {
            return last_binlog_id;
        }
    }

    public static class NextPage {
        public long last_binlog_id = -1;
        public boolean over;
        public String direction;

        @Override
        public String toString() {
            return "NextPage{" +
                    "last_binlog_id=" + last_binlog_id +
                    ", over=" + over +
                    ", direction='" + direction + '\'' +
                    '}';
        }
    }
}
