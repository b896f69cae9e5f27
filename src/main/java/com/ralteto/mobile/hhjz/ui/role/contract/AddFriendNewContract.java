/*
 * Pairs an MVP presenter with its view: the presenter loads characters for a user id, and the view
 * is handed the resulting list of CharacterWrapper items.
 */
package com.ralteto.mobile.hhjz.ui.role.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.role.bean.CharacterWrapper;

import java.util.List;

public class AddFriendNewContract {
    public interface IPresenter extends MvpPresenter<AddFriendNewView>{
        void loadCharacters(int userId);
    }

    public interface AddFriendNewView extends MvpView{
        public void showCharacters(List<CharacterWrapper> characters);
    }
}
