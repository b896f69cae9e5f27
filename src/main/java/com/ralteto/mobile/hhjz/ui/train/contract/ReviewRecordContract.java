package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewApplyGuardStarBean;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewMissionSubmitWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecordWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.StickerMission;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;
import com.ralteto.mobile.hhjz.ui.train.presenter.ReviewRecordPresenter;

import java.util.List;
import java.util.Map;

/**
 * Contract for the review screens. The callback types come from ReviewRecordPresenter itself, so
 * this interface depends on that concrete class.
 */
public class ReviewRecordContract {
    public interface IPresenter extends MvpPresenter<View2> {
        void loadPending();

        void loadReviewStar(boolean refresh);

        void loadReviewRecords(boolean refresh);

        void loadReviewRecord(int id);

        void loadGuardStar(int categoryId);

        void loadStickerMission();

        void loadCopyrightMap();

        void loadTrainDaoDao();

        void loadEmoticonCategories();

        /**
         * Five ints in a row. Swapping any two still compiles, so callers must keep the declared
         * order.
         */
        void submitReview(int review_id, int image_review_id, int image_copyright_id, int image_review_status, int pass_status);

        void uploadReviewRecord(ReviewRecord record, int v2);

        /**
         * Completion is reported through the callback, not through a View2 method.
         */
        void uploadReviewContent(ReviewRecord record, ReviewRecordPresenter.BatchCompleteCallback callback);

        /**
         * requestCode is passed along with the image; the resulting id arrives through
         * ImageIdCallback.
         */
        void checkEmoticonImage(String path, int requestCode, ReviewRecord.ImageInfoBean imageInfoBean, ReviewRecordPresenter.ImageIdCallback callback);

        /**
         * time is a long, while the other three arguments are ints.
         */
        void checkModify(int image_id, int status, long time, int pass);

        void updateCopyright(ReviewRecord.ImageInfoBean imageInfoBean, String copyright);

        void cancelReview(int status);

        void reportReview(int status, String other);

        void deleteReviewRecord(int status);

        /**
         * Fifteen positional parameters, eleven of them Strings, including birthday_date and
         * categories. Swapped strings still compile, so the argument order must match exactly.
         */
        void submitMission(int mission_id, int mission_type, long mission_deadline, int mission_star,
                           String mission_content, int mission_width, int mission_height,
                           String mission_title, String mission_cover, String mission_url,
                           String mission_actor, String mission_series, String mission_copyright,
                           String birthday_date, String categories);
    }

    /**
     * Many methods take a single String. Each is a separate output, and sending text to the wrong
     * one still compiles.
     */
    public interface View2 extends MvpView {
        void showReviewStars(ReviewStarWrapper starWrapper, boolean reviewMode);

        void showPendingCount(int count);

        void showReviewRecords(ReviewRecordWrapper reviewRecordWrapper);

        void showReviewCount(int reviewed);

        void showReviewRecord(ReviewRecord record);

        void showGuardStarApply(int applied, ReviewApplyGuardStarBean starBean);

        void showStickerMission(StickerMission mission);

        void showMessage(String result);

        void showCopyrightMap(Map<String, String> copyrightIdsMap);

        void showDaoDao(TrainDaoDaoWrapper daoDaoWrapper);

        void showEmoticonGroups(List<List<Emoticons>> lists);

        void showEmoticonCategories(List<EmoticonsCategory> it);

        void showPosition(int status);

        void showDeleteResult(int result);

        void showStatus(int status, String message);

        void showResultCode(String message, int code);

        void showRecordEmpty();

        void showReviewEmpty();

        void showCopyright(String result);

        void showWarning(String string);

        void showFailure(String message);

        void showInfo(String string);

        void showNotice(String result);

        void showSubmitError(String err_msg);

        void showReportResult(int result, String listener);

        void showRecordStatus(int index, String result);

        void showMissionSubmitResult(ReviewMissionSubmitWrapper.ReviewMissionSubmitBean bean);

        void showDone();
    }
}
