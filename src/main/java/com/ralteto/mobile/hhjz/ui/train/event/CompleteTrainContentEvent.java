package com.ralteto.mobile.hhjz.ui.train.event;

import com.ralteto.mobile.hhjz.ui.train.bean.TrainContentWrapper;

/**
 * Posted by TrainContentActivity when the user finishes editing the replies of a rule.
 */
public class CompleteTrainContentEvent {

    private final TrainContentWrapper wrapper;

    public CompleteTrainContentEvent(TrainContentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public TrainContentWrapper getWrapper() {
        return wrapper;
    }
}
