/*
 * Pairs a presenter that loads hot characters and categories and runs tag, character and star
 * searches with a view that shows each result set, stored tags, errors and toast text.
 */
package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTagWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.CharacterCategoryWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.HotCharactersWrapper;

import java.util.List;

public class SelectSignatureStarContract {
    public interface IPresenter extends MvpPresenter<View2> {
        void loadCharacters();

        void loadCategories();

        void searchTag(String text);

        /**
         * Along with the text, it takes an int emotType that narrows the character search.
         */
        void searchCharacter(String text, int emotType);

        /**
         * Takes a query and an int total.
         */
        void searchStar(String query, int total);
    }

    public interface View2 extends MvpView {
        void showCategories(List<CharacterCategoryWrapper> emotionCategoryBeanList);

        /**
         * Delivers one character with its index, so the view can place it among those already
         * shown.
         */
        void showCharacter(HotCharactersWrapper.Character character, int index);

        void showSearchResult(SearchWrapper hitsBeans);

        void showStars(List<UStar> stars);

        void showTagResult(SearchTagWrapper hitsBeans);

        void showTags(List<String> userTags);

        void showError(String err);

        void showToast(String str);

    }
}
