/*
 * Pairs a view that shows a CommentOrZanWrapper or an error message with a presenter that loads,
 * removes and publishes entries.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper;

public class BeatsContract {

    public interface IView extends MvpView {
        void showComments(CommentOrZanWrapper commentOrZanWrapper);

        void showError(String errorMessage);

    }

    public interface IPresenter extends MvpPresenter<IView> {
        /**
         * Paged by an int lastId rather than by a page number.
         */
        void loadBeats(int lastId);

        void removeComment(String beatId, String replyId);

        /**
         * Text and media are all passed as strings.
         */
        void publishBeat(String text, String uploadPictures, String audio, String video);
    }
}
