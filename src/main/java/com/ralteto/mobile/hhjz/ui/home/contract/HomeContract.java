package com.ralteto.mobile.hhjz.ui.home.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.home.model.MiniProgramBean;

/**
 * Pairs the mini-program view with its presenter, each typed against the other through the MVP
 * generics.
 */
public class HomeContract {

    public interface MiniProgramView extends MvpView<IPresenter> {
        void onMiniProgramsLoaded(MiniProgramBean miniProgramBean);
    }

    public interface IPresenter extends MvpPresenter<MiniProgramView> {
        void loadMiniPrograms();

        void loadBanner();

        void onAddClicked();

        void openMiniProgram(String item);

        void selectTab(int position);
    }

}
