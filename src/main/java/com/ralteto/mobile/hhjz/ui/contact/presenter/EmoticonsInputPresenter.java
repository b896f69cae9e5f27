package com.ralteto.mobile.hhjz.ui.contact.presenter;

import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.contract.EmoticonsInputContract;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads one emoticon category's pages for its panel page, ten emoticons a page as the panel does.
 */
public class EmoticonsInputPresenter extends MvpBasePresenter<EmoticonsInputContract.EmoticonsInputView>
        implements EmoticonsInputContract.IPresenter {

    /** The panel passes the category id and the star's intimacy; every emoticon is listed, locked ones too. */
    @Override
    public void loadEmoticonPage(int categoryId, int intimacy) {
        addDisposable(Observable.fromCallable(() -> HelperRegistry.getEmoticonRepository().getEmoticonsByCategory(categoryId, 10))
                .compose(RxSchedulers.<List<List<Emoticons>>>ioToMain())
                .subscribe(pages -> {
                    if (isViewAttached()) {
                        getView().showEmoticons(pages);
                    }
                }, Throwable::printStackTrace));
    }
}
