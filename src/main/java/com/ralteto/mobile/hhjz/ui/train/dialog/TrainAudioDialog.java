/*
 * Bottom dialog with two tabs, recording and uploading audio, each a TrainAudioFragment in a
 * ViewPager driven by a MagicIndicator tab strip. The host calls setRecordInfo, setInitialTab and
 * setListener before showing it, because initMagicIndicator reads those values when the view is
 * created. The tab fragments do not call this dialog directly. They post TextFlagEvent to confirm
 * and LabelFlagEvent to delete, and this dialog receives those events on the event bus between
 * onCreate and onDestroy and forwards them to OnTrainAudioListener. A confirm also closes the
 * dialog; a delete leaves it open.
 */
package com.ralteto.mobile.hhjz.ui.train.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.event.TextFlagEvent;
import com.ralteto.mobile.hhjz.event.LabelFlagEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.train.adapter.TrainAudioPagerAdapter;
import com.ralteto.mobile.hhjz.ui.train.fragment.TrainAudioFragment;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;

public class TrainAudioDialog extends DialogFragment {

    private String recordPath;
    /**
     * Decides which of the two tab fragments receives recordPath.
     */
    private boolean isUploadMode;
    private ViewPager viewPager;

    private OnTrainAudioListener listener;
    //选项卡号，默认为上传音频
    private int initialTab=1;

    private void initMagicIndicator(View rootView) {
        MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
        final String[] titles = new String[]{"录音","上传音频"};
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator linePagerIndicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(2.0F));
                linePagerIndicator.setLineWidth(DensityUtils.dp2px(35.0F));
                linePagerIndicator.setRoundRadius(DensityUtils.dp2px(2.0F));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#fac864"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView customPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                customPagerTitleView.setNormalColor(Color.parseColor("#9195a1"));
                customPagerTitleView.setSelectedColor(Color.parseColor("#272b33"));
                customPagerTitleView.setText(titles[index]);
                customPagerTitleView.setTextSize(17f);
                customPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on a title are ignored while AudioRecorder reports STATUS_START; at
                        // any other status they move the pager to that page.
                        if (AudioRecorder.getInstance().getStatus() != AudioRecorder.RecordStatus.STATUS_START) {
                            viewPager.setCurrentItem(index);
                        }

                    }
                });
                return customPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the strip follow pager scrolls and page changes, so viewPager must already
        // have been found in initViews.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        List<TrainAudioFragment> trainAudioFragmentList=new ArrayList<>();
        // recordPath goes to exactly one fragment: the first when isUploadMode is true, the second
        // otherwise; the other fragment gets null.
        TrainAudioFragment fragment1=TrainAudioFragment.newInstance(1,isUploadMode?recordPath:null);
        TrainAudioFragment fragment2=TrainAudioFragment.newInstance(2,!isUploadMode?recordPath:null);
        trainAudioFragmentList.add(fragment1);
        trainAudioFragmentList.add(fragment2);
        // The child fragment manager makes the tab fragments belong to this dialog, so they are
        // torn down with it.
        TrainAudioPagerAdapter pagerAdapter=new TrainAudioPagerAdapter(getChildFragmentManager(),trainAudioFragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Applied last, after the adapter exists; the default of 1 opens on the second title.
        viewPager.setCurrentItem(initialTab);
    }

    /**
     * The pager must be looked up before initMagicIndicator, which binds and fills it.
     */
    private void initViews(View rootView) {
        viewPager=rootView.findViewById(R.id.type_viewpager);
        initMagicIndicator(rootView);
    }

    /**
     * Only stores the values; they take effect the next time the view is created.
     */
    public void setRecordInfo(boolean isUploadMode,String recordPath){
        this.isUploadMode=isUploadMode;
        this.recordPath=recordPath;
    }

    public void setListener(OnTrainAudioListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm gets the label and flag of a TextFlagEvent, and onDelete gets the same two fields
     * of a LabelFlagEvent.
     */
    public interface OnTrainAudioListener{
        void onConfirm(String content,boolean isUpload);
        void onDelete(String path,boolean isUpload);
    }

    /**
     * 选择默认选项卡，选项值为 (0,1)，其他值忽略
     * @param page 0 为录音，1 为上传音频
     */
    public void setInitialTab(int page){
        if (page>1||page<0){
            return;
        }
        initialTab=page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug("onActivityResult","TrainAudioDialog");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_translucent);

        // Registering here and unregistering in onDestroy ties event delivery to the fragment's
        // life; registerIfNotRegistered prevents a second registration.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_train_audio, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager!=null){
            // Dropping the pager reference stops this fragment from holding its destroyed view.
            viewPager=null;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * Makes the window a full-width bottom sheet sized to its content and keeps the soft keyboard
     * hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        setCancelable(true);
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Subscribe
    public void trainAudioConfirmEvent(TextFlagEvent event){
        if (listener!=null){
            listener.onConfirm(event.label,event.flag);
        }
        dismiss();
    }

    @Subscribe
    public void trainAudioDeleteEvent(LabelFlagEvent event){
        if (listener!=null){
            listener.onDelete(event.label,event.flag);
        }

    }
}
