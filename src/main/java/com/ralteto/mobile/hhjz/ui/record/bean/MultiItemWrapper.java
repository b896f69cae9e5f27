/*
 * Serializable batch of MultiItem entries with the loaded time window and the requested start and
 * end times.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.bean.MultiItem;

import java.io.Serializable;
import java.util.List;

public class MultiItemWrapper implements Serializable {

    public List<MultiItem> multiItems;
    public long minTime;//目前加载的最小的时间
    public long maxTime;//目前加载的最大的时间
    public long startTime;//开始时间
    public long endTime;//结束时间

}
