/*
 * Ties the photo view contract to the shared MVP base presenter and adds no behavior of its own.
 */
package com.ralteto.mobile.hhjz.ui.record.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.ui.record.contract.PhotoViewContract;

public class PhotoViewPresenter extends MvpBasePresenter<PhotoViewContract.PhotoView2> implements PhotoViewContract.IPresenter {
}
