/*
 * Declares a report flow in two steps. The presenter loads report categories for an id and submits
 * a report for an id. The view shows the categories, then sub-categories under a report type, then
 * the outcome of the load or the submit. Failures reach the view as Throwable values rather than
 * as strings.
 */
package com.ralteto.mobile.hhjz.ui.record.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportCategory;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;

import java.util.List;

public class ReportClassficationContract {


    public interface IReportClassificationPresenter extends MvpPresenter<ReportClassificationView> {

        /**
         * 举报的详细分类
         *
         * @param id id
         */
        void loadReportCategories(String id);

        /**
         * 举报
         */
        void submitReport(String id);

    }

    public interface ReportClassificationView extends MvpView {

        void showCategories(List<ReportCategory> categories);

        void showSubCategories(ReportRecordType reportRecordType, List<ReportCategory> subCategories);

        void showReportType(ReportRecordType reportRecordType);

        void showLoadError(Throwable msg);

        void showSubmitError(Throwable throwable);

        void showSubmitSuccess();

    }

}
