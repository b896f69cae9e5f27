/*
 * Maps the chosen option to a step action: 1 logs event 310, sets step 3 and loads it; 2 logs 311
 * and finishes editing; other values do nothing.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.widget.StatisticsHelper

class StepChangeListener(private val activity: TheaterCreateActivity) : (Int) -> Unit {
    override fun invoke(i: Int) {
        when (i) {
            1 -> {
                StatisticsHelper.trackEvent(310)
                activity.setStep(3)                                                          //相当于下一步
                activity.loadNextStep()
            }
            2 -> {
                StatisticsHelper.trackEvent(311)
                activity.finishEditing()
            }
        }
    }
}
