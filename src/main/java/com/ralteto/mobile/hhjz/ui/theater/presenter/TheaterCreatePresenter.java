/*
 * Stores chapter content in a local cache, and saves and submits chapters through the
 * authenticated API. Each network call adds its subscription to the presenter's disposables and
 * reports back only while the view is attached. saveChapter passes the caller's submit flag on to
 * onChapterSaved, so the view decides whether submitChapter follows; this presenter never chains
 * the two calls itself.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.theater.audio.LocalCacheHelper;
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.SubmitWrapper;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity;
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterCreateContract;

import io.reactivex.disposables.Disposable;

public class TheaterCreatePresenter extends MvpBasePresenter<TheaterCreateContract.IView> implements TheaterCreateContract.IPresenter {

    /**
     * One cache helper per presenter, created with it; saveContent is its only user here.
     */
    private final LocalCacheHelper localCacheHelper = new LocalCacheHelper();

    @Override
    public void saveContent(String theaterId, String chapterGuideId, TheaterCreateContentEntity entity, int position) {
        // Content is cached under chapterGuideId with a fixed 0 and the item's position, and no
        // request is made.
        localCacheHelper.saveContent(chapterGuideId, 0, entity, position);
    }

    @Override
    public void saveChapter(String theaterGuideId, String chapterGuideId, TheaterChapter chapter, boolean submit) {
        // The chapter goes to the server as a JSON string, together with both guide ids.
        RetrofitManager.getInstance().getAuthApi()
                .saveGuideChapter(theaterGuideId, chapterGuideId, JsonUtils.toJson(chapter))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<ChapterListWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Adding the subscription to the presenter's disposables ties the request
                        // to the presenter.
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(ChapterListWrapper data) {
                        // A new chapter gets its guide id from the server.
                        String guideId = data != null && data.guide_id != null ? data.guide_id : chapterGuideId;
                        // Example: if data or its guide_id is null, the fallback is
                        // chapterGuideId, so an existing chapter keeps the id it was saved under.
                        if (isViewAttached()) {
                            getView().onChapterSaved(guideId, submit);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (isViewAttached()) {
                            // The view may be gone by the time the reply arrives, so each callback
                            // checks isViewAttached first.
                            getView().onChapterFailed(message);
                        }
                    }
                });
    }

    @Override
    public void submitChapter(String chapterGuideId) {
        // Submits by chapter guide id only, so the chapter should already exist on the server.
        RetrofitManager.getInstance().getAuthApi()
                .submitGuideChapter(chapterGuideId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<SubmitWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(SubmitWrapper data) {
                        if (isViewAttached()) {
                            getView().onChapterSubmitted(data);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed submit reaches the same onChapterFailed as a failed save, so
                        // that callback alone does not show which step failed.
                        if (isViewAttached()) {
                            getView().onChapterFailed(message);
                        }
                    }
                });
    }
}
