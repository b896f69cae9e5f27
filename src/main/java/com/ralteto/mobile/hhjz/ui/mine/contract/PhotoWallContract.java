/*
 * Pairs a view that shows an int count with a presenter that uploads, updates and deletes lists of
 * EmoticonBean by an int type.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;

import java.util.List;

public class PhotoWallContract {

    public interface IView extends MvpView {
        void showCount(int count);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void uploadPhotos(String photoId, int type, List<EmoticonBean> emoticonBeanList);

        void updatePhotos(String photoId, int type, List<EmoticonBean> emoticonBeanList);

        /**
         * Unlike upload and update, delete takes no photoId.
         */
        void deletePhotos(int type, List<EmoticonBean> emoticonBeanList);

    }
}
