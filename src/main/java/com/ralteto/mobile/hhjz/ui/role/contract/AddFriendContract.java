/*
 * Pairs an MVP presenter with its view: the presenter, bound to AddFriendView through
 * MvpPresenter, loads friends for a user id and takes a searching flag, while the view receives
 * friend lists, recommended themes and a friend count.
 */
package com.ralteto.mobile.hhjz.ui.role.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.role.bean.IFriend;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendFriendWrapper;

import java.util.List;

public class AddFriendContract {
    public interface IPresenter extends MvpPresenter<AddFriendView>{
        void loadFriends(int userId);
        void setSearching(boolean isSearching);
    }

    public interface AddFriendView extends MvpView{
        public void showFriends(List<IFriend> friends);
        public void showRecommendThemes(List<RecommendFriendWrapper.RecommendTheme> themes);

        void showFriendCount(int count);
    }
}
