/*
 * Pairs a presenter that loads emoticons by theater id and page with a view that shows them as a
 * list of lists.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;

import java.util.List;

public class EmoticonsInputContract {

    public interface EmoticonsInputView extends MvpView<IPresenter> {
        void showEmoticons(List<List<Emoticons>> pages);
    }

    public interface IPresenter extends MvpPresenter<EmoticonsInputView> {
        void loadEmoticonPage(int theaterId, int page);
    }


}
