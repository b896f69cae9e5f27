/*
 * Shows one image ad described by a LoadingEntity and ends it through EventBus FinishEvents.
 * initData loads the image, scales it to the screen width, posts AdPresentEvent and only then
 * starts a countdown on the skip button. The flow ends when the countdown completes or fails, or
 * when the skip button is tapped. A click with a target opens that page and stops the countdown,
 * and the next onResume then posts the finish. A missing entity or image URL ends the flow at
 * once.
 */
package com.ralteto.mobile.hhjz.ui.home.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.AdPresentEvent;
import com.ralteto.mobile.hhjz.event.FinishEvent;
import com.ralteto.mobile.hhjz.event.FourTextEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.home.model.AllAdsModel;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class QNAdFragment extends BaseFragment {
    public static final String ARG_QN_AD = "qn_ad";
    private AllAdsModel.LoadingEntity loadingAd;
    private ImageView adImage;
    private TextView skipButton;
    private Disposable countdownDisposable;
    /**
     * Set by any image click, including one with no target; from then on, each onResume posts a
     * FinishEvent.
     */
    private boolean clicked = false;

    /**
     * Clearing the reference after disposing makes later calls do nothing.
     */
    private void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * The entity is stored as a Serializable under ARG_QN_AD, and initData reads it back.
     */
    public static QNAdFragment newInstance(AllAdsModel.LoadingEntity qnAd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_QN_AD, qnAd);

        QNAdFragment fragment = new QNAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Counts down at least 3 seconds on the skip button, then finishes the ad
    private void startCountdown(int totalSeconds) {
        // For example, show_time 5 gives intervalRange(0, 6), which emits 0 to 5 starting at once;
        // the button shows 5, 4, 3, 2, 1, 0 and then completion posts FinishEvent. show_time 1 is
        // raised to 3, giving 4 ticks.
        int total = totalSeconds < 3 ? 3 : totalSeconds;
        countdownDisposable =
            Observable.intervalRange(0L, total + 1, 0L, 1L, TimeUnit.SECONDS)
                .map(elapsed -> total - elapsed)
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(remaining ->
                    skipButton.setText(String.format(Locale.getDefault(), "%d秒  跳过", remaining)))
                .doOnComplete(() -> EventBusHelper.postEvent(new FinishEvent()))
                .doOnError(e -> EventBusHelper.postEvent(new FinishEvent()))
                .subscribe();
    }

    @Override
    protected void setupViews(View view) {
        adImage = (ImageView) view.findViewById(R.id.ad_img);
        skipButton = (TextView) view.findViewById(R.id.ad_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled first so that it cannot post a second FinishEvent
                // later.
                cancelCountdown();
                EventBusHelper.postEvent(new FinishEvent());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot update the button or post FinishEvent after the
        // fragment is destroyed.
        clicked = false;
        cancelCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a page opened by an ad click ends the flow here.
        if (clicked) {
            EventBusHelper.postEvent(new FinishEvent());
        }
    }

    @Override
    protected void initData() {
        loadingAd = (AllAdsModel.LoadingEntity) getArguments().getSerializable(ARG_QN_AD);
        // When there is no entity or no image URL, the flow ends at once and no AdPresentEvent is
        // sent.
        if (loadingAd == null || loadingAd.image_url == null) {
            EventBusHelper.postEvent(new FinishEvent());
            return;
        }
        ImageLoaderManager.withFragment(this)
            .loadUri(Uri.parse(loadingAd.image_url))
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The loaded drawable is turned into a bitmap and scaled to the screen width
                    // before it is shown.
                    Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.drawableToBitmap(resource), ScreenUtils2.getScreenWidth());
                    adImage.setImageBitmap(bitmap);
                    skipButton.setBackgroundResource(R.drawable.loading_third_skip);
                    // The ad counts as presented only once the image is ready, so AdFragment's
                    // 5-second timer is cancelled only if the load finishes before it fires.
                    EventBusHelper.postEvent(new AdPresentEvent("00001", "qn", "qn", ""));
                    startCountdown(loadingAd.show_time);
                }
            });

        // The click listener is set whether or not the image loads.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                if (loadingAd == null) {
                    return;
                }

                // With no target, the click is reported as "no_skip" and the countdown keeps
                // running; with a target, the page opens through the router using ddjz_action, the
                // click is reported as "skip" and the countdown stops.
                if (TextUtils.isEmpty(loadingAd.ddjz_target)) {
                    EventBusHelper.postEvent(new FourTextEvent("00001", "qn", "no_skip", ""));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(BrowserActivity.URL_KEY, loadingAd.ddjz_target);
                    NativePageRouter.openPage(getActivity(), loadingAd.ddjz_action, bundle);

                    EventBusHelper.postEvent(new FourTextEvent("00001", "qn", "skip", ""));
                    cancelCountdown();
                }
            }
        });
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_qn_ad;
    }
}
