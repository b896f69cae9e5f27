package com.ralteto.mobile.hhjz.ui.train.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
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

public class ReviewRecordContract {
    public interface IPresenter extends MvpPresenter<View2> {
        void loadRecordPage();

        /**
         * The refresh flag lets the same call either reload from the start or continue paging.
         */
        void loadReviewStar(boolean refresh);

        void loadReviewRecords(boolean refresh);

        void loadReviewRecord(int id);

        void loadGuardStar(int categoryId);

        void loadStickerMission();

        void loadCopyrightMap();

        void loadTrainDaoDao();

        void loadEmoticonCategories();

        /**
         * All five arguments are ints, so the compiler can't catch a swapped pair; callers must
         * keep this order.
         */
        void submitReview(int review_id, int image_review_id, int image_copyright_id, int image_review_status, int pass_status);

        void uploadReviewRecord(ReviewRecord record, int position);

        /**
         * Reports through a BatchCompleteCallback rather than through View2.
         */
        void uploadReviewContent(ReviewRecord record, ReviewRecordPresenter.BatchCompleteCallback callback);

        /**
         * Returns its result through an ImageIdCallback, together with a request code and the
         * image bean being checked.
         */
        void checkEmoticonImage(String path, int requestCode, ReviewRecord.ImageInfoBean imageInfoBean, ReviewRecordPresenter.ImageIdCallback callback);

        /**
         * Takes the time as a long, unlike the int ids and flags next to it.
         */
        void checkModify(int image_id, int status, long time, int pass);

        void updateCopyright(ReviewRecord.ImageInfoBean imageInfoBean, String copyright);

        /**
         * Cancel, report and delete each take only a status int; reportReview adds a free-text
         * string.
         */
        void cancelReview(int status);

        void reportReview(int status, String other);

        void deleteReviewRecord(int status);

        /**
         * Fifteen positional arguments, most of them Strings and with the deadline as a long;
         * adjacent strings of the same type can be swapped without a compile error, so their order
         * must match exactly.
         */
        void submitMission(int mission_id, int mission_type, long mission_deadline, int mission_star,
                           String mission_content, int mission_width, int mission_height,
                           String mission_title, String mission_cover, String mission_url,
                           String mission_actor, String mission_series, String mission_copyright,
                           String birthday_date, String categories);
    }

    /**
     * What the review queue shows for each of the presenter's results.
     */
    public interface View2 extends MvpView {
        /**
         * The reviewMode flag arrives with the star wrapper.
         */
        void showReviewStars(ReviewStarWrapper starWrapper, boolean reviewMode);

        void showError(String message);

        void showCopyrightMap(Map<String, String> copyrightIdsMap);

        void showReviewRecords(ReviewRecordWrapper reviewRecordWrapper);

        void showReviewRecordsError(String message);

        void onReviewSubmitted(int status);

        /**
         * Carries no message, unlike showError and showReviewRecordsError.
         */
        void onRequestFailed();

        void onRecordUploaded(int position);

        void showUploadFailed(String message);

        void showReviewRecord(ReviewRecord record);

        void showTrainDaoDao(TrainDaoDaoWrapper daoDaoWrapper);

        void showTrainDaoDaoError(String message);

        void onReviewDeleted(int reviewId);

        void onReviewCancelled();

        void showEmoticonCategories(List<EmoticonsCategory> it);

        /**
         * applied comes as an int next to the star bean, not as a boolean.
         */
        void showGuardStar(int applied, ReviewApplyGuardStarBean starBean);

        void showGuardStarError(String message);

        void showStickerMission(StickerMission mission);

        void onStickerMissionFailed();

        /**
         * Unlike showError, this carries a numeric code with the message.
         */
        void showApiError(int code, String message);

        void showMissionSubmitResult(ReviewMissionSubmitWrapper.ReviewMissionSubmitBean bean);

        void showCheckResult(int check);

        void showHelpSignName(String imgUrl, int id);

        void renderPage(List<EmoticonsCategory> categories);

        /**
         * The main image has no position, while the plus image and plus audio calls each name the
         * position they fill.
         */
        void showMainImage(String url);

        void showPlusImage(int position, String url);

        void showPlusAudio(int position, String url);
    }
}
