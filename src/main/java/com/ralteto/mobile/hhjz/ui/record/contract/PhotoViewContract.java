/*
 * Declares an empty presenter and view pair for the photo viewer, typed against each other with no
 * methods.
 */
package com.ralteto.mobile.hhjz.ui.record.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class PhotoViewContract {
    public interface IPresenter extends MvpPresenter<PhotoView2> {
    }

    public interface PhotoView2 extends MvpView<IPresenter> {
    }
}
