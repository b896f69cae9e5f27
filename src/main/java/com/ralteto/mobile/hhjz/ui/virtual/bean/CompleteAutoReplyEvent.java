package com.ralteto.mobile.hhjz.ui.virtual.bean;

import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;

/**
 * Posted by the reply editor when a reply's contents are done.
 */
public class CompleteAutoReplyEvent {
    private final TrainContentWrapper trainContentWrapper;

    public CompleteAutoReplyEvent(TrainContentWrapper trainContentWrapper) {
        this.trainContentWrapper = trainContentWrapper;
    }

    public TrainContentWrapper getTrainContentWrapper() {
        return trainContentWrapper;
    }
}
