/*
 * Pairs an MVP presenter with its view for finding characters. The presenter takes paged text
 * searches, a name search switched by a flag, loadMore, and hot-list and category requests. The
 * view receives hot characters, search history keywords, categories, UStar results or an error
 * message.
 */
package com.ralteto.mobile.hhjz.ui.role.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;

import java.util.List;

public class SearchStarContract {
    public interface IPresenter extends MvpPresenter<SearchStarView>{
        void loadMore();
        void searchStars(String content,int pagenum);
        void searchByName(boolean bSearch,String content);
        void loadHotStars();
        void loadCategory(String catid);
        void loadByCategory(int userId,String catid);
    }

    public interface SearchStarView extends MvpView{
        public void showHotCharacters(HotCharactersWrapper wrapper);
        /**
         * Receives one character together with its position, unlike showHotCharacters, which
         * receives the whole wrapper.
         */
        public void showCharacterItem(HotCharactersWrapper.Character character,int position);
        public void showSearchHistory(List<String> keywords);
        public void showCategories(List<CharacterCategoryWrapper> categories);
        public void showSearchResult(List<UStar> ustars);
        public void showError(String msg);
    }
}
