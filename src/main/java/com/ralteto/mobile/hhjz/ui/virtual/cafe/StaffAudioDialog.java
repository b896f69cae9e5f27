/*
 * Shows a bottom-anchored dialog whose two pages, each a StaffAudioFragment, sit behind a tab
 * strip, and it reports the pages' confirm and delete actions to a caller-supplied callback. The
 * caller sets the arguments and callback before showing it, because onCreateView reads them once
 * to build the pages. The dialog joins the event bus in onCreate and leaves it in onDestroy. A
 * TextFlagEvent is passed on as onConfirm and closes the dialog, while a LabelFlagEvent is passed
 * on as onDelete and leaves it open.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe;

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
import com.ralteto.mobile.hhjz.event.TextFlagEvent;
import com.ralteto.mobile.hhjz.event.LabelFlagEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;

public class StaffAudioDialog extends DialogFragment {

   /**
    * Goes to exactly one of the two pages, chosen by recordMode when the pages are built.
    */
   private String audioPath;
   private boolean recordMode;
   private AudioCallback callback;
   private ViewPager viewPager;
   /**
    * These defaults mean that a caller using only setRecordArgs gets pages with no preset hint.
    */
   private boolean showRoleHint = false;
   private String roleName = "";

   /**
    * Needs viewPager to be assigned already, because the indicator binding, the tab clicks and the
    * adapter all use it.
    */
   private void setupTabs(View view) {
      MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator);
      final String[] titles = {"录音", "上传音频"};
      CommonNavigator commonNavigator = new CommonNavigator(getActivity());
      commonNavigator.setScrollPivotX(0.65f);
      commonNavigator.setAdjustMode(true);
      // The titles array fixes the tab count, and each title's index is also the page index that
      // its click selects.
      commonNavigator.setAdapter(new CommonNavigatorAdapter() {

         @Override
         public int getCount() {
            return titles.length;
         }

         @Override
         public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
            lineIndicator.setMode(2);
            lineIndicator.setLineHeight(DensityUtils.dpToPx(2.0f));
            lineIndicator.setLineWidth(DensityUtils.dpToPx(35.0f));
            lineIndicator.setRoundRadius(DensityUtils.dpToPx(2.0f));
            lineIndicator.setStartInterpolator(new AccelerateInterpolator());
            lineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            lineIndicator.setColors(Color.parseColor("#fac864"));
            return lineIndicator;
         }

         @Override
         public IPagerTitleView getTitleView(Context context, final int index) {
            net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView commonPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
            commonPagerTitleView.setNormalColor(Color.parseColor("#9195a1"));
            commonPagerTitleView.setSelectedColor(Color.parseColor("#272b33"));
            commonPagerTitleView.setText(titles[index]);
            commonPagerTitleView.setTextSize(17);
            commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // tabs cannot be switched while a recording is in progress
                  if (AudioRecorder.getInstance().getStatus() != AudioRecorder.RecordStatus.STATUS_START) {
                     viewPager.setCurrentItem(index);
                  }
               }
            });
            return commonPagerTitleView;
         }
      });
      magicIndicator.setNavigator(commonNavigator);
      // Links the indicator to the pager, so a swipe between pages also moves the line and the
      // title colours.
      ViewPagerHelper.bind(magicIndicator, viewPager);

      List<StaffAudioFragment> fragments = new ArrayList<>();
      // For example, recordMode true with path "a" gives page 1 "a" and page 2 null, and
      // recordMode false gives page 1 null and page 2 "a".
      StaffAudioFragment fragment1 = StaffAudioFragment.newInstance(1, recordMode ? audioPath : null);
      StaffAudioFragment fragment2 = StaffAudioFragment.newInstance(2, recordMode ? null : audioPath);
      // The hints are set on the new instances before the adapter receives them, and both embed
      // the same roleName.
      if (showRoleHint) {
         fragment1.setPresetHint("录制你给角色\"" + roleName + "\"的配音");
         fragment2.setPresetHint("上传你给角色\"" + roleName + "\"的配音");
      }
      fragments.add(fragment1);
      fragments.add(fragment2);
      // Uses the child fragment manager so the pages belong to this dialog and not to the host
      // activity.
      StaffAudioPagerAdapter adapter = new StaffAudioPagerAdapter(getChildFragmentManager(), fragments);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(0);
   }

   /**
    * The order matters: setupTabs reads viewPager, so it has to be found first.
    */
   private void bindViews(View v) {
      viewPager = v.findViewById(R.id.type_viewpager);
      setupTabs(v);
   }
   /**
    * Has an effect only if called before the view is created, since the values are not read again
    * and pages already built are not rebuilt.
    */
   public void setRecordArgs(boolean recordMode, String audioPath) {
      this.recordMode = recordMode;
      this.audioPath = audioPath;
   }
   /**
    * showRoleHint is a boxed Boolean that is unboxed into the field, so passing null throws a
    * NullPointerException.
    */
   public void setArgs(boolean recordMode, String audioPath, Boolean showRoleHint, String roleName) {
      this.recordMode = recordMode;
      this.audioPath = audioPath;
      this.showRoleHint = showRoleHint;
      this.roleName = roleName;
   }

   public void setCallback(AudioCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Drops the title bar and applies the translucent dialog style.
      setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_translucent);
      // Registers so that the two @Subscribe methods receive events, and onDestroy undoes this.
      EventBusHelper.registerIfNotRegistered(this);
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      LayoutInflater mInflater = LayoutInflater.from(getActivity());
      View contentView = mInflater.inflate(R.layout.dialog_train_audio, container, false);
      bindViews(contentView);
      return contentView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (viewPager != null) {
         viewPager = null;
      }
      EventBusHelper.unregister(this);
   }

   @Override
   public void onStart() {
      super.onStart();
      // If there is no dialog, the method returns before setting cancelable or hiding the
      // keyboard.
      Dialog dialog = getDialog();
      if (dialog == null) {
         return;
      }
      Window window = dialog.getWindow();
      if (window != null) {
         // Full width, content height and bottom gravity make the window a strip along the bottom
         // of the screen.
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
         // 移除当前的fragment
         manager.beginTransaction().remove(this).commit();
         super.show(manager, tag);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public int show(FragmentTransaction transaction, String tag) {
      try {
         // 移除当前的fragment
         transaction.remove(this);
         return super.show(transaction, tag);
      } catch (Exception e) {
         e.printStackTrace();
         return -1;
      }
   }

   @Subscribe
   public void trainAudioConfirmEvent(TextFlagEvent event) {
      if (callback != null) {
         callback.onConfirm(event.label, event.flag);
      }
      dismiss();
   }

   @Subscribe
   public void trainAudioDeleteEvent(LabelFlagEvent event) {
      if (callback != null) {
         callback.onDelete(event.label==null?"":event.label, event.flag);
      }
   }

   /**
    * Both methods receive the flag carried by the event as recordMode, and either one can be
    * called more than once while the dialog is open.
    */
   public interface AudioCallback {
      /**
       * 提交
       */
      void onConfirm(String message, boolean recordMode);
      /**
       * 删除
       */
      void onDelete(String audio, boolean recordMode);
   }
}
