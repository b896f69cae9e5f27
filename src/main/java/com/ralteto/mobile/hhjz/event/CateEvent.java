/*
 * Carries one TrainDaoDaoWrapper.CateEntity in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;

/**
 * 目录事件
 *
 */
public class CateEvent {
    
    public TrainDaoDaoWrapper.CateEntity cate;

    public CateEvent(TrainDaoDaoWrapper.CateEntity cate) {
        this.cate = cate;
    }

}
