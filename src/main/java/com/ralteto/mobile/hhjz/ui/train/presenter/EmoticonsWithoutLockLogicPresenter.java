/*
 * Loads grouped emoticons for one category from the local emoticon repository and hands the groups
 * to the attached view. The repository call runs inside Observable.create, so it executes only on
 * subscription, on the thread that applySchedulers assigns.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.train.contract.EmoticonsWithoutLockLogicContract;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsWithoutLockLogicPresenter extends MvpBasePresenter<EmoticonsWithoutLockLogicContract.View2> implements EmoticonsWithoutLockLogicContract.IPresenter{

    @Override
    public void loadCategory(int category) {
        addDisposable(Observable.create((ObservableOnSubscribe<List<List<Emoticons>>>)
                                        emitter->{
                                            List<List<Emoticons>> list = HelperRegistry.getEmoticonRepository().getEmoticonsByCategory(category, 10);
                                            // A null result from the repository becomes an empty
                                            // list, so showEmoticonGroups always gets a non-null
                                            // list.
                                            emitter.onNext(list==null?new ArrayList<List<Emoticons>>():list);
                                            emitter.onComplete();
                                        })
                        .doOnSubscribe(this::addDisposable)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(list -> showEmoticons(list))
        );
    }

    private void showEmoticons(List<List<Emoticons>> list) throws Exception {
        if(isViewAttached()){
            getView().showEmoticonGroups(list);
        }
    }
}
