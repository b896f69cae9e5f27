/*
 * Pairs a presenter that consumes power for a star id with a view that displays a PowerLeft value.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

public class PowerLeftContact {

    public interface PowerLeftView extends MvpView<IPresenter> {

        void showPowerLeft(PowerLeft powerLeft);

    }

    public interface IPresenter extends MvpPresenter<PowerLeftView> {

        void consumePower(PowerLeft powerLeft, int star_id);

    }

}
