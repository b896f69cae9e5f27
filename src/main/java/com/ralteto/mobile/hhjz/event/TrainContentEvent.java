/*
 * Pairs a TrainRule.TrainContent with an int position, and the constructor takes the position
 * first.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

public class TrainContentEvent {

    public TrainRule.TrainContent content;

    public int position;

    public TrainContentEvent(int position, TrainRule.TrainContent content) {
        this.content = content;
        this.position = position;
    }
}
