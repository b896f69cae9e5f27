/*
 * Holds one TrainRule.TrainContent in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

public class TrainContentHolder {

    public TrainRule.TrainContent content;

    public TrainContentHolder(TrainRule.TrainContent content) {
        this.content = content;
    }
}
