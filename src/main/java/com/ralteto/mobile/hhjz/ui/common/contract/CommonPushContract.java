/*
 * Groups an MVP view interface with a presenter interface typed to that view; neither declares any
 * methods.
 */
package com.ralteto.mobile.hhjz.ui.common.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class CommonPushContract {

    public interface CommonPushView extends MvpView {

    }

    public interface IPresenter extends MvpPresenter<CommonPushView> {

    }
}
