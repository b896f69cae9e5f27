/*
 * Runs as the body of the Observable that ContentSubmitCallback creates: it wraps the single ready
 * content in a one-element list, writes that list's JSON into the callback's rule as
 * contents_list, then calls submitRule with the content's image addition.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRule;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

class ContentSubmitTask implements ObservableOnSubscribe<Boolean> {
    final ContentSubmitCallback callback;
    final TrainRule.TrainContent content;

    ContentSubmitTask(ContentSubmitCallback callback, TrainRule.TrainContent content) {
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        List<TrainRule.TrainContent> contents = new ArrayList<>();
        contents.add(content);
        // contents_list has to be set before submitRule runs, because submitRule copies it into
        // the request map.
        callback.rule.contents_list = JsonUtils.toJson(contents);
        callback.presenter.submitRule(callback.rule, content.getImageAddition());
        emitter.onNext(true);
    }
}
