/*
 * Summarises a table's rows by their count and by the earliest and latest create time.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class TableData {
    public long minCreateTime;
    public long maxCreateTime;
    public long count;

    /**
     * Leaves maxCreateTime at 0; only the three-argument constructor fills both ends of the range.
     */
    public TableData(long minCreateTime, long count) {
        this.minCreateTime = minCreateTime;
        this.count = count;
    }

    /**
     * 是否有数据
     * @return
     */
    public boolean hasData(){
        // False for a count of zero or any negative count.
        return count > 0;
    }

    @Override
    public String toString() {
        return "TableData{" +
                "minCreateTime=" + minCreateTime +
                ", maxCreateTime=" + maxCreateTime +
                ", count=" + count +
                '}';
    }

    public TableData(long minCreateTime, long maxCreateTime, long count) {
        this.minCreateTime = minCreateTime;
        this.maxCreateTime = maxCreateTime;
        this.count = count;
    }
}
