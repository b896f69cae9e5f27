/*
 * Pairs a view of background, upload, bind and empty-state callbacks with a presenter that lists
 * backgrounds, applies one to a UStar, loads one from a file path and updates a TheaterEntity
 * background.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.ChatBg;

import java.util.List;

public class ChatBgContract {

    public interface IView extends MvpView {
        void hideLoading();

        void showToast(String msg);

        /**
         * Carries an int bizCode with the message, so the view can tell failure kinds apart.
         */
        void showBgError(int bizCode, String msg);

        void showBgChanged(String msg, String backgroudUrl);

        void showUploadedUrl(String imageUrl);

        /**
         * Receives both the UStar and the DataResult of the bind.
         */
        void showBindResult(UStar uStar, DataResult dataResult);

        void showBackgrounds(List<ChatBg> Chatbgs);
        void showEmptyView();

    }

    public interface IPresenter extends MvpPresenter<IView> {
        void setBackground(UStar uStar);

        void loadBackgrounds();

        /**
         * Takes a file path string, while showUploadedUrl hands back an image URL.
         */
        void loadBackground(String imageFilePath);

        void updateTheaterBg(String backgroundUrl, TheaterEntity theaterEntity);
    }
}
