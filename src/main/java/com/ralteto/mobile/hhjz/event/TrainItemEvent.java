/*
 * No constructor, so item starts null and index 0 until set.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper;

public class TrainItemEvent {

    public TrainListWrapper.TrainListItem item;

    public int index;
}
