package com.ralteto.mobile.hhjz.ui.theater.contract;

import com.ralteto.mobile.hhjz.library.base.MvpBaseView;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.ui.theater.bean.SubmitWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;

/**
 * The chapter editor: each line is kept on the device as it is written, the chapter is saved to
 * the server as a draft, then submitted to the theater.
 */
public interface TheaterCreateContract {

    interface IView extends MvpBaseView<IPresenter> {
        void onChapterSaved(String chapterGuideId, boolean submit);

        void onChapterSubmitted(SubmitWrapper result);

        void onChapterFailed(String msg);
    }

    interface IPresenter extends MvpPresenter<IView> {
        /** Keeps a new line in the device's copy of the chapter (a draft until submitted). */
        void saveContent(String theaterId, String chapterGuideId, TheaterCreateContentEntity entity, int position);

        /** Saves the chapter as a draft of the theater; submit goes on to hand it in. */
        void saveChapter(String theaterGuideId, String chapterGuideId, TheaterChapter chapter, boolean submit);

        void submitChapter(String chapterGuideId);
    }
}
