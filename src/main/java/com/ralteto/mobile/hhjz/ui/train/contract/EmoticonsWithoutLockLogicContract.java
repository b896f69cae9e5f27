/*
 * Loads emoticon categories for a role id; the view receives them as a list of groups, each an
 * inner list of Emoticons.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;

import java.util.List;

public class EmoticonsWithoutLockLogicContract {

    public interface IPresenter extends MvpPresenter<View2> {

        void loadCategory(int role_id);
    }

    /**
     * Unlike the other views here, this View2 passes its IPresenter as MvpView's type argument.
     */
    public interface View2 extends MvpView<IPresenter> {
        void showEmoticonGroups(List<List<Emoticons>> lists);
    }

}
