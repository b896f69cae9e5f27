/*
 * Declares the home screen's MVP pair. The view shows a toast built from a MiniProgramBean. The
 * presenter loads mini-program and chapter data, reports statistics, saves a share id and submits
 * an int code.
 */
package com.ralteto.mobile.hhjz.ui.home.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.home.model.MiniProgramBean;

public class HomeContract {

    public interface IView extends MvpView<IPresenter> {
        void showToast(MiniProgramBean miniProgramBean);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void loadMiniProgram();

        void reportStatistics();

        void loadTheaterChapters();

        void saveSharedValue(String shareId);

        void submitCode(int appSay);
    }

}
