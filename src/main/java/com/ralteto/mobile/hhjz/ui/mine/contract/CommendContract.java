/*
 * Pairs a view that shows a CommentOrZanWrapper or an error with a presenter that posts a comment.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper;

public class CommendContract {

    public interface IView extends MvpView {
        void showComments(CommentOrZanWrapper commentOrZanWrapper);

        void showError(String errorMessage);

    }

    public interface IPresenter extends MvpPresenter<IView> {
        /**
         * The parent id and the target uid are ints, and the text is a string.
         */
        void postComment(int parentId, int toUid, String content);
    }
}
