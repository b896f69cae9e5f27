/*
 * Detects the soft keyboard opening and closing from changes in the visible window height of the
 * activity's decor view, checked on every global layout pass. attach creates a helper and sets its
 * listener. The layout listener registered with the decor view's observer keeps the helper
 * reachable. The first pass only records a baseline height.
 */
package com.ralteto.mobile.hhjz.ui.theater.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {
   private SoftKeyboardListener listener;
   private View decorView;
   int previousHeight;

   public SoftKeyboardHelper(Activity activity) {
      decorView = activity.getWindow()
            .getDecorView();
      decorView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            decorView.getWindowVisibleDisplayFrame(r);

            int height = r.height();
            System.out.println(height+"");
            if (previousHeight == 0) {
               previousHeight=height;
               return;
            }

            if (previousHeight == height) {
               return;
            } else {
               // Only swings above 200 pixels count. From 1800 to 1100 the change is 700, which is
               // reported as opened with 700, and the baseline moves to 1100. Smaller swings leave
               // the baseline unchanged, so they add up until one side passes 200.
               int change = previousHeight - height;
               if(change > 200){
                  if (listener != null) {
                     listener.onSoftKeyboardOpened(previousHeight-height);
                  }
                  previousHeight = height;
               }
               else if(change < -200){
                  if (listener != null) {
                     // The growth is reported as a positive height.
                     listener.onSoftKeyboardClosed(height-previousHeight);
                  }
                  previousHeight = height;
               }
            }
         }
      });
   }

   private void setListener(SoftKeyboardListener listener) {
      this.listener = listener;
   }
   public static void attach(Activity activity, SoftKeyboardListener listener) {
      SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper(activity);
      softKeyboardHelper.setListener(listener);
   }
   public interface SoftKeyboardListener {
      void onSoftKeyboardOpened(int keyboardHeightInPx);

      void onSoftKeyboardClosed(int keyboardHeightInPx);
   }
}
