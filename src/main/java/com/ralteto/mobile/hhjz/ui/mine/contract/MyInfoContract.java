/*
 * Pairs a view of medal, staff and staff-setting callbacks with a presenter that loads user info,
 * settings and staff info. The view declares no callback named for user info.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.common.bean.IsStaff;
import com.ralteto.mobile.hhjz.ui.mine.bean.Medal;
import com.ralteto.mobile.hhjz.ui.mine.bean.StaffSettingInfo;

import java.util.List;

public class MyInfoContract {

    public interface IView extends MvpView {

        void showMedals(List<Medal> medals);

        void showStaff(IsStaff staff);
        void showStaffSettings(StaffSettingInfo staffSettingInfo);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void loadUserInfo();


        void loadSettings();
        void loadStaffInfo();
    }
}
