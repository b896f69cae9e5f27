/*
 * Loads a splash ad through TbsAdAgent into its container and turns the agent's callbacks into
 * EventBus events of the types AdFragment subscribes to. setupViews creates the agent and attaches
 * it to this fragment's lifecycle. initData reads the backup type, sets the listener and then
 * fetches the ad. A presented ad, a click, an end, a refused permission or a missing ad each map
 * to one event, and the missing-ad case depends on the backup type.
 */
package com.ralteto.mobile.hhjz.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.AdPresentEvent;
import com.ralteto.mobile.hhjz.event.CountEvent;
import com.ralteto.mobile.hhjz.event.FinishEvent;
import com.ralteto.mobile.hhjz.event.FourTextEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.home.model.TbsAdAgent;

public class GDTAdFragment extends BaseFragment {
    private ViewGroup adContainer;
    private TextView skipButton;
    private TbsAdAgent adAgent;
    /**
     * Taken from the "backup_ad" argument; it stays 0 when the fragment has no arguments.
     */
    private int backupAdType;

    /**
     * For example, type 2 posts a FinishEvent, while type 5 posts CountEvent(5).
     */
    private void postBackupEvent(int type) {
        // Type 2 ends the ad flow; any other type requests the backup ad
        if(type != 2) {
            EventBusHelper.postEvent(new CountEvent(type));
        } else {
            EventBusHelper.postEvent(new FinishEvent());
        }
    }

    public static GDTAdFragment newInstance(int backupAd) {
        Bundle bundle = new Bundle();
        bundle.putInt("backup_ad", backupAd);

        GDTAdFragment fragment = new GDTAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        adContainer = (ViewGroup)view.findViewById(R.id.ad_container);
        skipButton = (TextView)view.findViewById(R.id.ad_skip);


        adAgent = new TbsAdAgent(getActivity());

        // Attaching the agent as an observer lets it follow this fragment's lifecycle callbacks.
        getLifecycle().addObserver(adAgent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // adAgent is null only if setupViews has not run, and the results are forwarded only when
        // it exists.
        if(adAgent != null) {
            adAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void initData() {
        if(getArguments() != null){
            // get returns the stored value as an Object, which is unboxed to int here.
            backupAdType = (int) getArguments().get("backup_ad");
        }

        LogUtils.logDebug("GDTAdFragment", "backupAd:" + backupAdType);

        adAgent.setOnAdListener(new TbsAdAgent.OnAdListener() {
            @Override
            public void onAdPresent() {
                LogUtils.logDebug("GDTAdFragment", "onAdPresent");

                // The skip button gets its visible background only once the ad is on screen.
                skipButton.setBackgroundResource(R.drawable.loading_third_skip);
                EventBusHelper.postEvent(new AdPresentEvent("0000000000000000","gdt","gdt", ""));
            }

            @Override
            public void onFinish() {
                LogUtils.logDebug("GDTAdFragment", "onFinish");
                EventBusHelper.postEvent(new FinishEvent());
            }

            @Override
            public void onNoAd() {
                LogUtils.logDebug("GDTAdFragment", "onNoAd");
                // With no ad to show, the backup type decides between a backup request and ending
                // the flow.
                postBackupEvent(backupAdType);
            }

            @Override
            public void onPermissionDeny() {
                LogUtils.logDebug("GDTAdFragment", "onPermissionDeny");

                // A refused permission ends the flow directly rather than trying a backup ad.
                EventBusHelper.postEvent(new FinishEvent());
            }

            @Override
            public void onclick() {
                EventBusHelper.postEvent(new FourTextEvent("0000000000000000","gdt","gdt",""));
            }
        });

        // The listener is set before fetching, so callbacks from this fetch reach it.
        adAgent.fetchSplashAD(adContainer);
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_gdt_ad;
    }
}
