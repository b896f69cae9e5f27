/*
 * Binds the content-edit contract to the base presenter without adding any methods or state.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.ui.train.contract.ContentEditContract;

public class ContentEditPresenter extends MvpBasePresenter<ContentEditContract.View2> implements ContentEditContract.IPresenter{
}
