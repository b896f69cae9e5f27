/*
 * Links the content upload flow to rule submission: once the presenter has uploaded a content's
 * files, onContentReady runs a ContentSubmitTask through RxSchedulers, which stores the content on
 * the held rule and submits that rule through the presenter.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

import io.reactivex.Observable;

class ContentSubmitCallback implements TrainNewPresenter.ContentCallback {
    final TrainNewPresenter presenter;
    final TrainRule rule;

    ContentSubmitCallback(TrainNewPresenter presenter, TrainRule rule) {
        this.presenter = presenter;
        this.rule = rule;
    }

    @Override
    public void onContentReady(TrainRule.TrainContent content) {
        Observable.create(new ContentSubmitTask(this, content))
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }
}
